/*
 * Builds and starts intents for several screens. It makes a system crop request for an image URI
 * and opens detail screens chosen by a News item's detail type and news type. It also opens the
 * search and welcome web screens and routes web view links, keeping links to the same host inside
 * the view. Each show method starts the activity directly from the given Activity and passes its
 * data as extras.
 */
package org.dorretro.ym.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import org.dorretro.greendao.News;
import org.dorretro.ym.WelcomeWebActivity;
import org.dorretro.ym.module.main.entity.Welcome;
import org.dorretro.ym.module.news.activity.NewVideoDetailActivity;
import org.dorretro.ym.module.news.activity.NewsDetailActivity;
import org.dorretro.ym.module.news.activity.NewsSearchActivity;
import org.dorretro.ym.module.union.activity.UnionDynamicDetailV2Activity;

public class IntentUtils {
    private static final String TAG = IntentUtils.class.getName();

    /**
     * Asks an app handling the camera crop action to crop inputUri as an image and write a JPEG to
     * outputUri, with face detection off. The read grant flag lets that app open inputUri, and
     * return-data is true only where isReturnData holds.
     */
    public static Intent getCropIntentWithOtherApp(Uri inputUri, Uri outputUri) {
        Log.e("uri==输入===", inputUri + "");
        Log.e("uri==输出===", outputUri + "");
        boolean returnData = isReturnData();
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cropIntent.setDataAndType(inputUri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        cropIntent.putExtra("return-data", returnData);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true);
        return cropIntent;
    }

    /**
     * True only for devices whose maker name contains "lenovo", ignoring case.
     */
    public static boolean isReturnData() {
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("lenovo") ) {
            return true;
        }
        return false;
    }

    /**
     * Detail type "3" opens the video detail screen, or the union dynamic detail screen when
     * newType is 4. Any other detail type opens the news detail screen; for example, type "3" with
     * newType 2 goes to video detail. getDetailType() must not return null, or equals throws.
     */
    public static void showActivity(Activity aty, News news, int newType, String title) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (news.getDetailType().equals("3")) {
            intent.setClass(aty, NewVideoDetailActivity.class);
            if (newType == 4 ) {
                intent.setClass(aty, UnionDynamicDetailV2Activity.class);
            }
        } else {
            intent.setClass(aty, NewsDetailActivity.class);
        }
        // The news item, its type and the title travel as extras under the keys news, newsType and
        // title.
        bundle.putSerializable("news", news);
        bundle.putInt("newsType", newType);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        aty.startActivity(intent);
    }

    public static void showSearchActivity(Activity aty) {
        Intent intent = new Intent();
        intent.setClass(aty, NewsSearchActivity.class);
        aty.startActivity(intent);

    }

    /**
     * welcome must be non-null; its url and title are passed as extras.
     */
    public static void showWelcomeWebActivity(Activity aty, Welcome welcome) {
        Intent intent = new Intent();
        intent.setClass(aty, WelcomeWebActivity.class);
        intent.putExtra("url", welcome.url);
        intent.putExtra("title", welcome.title);
        aty.startActivity(intent);
    }

    /**
     * Loads a link on pageUrl's site in the web view and hands any other to the system's browser.
     * Returns true for shouldOverrideUrlLoading, so the web view does not load the link again.
     */
    public static boolean openLink(Activity aty, WebView view, String url, String pageUrl) {
        String host = url == null ? null : Uri.parse(url).getHost();
        // Hosts are compared ignoring case, so a link whose host differs only in case stays in the
        // view. A null pageUrl or a link without a host goes to the system instead.
        if (host != null && pageUrl != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
            view.loadUrl(url);
        } else {
            try {
                aty.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // no application can open this link
            }
        }
        return true;
    }
}
