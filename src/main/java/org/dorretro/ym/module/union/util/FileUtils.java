/*
 * Static helpers over java.io.File. Each path-taking method goes through getFileByPath, so a null
 * or empty path becomes null and the method returns false or an empty list instead of throwing.
 */
package org.dorretro.ym.module.union.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件和目录操作。
 */
public class FileUtils {

    public static File getFileByPath(String filePath) {
        return filePath == null || filePath.length() == 0 ? null : new File(filePath);
    }

    /** 目录已存在或创建成功时返回true */
    public static boolean createOrExistsDir(String dirPath) {
        File file = getFileByPath(dirPath);
        // Returns false when the path names an existing plain file, because isDirectory is checked
        // before any mkdirs.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    public static boolean isFile(String filePath) {
        return isFile(getFileByPath(filePath));
    }

    public static boolean isFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    public static boolean deleteFile(File file) {
        // A missing file counts as deleted and returns true; an existing directory returns false
        // and is left alone.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    /** 目录下符合过滤条件的文件，isRecursive时包括子目录 */
    public static List<File> listFilesInDirWithFilter(String dirPath, FilenameFilter filter, boolean isRecursive) {
        List<File> list = new ArrayList<>();
        File dir = getFileByPath(dirPath);
        // listFiles gives null for a non-directory or an unreadable one, and both cases yield an
        // empty list.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            if (filter.accept(file.getParentFile(), file.getName())) {
                list.add(file);
            }
            // Directories are tested against the filter and also descended into, so a matching
            // folder appears next to its own contents.
            if (isRecursive && file.isDirectory()) {
                list.addAll(listFilesInDirWithFilter(file.getAbsolutePath(), filter, true));
            }
        }
        return list;
    }

    /** 通知媒体库扫描新文件，让相册等能看到 */
    public static void scanMediaFile(File file, Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
