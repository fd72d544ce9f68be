/*
 * Copies text to the clipboard with a confirmation toast, and formats money amounts.
 */
package org.dorretro.ym.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * 文本工具
 */
public class TextUtil {

    /** 复制到剪贴板并提示 */
    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }

    /** 金额保留两位小数, 如 3 为 "3.00" */
    public static String getFormat(double price) {
        // Always gives two decimals with no grouping, using the default locale's decimal
        // separator: 1234.5 gives "1234.50" and 0.5 gives "0.50".
        return new DecimalFormat("0.00").format(price);
    }
}
