// Replacement for the base framework's application helpers (cn.hzgames.utils): written from the app's callers.
package cn.hzgames.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

public class ApplicationUtil {
    private static final Gson GSON = new Gson();

    /**
     * The object read from JSON with fastjson (the app hands it fastjson TypeReference types); null for null or empty
     * text. A String field takes a nested object or list as its JSON text, which the app parses again (Result.data).
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return JSON.parseObject(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** The app's versionCode from its package info; 0 when it cannot be read. */
    public static int getApplicationVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** chmod of a file, e.g. setPermission("644", path); a failure is ignored. */
    public static void setPermission(String permission, String path) {
        try {
            Runtime.getRuntime().exec(new String[]{"chmod", permission, path}).waitFor();
        } catch (IOException e) {
            // no chmod here: the file keeps its mode
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
