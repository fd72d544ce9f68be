/*
 * Forwards a tag and message to android.util.Log at debug or error level. DorretroApi reports its
 * failed requests through e.
 */
package org.dorretro.ym.module.shopmarket.common.utils.systemutil;

import android.util.Log;

/**
 * 日志输出(消息为null时输出"null")。
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
