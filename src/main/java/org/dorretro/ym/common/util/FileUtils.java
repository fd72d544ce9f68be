/*
 * Static file helpers: size lookup, rename within the same folder, and saving a bitmap as a JPEG
 * in the shared Pictures directory.
 */
package org.dorretro.ym.common.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtils {

    /** 文件大小(字节), 不存在为0 */
    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }

    /** 同目录下改名为 newName */
    public static boolean rename(File file, String newName) {
        if (file == null || !file.exists()) {
            return false;
        }
        File dest = new File(file.getParentFile(), newName);
        // An existing file with the new name is deleted first, so the rename replaces it.
        if (dest.exists()) {
            dest.delete();
        }
        return file.renameTo(dest);
    }

    /** 以JPEG保存到相册目录下的 fileName.jpg, 返回是否成功 */
    public static boolean saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return false;
        }
        // ".jpg" is appended to the name, so pass it without an extension. FileOutputStream
        // overwrites an existing file of that name.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName + ".jpg");
        if (file.getParentFile() != null) {
            // The mkdirs result is not checked. A folder that still does not exist makes
            // FileOutputStream throw, and that is returned as false.
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Returns compress's own result, so a failed encode also gives false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // already written or failed
                }
            }
        }
    }
}
