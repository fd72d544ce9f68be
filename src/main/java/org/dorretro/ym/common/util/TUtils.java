/*
 * Helpers for handing an image to another app's crop screen, opening the in-app preview, packing a
 * result list and closing a screen. setCrop turns the file into a Uri through parUri, asks
 * isSupport whether any installed activity answers the crop intent built by IntentUtils, and only
 * then starts it for a result under the caller's request code. parUri and getFileProviderName
 * together choose between a FileProvider content Uri and a plain file Uri.
 */
package org.dorretro.ym.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.module.crop.PicturePreviewActivity;

public class TUtils {
    //校验uri是否支持
    public static boolean isSupport(Activity activity,Uri inputUri,Uri outUri){
        Intent intent = IntentUtils.getCropIntentWithOtherApp(inputUri,outUri);
        // MATCH_ALL lists every matching activity without the platform's result filtering, so an
        // empty list means nothing installed can take this crop intent.
        List<ResolveInfo> list =  activity.getPackageManager().queryIntentActivities(intent,PackageManager.MATCH_ALL);
        return !list.isEmpty();
    }


    //预览
    public static void setPreview(Activity activity, Uri uri){
        List<LocalMedia> imageList = new ArrayList<>();
        // Only the path part of the Uri is kept, so the preview receives a single item.
        LocalMedia mImage = new LocalMedia(uri.getPath());

        imageList.add(mImage);
        // 图片预览
        Bundle bundle = new Bundle();
        // The cast holds because an ArrayList is Serializable, and the list travels in the bundle
        // under the key previewSelectList.
        bundle.putSerializable("previewSelectList", (Serializable) imageList);
        Intent intent = new Intent(activity, PicturePreviewActivity.class);
        intent.putExtras(bundle);
        // The result arrives in the caller's onActivityResult under request code
        // PictureConfig.REQUEST_MULTI_CROP.
        activity.startActivityForResult(intent, PictureConfig.REQUEST_MULTI_CROP);
    }


    //获取uri
    public static Uri getPathUri(){
        // The name comes from the current time in milliseconds, so two calls within the same
        // millisecond return the same Uri in the external storage root.
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".jpg"));
    }

    //开启裁剪
    public static boolean setCrop(Activity activity, Uri out, File currentImage, int requestCode){
        boolean cropStarted;
        Uri uri = parUri(activity,currentImage);
        // The same pair of Uris is used for the check and for the intent that is started, so a
        // true result here means the started intent has a handler.
        boolean isSupport = isSupport(activity, uri, out);
        if (isSupport) {
            Intent intent = IntentUtils.getCropIntentWithOtherApp(uri, out);
            activity.startActivityForResult(intent, requestCode);
            cropStarted = true;
        }
        else {
            // Nothing is started on this branch; the caller sees false and must use the image
            // without cropping.
            Log.e("uri==不支持裁剪===", "请直接返回数据");
            cropStarted = false;
        }

        return cropStarted;
    }




//返回List<LocalMedia>
    public static Intent putIntentResult(List<LocalMedia> list){
        // The receiving side reads the list back from the extra org.dorretro.ym.OutputUriList; the
        // cast needs a Serializable list such as an ArrayList.
        return new Intent().putExtra("org.dorretro.ym.OutputUriList", (Serializable) list);
    }



    //关闭Activity
    public static void closeActivity(Activity activity){
        activity.finish();
        // This runs right after finish so the closing transition applies: 0 gives the screen
        // beneath no enter animation and R.anim.a3 animates this one out.
        activity.overridePendingTransition(0, R.anim.a3);

    }

    /**
     * 获取FileProvider的authority
     *
     * @param context
     * @return
     */
    public static final String getFileProviderName(Context context) {
        // For the package org.dorretro.ym this yields org.dorretro.ym.fileprovider, which must
        // match the provider authority declared in the manifest or getUriForFile fails.
        return context.getPackageName() + ".fileprovider";
    }


    /**
     * Returns a Uri for the file that can be handed to another app, picking the form by platform
     * level.
     */
    public static Uri parUri(Context context, File cameraFile){
        Uri imageUri;
        String authority = getFileProviderName(context);
        // Above M means API 24 and later, where passing a file Uri to another app raises
        // FileUriExposedException, so a content Uri with the provider's authority is built
        // instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            imageUri = FileProvider.getUriForFile(context, authority, cameraFile);
        } else {
            imageUri = Uri.fromFile(cameraFile);
        }
        return imageUri;
    }
}
