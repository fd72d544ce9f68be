/*
 * Computed once at class load from the external storage root; the path ends with a slash.
 */
package org.dorretro.ym.module.union.util;

import android.os.Environment;

/**
 * 工会文件(下载的文档等)存放的目录。
 */
public class FileUtil {
    public static final String INIT_PATH = Environment.getExternalStorageDirectory().getPath() + "/union/file/";
}
