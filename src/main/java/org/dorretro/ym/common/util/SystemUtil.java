/*
 * Reads device and package facts: the ANDROID_ID string, this app's version name and code from its
 * own PackageInfo, and whether a process with a given name is running. The version lookups fall
 * back to fixed defaults when the package info cannot be read.
 */
package org.dorretro.ym.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.List;

/**
 * 设备与应用信息
 */
public class SystemUtil {

    /**
     * 设备标识, 上报为 macAddr/deviceCode: 系统的 ANDROID_ID, 取不到时为 ""
     */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** 版本名, 如 "1.0" */
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns empty text when the lookup failed or no versionName is set.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** 版本号(versionCode)的文本, 如 "1" */
    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // "0" stands for a failed lookup.
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    /** 该包名的进程是否在运行 */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // This is an exact process-name match, so a secondary process such as "pkg:remote"
                // does not count. A null process list gives false.
                if (info.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for basic info only. A NameNotFoundException becomes null, which the
            // version getters turn into their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
