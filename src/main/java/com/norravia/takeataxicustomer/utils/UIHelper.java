/*
 * Builds a two-button tip dialog and lets callers restyle it through chained setters.
 * showTipDialog must run first: it creates and shows the dialog and looks up every view field, and
 * all view setters afterwards throw NullPointerException if those fields are still null.
 * setCallback is the exception, because the click listeners read mCallback only when a button is
 * pressed, so it may be set before or after. The listeners also read the dialog and contenttv
 * fields at click time, so one helper should own one dialog; a second showTipDialog would make the
 * first dialog's buttons act on the second.
 */
package com.norravia.takeataxicustomer.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norravia.takeataxicustomer.R;

public class UIHelper {

    private Context context;
    private TextView titleTv, surebtn, canlebtn;
    private EditText contenttv;
    private View verticalline, horizontalline;
    private AppCompatDialog dialog;
    /**
     * Read only inside showTipDialog; setTitleShow changes the view directly and leaves this field
     * unchanged.
     */
    private boolean titleShow = true;//标题是否显示
    private DialogBack mCallback;


    public UIHelper(Context context) {
        this.context = context;

    }


    public UIHelper showTipDialog(String title, String content, String cancel, String sure) {
        // Each call makes a new dialog and overwrites every view field.
        dialog = new AppCompatDialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.takeataxi_dialog_tip);
        dialog.setCancelable(true);
        dialog.show();
        titleTv = (TextView) dialog.findViewById(R.id.alert_tipdialog_title_tv);
        surebtn = (TextView) dialog.findViewById(R.id.alert_tipdialog_sure_btn);
        canlebtn = (TextView) dialog.findViewById(R.id.alert_tipdialog_canle_btn);
        contenttv = (EditText) dialog.findViewById(R.id.alert_tipdialog_content_tv);
        verticalline = dialog.findViewById(R.id.alert_tipdialog_vertical_line);
        horizontalline = dialog.findViewById(R.id.alert_tipdialog_horizontal_line);
        if (titleShow) {
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // Null or empty arguments leave the layout's own text in place, which is how the shorter
        // overloads keep default labels.
        if (!StringUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (!StringUtils.isEmpty(content)) {
            contenttv.setText(content);
        }
        if (!StringUtils.isEmpty(sure)) {
            surebtn.setText(sure);
        }
        if (!StringUtils.isEmpty(cancel)) {
            canlebtn.setText(cancel);
        }
        surebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // The content view is an EditText, so the text passed back may have been typed
                    // by the user once setInputContent enabled editing.
                    mCallback.sure(v, contenttv.getText() + "");
                }
                // Dismisses whether or not a callback is set.
                dialog.dismiss();
            }
        });

        canlebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.cancel(v);
                }
                dialog.dismiss();
            }
        });

        return this;
    }

    /**
     * One flag drives both back-button and outside-touch cancelling.
     */
    public UIHelper setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * The title is passed as null, so the layout's title text stays.
     */
    public UIHelper showTipDialog(String content, String cancel, String sure) {
        return showTipDialog(null, content, cancel, sure);
    }

    public UIHelper showTipDialog(String content) {
        return showTipDialog(null, content, null, null);
    }

    public UIHelper showTipDialog(String title, String content) {
        return showTipDialog(title, content, null, null);
    }

    public UIHelper setCallback(DialogBack mCallback) {
        this.mCallback = mCallback;
        return this;
    }

    public UIHelper setTitleShow(boolean titleShow) {
        titleTv.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Hiding the divider along with the cancel button leaves the sure button alone, and two
     * minimum lines keep the content area from collapsing.
     */
    public UIHelper setCancelHide() {
        getCanlebtn().setVisibility(View.GONE);
        getVerticalLine().setVisibility(View.GONE);
        contenttv.setMinLines(2);
        return this;
    }

    public UIHelper setCanelColor(@ColorInt int color) {
        getCanlebtn().setTextColor(color);
        return this;
    }

    public UIHelper setSureColor(@ColorInt int color) {
        getSurebtn().setTextColor(color);
        return this;
    }

    public UIHelper setContentColor(@ColorInt int color) {
        getContenttv().setTextColor(color);
        return this;
    }


    public UIHelper setTitleBoldHideContent() {
        contenttv.setVisibility(View.GONE);
        titleTv.getPaint().setFakeBoldText(true);
        return this;
    }

    /**
     * Turns the content view into a bordered input field that fills the dialog's width.
     */
    public UIHelper setInputContent() {
        contenttv.setEnabled(true);
        // Uses 5 passed through CommontUtil.dip2px with the view's context as the padding on all
        // four sides.
        int padding = CommontUtil.dip2px(contenttv.getContext(), 5);
        contenttv.setPadding(padding, padding, padding, padding);
        contenttv.setBackgroundResource(R.drawable.takeataxi_shape_strokegray_corners5);
        ViewGroup.LayoutParams layoutParams = contenttv.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contenttv.setLayoutParams(layoutParams);
        return this;
    }

    public UIHelper setContentTvBoldBlack() {
        // setTextSize with a bare number uses SP units, so 16 follows the system font scale.
        contenttv.setTextSize(16);
        contenttv.setTextColor(Color.BLACK);
        contenttv.getPaint().setFakeBoldText(true);
        contenttv.setGravity(Gravity.CENTER);
        return this;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getSurebtn() {
        return surebtn;
    }

    public TextView getCanlebtn() {
        return canlebtn;
    }

    public EditText getContenttv() {
        return contenttv;
    }

    public View getVerticalLine() {
        return verticalline;
    }

    public View getHorizontalline() {
        return horizontalline;
    }

    public AppCompatDialog getDialog() {
        return dialog;
    }

    public interface DialogBack {
        void sure(View v, String content);

        void cancel(View v);
    }



}
