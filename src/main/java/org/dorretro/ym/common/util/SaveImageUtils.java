/*
 * Saves a bitmap through FileUtils under a millisecond-timestamp name. It then asks the media
 * scanner to index the file and notifies the caller on the UI thread.
 */
package org.dorretro.ym.common.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 保存图片到相册
 */
public class SaveImageUtils {

    public interface SaveCallback {
        void onSaved();
    }

    /** 保存到相册目录并通知图库, 成功后在主线程回调 */
    public static void saveImageToGallery(final Activity activity, Bitmap bitmap, final SaveCallback callback) {
        String fileName = String.valueOf(System.currentTimeMillis());
        if (FileUtils.saveBitmap(bitmap, fileName)) {
            // The scan targets Pictures/<name>.jpg, so it reaches the image only if
            // FileUtils.saveBitmap wrote it there.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName + ".jpg");
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            // runOnUiThread lets this method be called off the main thread. If saving fails, the
            // callback is never called.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSaved();
                }
            });
        }
    }
}
