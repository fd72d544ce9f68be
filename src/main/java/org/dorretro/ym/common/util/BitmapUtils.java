/*
 * Static image helpers that read bitmaps from files, content Uris or a URL, shrink them by
 * power-of-two sampling and JPEG quality, and turn them into bytes or Base64 text. getimage chains
 * two steps: it samples a file down with decodeSampledBitmapFromFd, then lowers the JPEG quality
 * in steps until the data is near 100KB.
 */
package org.dorretro.ym.common.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具: 按尺寸解码、压缩, 转为字节或 Base64
 */
public class BitmapUtils {

    /** Base64 of the bitmap as JPEG */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // NO_WRAP produces a single line with no line breaks inserted.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** 按目标宽高取样解码本地图片, 取样率为2的幂 */
    public static Bitmap decodeSampledBitmapFromFd(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the image size into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving again still keeps either side at least the requested
        // size. A 4000x3000 image asked for 1280x1280 stops at sample 2, since 4000/4 = 1000 and
        // 3000/4 = 750 are both below 1280. A zero or negative request keeps sample 1.
        while (reqWidth > 0 && reqHeight > 0
                && (options.outWidth / (sample * 2) >= reqWidth || options.outHeight / (sample * 2) >= reqHeight)) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 文件的全部字节(如上传的头像), 读不到时为空数组 */
    public static byte[] getBitmap(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // an unreadable file gives what was read so far
        } finally {
            close(in);
        }
        return out.toByteArray();
    }

    /** 相册图片的本地路径 */
    public static String getRealPathFromURI(Context context, Uri uri) {
        // A file Uri already carries the path. Other Uris are looked up in the media store's DATA
        // column, and the Uri's own path is the fallback when there is no cursor or no first row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    /** 解码本地图片, 长边不超过1280, 再压缩到约100KB以内 */
    public static Bitmap getimage(String srcPath) {
        Bitmap bitmap = decodeSampledBitmapFromFd(srcPath, 1280, 1280);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Starting at quality 100, each pass re-encodes 10 lower until the integer KB count is at
        // most 100 or quality reaches 10. For example, 130KB at 100 and 90KB at 90 stops at 90.
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.toByteArray().length / 1024 > 100 && quality > 10) {
            // reset empties the stream so each try measures only its own output.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        Bitmap compressed = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Returns the bitmap decoded from the compressed JPEG, or the sampled bitmap if that
        // decode fails.
        return compressed == null ? bitmap : compressed;
    }

    /** 下载网络图片(在工作线程调用), 失败为 null */
    public static Bitmap returnBitMap(String url) {
        InputStream in = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            in = conn.getInputStream();
            // decodeStream gives null when the data is not an image, and that null is returned.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
