/*
 * Holds one process-wide instance with the application context and a shared list of chosen
 * pictures that several screens append to and read. It also offers helpers to list phone pictures
 * by folder and to decode a file at reduced size. init stores the context and must run before
 * getFolderMap; decodeFile is static and needs no init.
 */
package org.dorretro.ym.common.localalbum;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地相册的共享状态：当前选中的图片(发帖页、相册页、拍照都往这里加)，以及按文件夹列出手机里的图片。
 * 用之前先init(context)。
 */
public class LocalImageHelper {

    private static final LocalImageHelper instance = new LocalImageHelper();

    private Context context;
    private final List<LocalFile> checkedItems = new ArrayList<>();
    private boolean resultOk;

    private LocalImageHelper() {
    }

    public static void init(Context context) {
        // The application context is kept so that the static instance does not hold on to an
        // Activity.
        instance.context = context.getApplicationContext();
    }

    public static LocalImageHelper getInstance() {
        return instance;
    }

    public List<LocalFile> getCheckedItems() {
        return checkedItems;
    }

    /** 预览页点了“完成”，选择结果已经返回 */
    public void setResultOk(boolean ok) {
        resultOk = ok;
    }

    /** 手机里的图片，按所在文件夹分组(最新的在前) */
    public Map<String, List<String>> getFolderMap() {
        // LinkedHashMap keeps folders in the order in which their first, newest picture appears.
        Map<String, List<String>> folders = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return folders;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Folders are keyed by the parent directory's name only, so two directories with the
            // same name share one list.
            String folder = new File(path).getParentFile().getName();
            if (!folders.containsKey(folder)) {
                folders.put(folder, new ArrayList<String>());
            }
            folders.get(folder).add(path);
        }
        // Closed after the loop to release the query.
        cursor.close();
        return folders;
    }

    /** 按最长边不超过maxSide解码图片 */
    public static Bitmap decodeFile(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until the longest side fits: 4000x3000 with maxSide 1024 goes
        // 4000, 2000, 1000, so sample is 4 and the result is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 一张选中的图片：本地的带解码后的图，网络的(isNetUrl)带服务器上的id */
    public static class LocalFile {
        public String id;
        public boolean isNetUrl;
        private String originalUri;
        private Bitmap bitmap;

        public String getOriginalUri() {
            return originalUri;
        }

        public void setOriginalUri(String originalUri) {
            this.originalUri = originalUri;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public String toString() {
            return "LocalFile{originalUri=" + originalUri + ", isNetUrl=" + isNetUrl + ", id=" + id + "}";
        }
    }
}
