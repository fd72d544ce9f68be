// Replacement for the base framework's logger (cn.hzgames.utils): written from the app's callers.
package cn.hzgames.utils;

import android.util.Log;

public class KJLoger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
