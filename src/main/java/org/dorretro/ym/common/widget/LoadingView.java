/*
 * Dialog with a caller-chosen theme whose layout is set in onCreate, which runs on first show. The
 * back key can still cancel it, since setCancelable is left unchanged.
 */
package org.dorretro.ym.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import org.dorretro.ym.R;

/**
 * 提交数据时显示的“加载中”对话框(转圈加文字)，点外面不会关闭。
 */
public class LoadingView extends Dialog {

    public LoadingView(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_view);
    }
}
