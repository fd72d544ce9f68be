/*
 * Thin wrappers over Toast.makeText that differ only in duration, short or long; msg is shown as
 * given.
 */
package org.dorretro.ym.module.union.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示。
 */
public class ToastMyUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
