package com.norravia.takeataxicustomer.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.norravia.takeataxicustomer.model.LoginBean;

/**
 * Helpers of the ride module: its stored values (preferences "takeataxi"), the signed-in guest,
 * resource ids by name, phone numbers and sizes.
 */
public class CommontUtil {
    private static final String PREFS = "takeataxi";
    /** The app's context, kept from the last call that had one: a dialog not shown yet has none. */
    private static Context app;

    private static SharedPreferences prefs(Context context) {
        if (context != null) {
            app = context.getApplicationContext();
        }
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void set(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** The view id of the given name in the app's resources, 0 when there is none. */
    public static int findId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** Keeps the signed-in guest: the bean itself, its id and its sign-in time for every request. */
    public static void login(Context context, LoginBean bean) {
        if (bean == null) {
            return;
        }
        prefs(context).edit()
                .putString(LoginBean.class.getName(), Convert.toJson(bean))
                .putString(Constant.USERID, bean.getId())
                .putString(Constant.LASTLOGINTIME, bean.getLastLoginTime())
                .apply();
    }

    /** Forgets the guest and the main app's sid, so that the login dialog can show again. */
    public static void loginOut(Context context) {
        prefs(context).edit()
                .remove(LoginBean.class.getName())
                .remove(Constant.USERID)
                .remove(Constant.LASTLOGINTIME)
                .remove(Constant.SID)
                .apply();
    }

    public static boolean isLogin(Context context) {
        return !isEmpty(get(context, Constant.USERID));
    }

    public static <T> T readObject(Context context, Class<T> clazz) {
        String json = get(context, clazz.getName());
        return json == null ? null : Convert.<T>fromJson(json, clazz);
    }

    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static PackageInfo getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            PackageInfo info = new PackageInfo();
            info.versionName = "";
            return info;
        }
    }

    /** The device's id for the usage record. */
    public static String getPhoneSign(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void diallPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
