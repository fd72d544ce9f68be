/*
 * Builds a centred popup from an inflated layout holding a message and one or two buttons, and
 * forwards each button's click to a listener set later. show dims the whole activity window to
 * half alpha before displaying the popup. The window stays dim until backgroundAlpha(1f) is
 * called.
 */
package org.dorretro.ym.common.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.dorretro.ym.R;

/**
 * 居中的确认弹窗：一行提示和一个(ONE)或两个(TWO)按钮，显示时把页面调暗。
 * 关闭时调用方在OnDismissListener里用backgroundAlpha(1f)恢复亮度。
 */
public class MyPopurWindow extends PopupWindow {

    public enum Number {
        ONE, TWO
    }

    public interface ButtonClickListener {
        void firstClick(View v);

        void secondClick(View v);
    }

    private final Activity activity;
    private final TextView tvMessage;
    private final TextView btnFirst;
    private final TextView btnSecond;
    /**
     * Set after construction. The click handlers read it at click time, so clicks before it is set
     * do nothing.
     */
    private ButtonClickListener listener;

    public MyPopurWindow(Activity activity, Number number) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.my_popur_window, null);
        tvMessage = (TextView) view.findViewById(R.id.popur_message);
        btnFirst = (TextView) view.findViewById(R.id.popur_first);
        btnSecond = (TextView) view.findViewById(R.id.popur_second);
        if (number == Number.ONE) {
            // With ONE the second button is only hidden. setButtonText still sets its text, and
            // secondClick simply never fires.
            btnSecond.setVisibility(View.GONE);
        }
        btnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.firstClick(v);
                }
            }
        });
        btnSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.secondClick(v);
                }
            }
        });
        setContentView(view);
        // Width is 80% of the screen width in pixels, so 1080 px gives 864.
        setWidth((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Older Android versions need a background drawable before outside touches dismiss a
        // PopupWindow. A transparent one keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setButtonText(String first, String second) {
        btnFirst.setText(first);
        btnSecond.setText(second);
    }

    public void setButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    public void show(View parent) {
        backgroundAlpha(0.5f);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /** 设置页面的透明度，1f为恢复 */
    public void backgroundAlpha(float alpha) {
        // Changes the alpha of the activity window itself, so everything behind the popup fades.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
