// Stand-in for the JPush SDK (stubs/: a service, not rebuilt).
package cn.jpush.android.api;

import android.content.Context;

/** Stand-in for JPush's API: no push service is here, so the device has no registration id and the lifecycle calls do nothing. */
public class JPushInterface {

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
