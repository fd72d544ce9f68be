// Stand-in for the Umeng Share SDK (stubs/: a service, not rebuilt).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng Share's entry point: no QQ, WeChat or Weibo client is installed here, so
 * isInstall answers false and a sign-in (doOauthVerify, getPlatformInfo) tells the listener, on
 * the main thread, that it failed (onError). Activity results are ignored.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        fail(platform, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        fail(platform, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void HandleQQError(Activity activity, int requestCode, UMAuthListener listener) {
    }

    private static void fail(final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Throwable failure = new UnsupportedOperationException("signing in with " + platform + " is not available here");
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(platform, 0, failure));
    }
}
