/*
 * Two static helpers. One adds a fragment to a container view and commits at once; the other asks
 * the system for an app that can view a file of a given MIME type and starts it from the
 * application context.
 */
package org.dorretro.ym.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.io.File;

import org.dorretro.ym.base.BaseApplication;

/**
 * 页面工具
 */
public class ActivityUtils {

    /** 把 fragment 放进 activity 的容器 frameId */
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        transaction.commit();
    }

    /** 用能打开该类型的应用打开下载的文件 */
    public static void openStartActivity(File file, String type) {
        Context context = BaseApplication.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the start comes from the application context rather than an
        // activity. The read grant lets the chosen app open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = OpenUriFiles.getUriForFile(context, file);
        intent.setDataAndType(uri, type);
        // When no app handles the type, the call does nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
