/*
 * Shows short toasts and a confirm dialog.
 */
package org.dorretro.ym.module.shopmarket.common.utils.systemutil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 提示：短Toast，以及带“确定/取消”的提示框。
 */
public class ToastUtil {

    public static void MyToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * msgId is a string resource id that Toast resolves. An int argument selects this overload.
     */
    public static void MyToast(Context context, int msgId) {
        Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The message comes first and the context second, unlike the toast methods. Cancel has no
     * listener, so it only dismisses the dialog. The context must be able to show a window, such
     * as an Activity.
     */
    public static void showMessageOKCancel(String message, Context context, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", okListener)
                .setNegativeButton("取消", null)
                .create()
                .show();
    }
}
