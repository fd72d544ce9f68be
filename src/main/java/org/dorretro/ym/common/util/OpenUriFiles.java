/*
 * From API 24 returns a FileProvider content Uri under the authority "<package>.fileprovider",
 * which must match a manifest provider whose paths cover the file. Earlier versions get a plain
 * file Uri.
 */
package org.dorretro.ym.common.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 交给其他应用(相机, 查看文件)的文件地址: 7.0 起为 FileProvider 的 content 地址
 */
public class OpenUriFiles {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
