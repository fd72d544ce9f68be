/*
 * Shows a bottom popup with a seek bar that changes the reading text size of a news page. Both
 * constructors inflate the same layout and load the saved step from the "news" preferences,
 * defaulting to 2. On each seek-bar change they map the step to a WebSettings.TextSize and reload
 * the given URL; the second constructor also sets sp sizes on the title, author and brief
 * TextViews. The chosen step is held in size and written back to preferences only in dismiss().
 * show() places the popup at the bottom and sets the activity window alpha to 0.7.
 */
package org.dorretro.ym.module.news.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.webview.UIWebView;

/**
 * 新闻字体大小更改
 */
public class NewsSizePopupWindow extends PopupWindow {
    private Activity activity;
    private SeekBar seekBar;
    /**
     * Current step; steps 0 to 4 each have a case in the listener. It is updated on every change,
     * saved in dismiss() and returned by getSize().
     */
    private int size;
    /**
     * Set only by the map constructor; the first constructor's listener never touches these views.
     */
    private TextView tv_title;
    private TextView tv_author;
    private TextView tv_brief;

    @SuppressWarnings("deprecation")
    public NewsSizePopupWindow(Activity activity,final UIWebView webView,final String url) {
        super();
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwin_size, null);
        this.setContentView(view);
        seekBar = (SeekBar) view.findViewById(R.id.news_size);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable, fully transparent here, is set so that outside taps can dismiss
        // the popup along with setOutsideTouchable.
        this.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.anim_menu_bottombar);
        /** 获取保存字体大小
         * 0 小 1 比较小 2 普通 3 比较大 4 大
         */
        SharedPreferences sp = activity.getSharedPreferences("news", Context.MODE_PRIVATE);
        size = sp.getInt("size", 2);
        // Progress is set before the listener is attached, so the saved step is shown without
        // firing a reload.
        seekBar.setProgress(size);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stored even for a step with no case; that step changes no size but still
                // reloads.
                size = progress;
                switch (progress) {
                    case 0:
                        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
                        break;
                    case 1:
                        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                        break;
                    case 2:
                        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                        break;
                    case 3:
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                        break;
                    case 4:
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                        break;
                }
                // Reloads the page URL after every change, so each step of a drag causes a
                // separate load.
                webView.loadUrl(url);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @SuppressWarnings("deprecation")
    public NewsSizePopupWindow(Activity activity, final UIWebView webView, Map<String,TextView> textViewMap, final String url) {
        super();
        this.activity = activity;
        // The map must hold "title", "author" and "brief", because the listener calls setTextSize
        // on all three.
        tv_title=textViewMap.get("title");
        tv_author=textViewMap.get("author");
        tv_brief=textViewMap.get("brief");
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwin_size, null);
        this.setContentView(view);
        seekBar = (SeekBar) view.findViewById(R.id.news_size);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.anim_menu_bottombar);
        /** 获取保存字体大小
         * 0 小 1 比较小 2 普通 3 比较大 4 大
         */
        SharedPreferences sp = activity.getSharedPreferences("news", Context.MODE_PRIVATE);
        size = sp.getInt("size", 2);
        seekBar.setProgress(size);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                size = progress;
                switch (progress) {
                    case 0:
                        // The title runs from 14 sp at step 0 to 22 sp at step 4, 2 sp per step;
                        // author and brief are always 4 sp smaller. For example, step 3 gives 20,
                        // 16 and 16.
                        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        tv_author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                        tv_brief.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
                        break;
                    case 1:
                        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        tv_author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        tv_brief.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                        break;
                    case 2:
                        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        tv_author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        tv_brief.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                        break;
                    case 3:
                        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        tv_author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        tv_brief.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                        break;
                    case 4:
                        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                        tv_author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        tv_brief.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                        break;
                }
                webView.loadUrl(url);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void dismiss() {
        // Saves the step on every close, outside taps included, with commit(), which writes
        // synchronously. Both constructors read it back on the next open.
        SharedPreferences sp = activity.getSharedPreferences("news", Context.MODE_PRIVATE);
        sp.edit().putInt("size", size).commit();
        super.dismiss();
    }

    /**
     * The last step chosen, or the saved step if the bar has not moved.
     */
    public int getSize() {
        return size;
    }

    /**
     * 显示popupWindow
     */
    public void show(View rootView) {
        // Shows the popup at the bottom edge over rootView's window, then dims the host window to
        // 0.7 alpha.
        this.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.7f);
    }

    /**
     * 此方法用于改变背景的透明度，从而达到“变暗”的效果
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
