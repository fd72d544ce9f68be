/*
 * The layout is set in the constructor, so tvMessage exists before show(String) sets its text and
 * shows the dialog; touching outside the dialog does not close it.
 */
package org.dorretro.ym.module.union.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import org.dorretro.ym.R;

/**
 * 请求进行中的转圈对话框，show(文字)显示“提交中...”之类的提示。
 */
public class LoadingAlertDialog extends Dialog {

    private final TextView tvMessage;

    public LoadingAlertDialog(Context context) {
        super(context, R.style.ProgressDialog);
        setContentView(R.layout.loading_view);
        tvMessage = (TextView) findViewById(R.id.loading_view_text);
        setCanceledOnTouchOutside(false);
    }

    public void show(String message) {
        tvMessage.setText(message);
        show();
    }
}
