/*
 * Static helpers that build Android dialogs: a confirm prompt whose OK button runs a callback, two
 * message-only boxes shown immediately, and two factories that return configured but unshown
 * dialogs for the caller to fill and show.
 */
package org.dorretro.ym.module.union.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.view.WindowManager;

import org.dorretro.ym.R;
import org.dorretro.ym.module.interfaces.ClickListener;

public class DialogUtil {
    /**
     * Uses the framework AlertDialog rather than the support one; both buttons dismiss the dialog,
     * and only the positive one calls mClickListener.onClick.
     */
    public static void showTiShi(Activity mActivity, String mesage, final ClickListener mClickListener){
        new android.app.AlertDialog.Builder(mActivity).setTitle("提示").setMessage(mesage)
                .setPositiveButton("确定", (dialog1, which) -> mClickListener.onClick())
                .setNegativeButton("取消", (dialog1, whichButton) -> {})
                .show();
    }
    public static void showRemarks(Context mContext){
        Builder alterDiaglog = new Builder(mContext);
        alterDiaglog.setTitle("备注");
        alterDiaglog.setMessage(mContext.getString(R.string.union_remarks));//提示消息
        // No buttons are set, so the user closes it with back or a tap outside.
        alterDiaglog.show();
    }
    public static void showMustRead(Context mContext, String string){
        Builder alterDialog = new Builder(mContext);
        alterDialog.setTitle("必读说明");
        alterDialog.setMessage(string);//提示消息
        alterDialog.show();
    }

    public static AlertDialog getAlertDialog(Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        AlertDialog dialog = builder.create();
        // Color.TRANSPARENT makes the window background fully transparent, so only the dialog's
        // own content is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The caller must still set content and call show; back can close it, but an outside tap
        // cannot.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    // 获取自定义dialog
    public static Dialog getNoFocusPorgressDialog(Context ctx) {
        final Dialog dialog = new Dialog(ctx, R.style.AlertDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.alert_loading_dialog3);
        // Without key focus, key presses go to the window behind rather than to this dialog, so
        // the screen underneath keeps getting key input while the loading layout shows.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        return dialog;
    }
}
