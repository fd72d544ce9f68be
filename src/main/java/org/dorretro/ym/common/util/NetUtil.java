/*
 * Reports the active network type and sends OkGo requests tagged with the calling context, so
 * every request for that context can be cancelled together through OkGo's tag cancellation. GET is
 * built here, while POST is passed to OkGoUtil with the same callback object.
 */
package org.dorretro.ym.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Map;

import org.dorretro.ym.common.http.OkGoUtil;

/**
 * 网络状态与 OkGo 的 GET/POST 请求 (以调用者为 tag, 可按 tag 取消)
 */
public class NetUtil {

    /**
     * Extends OkGoUtil's callback so that one object can be passed on unchanged to
     * OkGoUtil.okGoPost.
     */
    public interface OkGoUtilCallback extends OkGoUtil.OkGoUtilCallback {
    }

    /**
     * 当前网络: -1 无网络, 1 WIFI, 2 移动网络, 3 其他
     */
    public static int getAPNType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of any active network both count as no
        // network, -1.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any other connected type, such as Ethernet, gives 3.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    public static void okGoGet(Context context, String url, Map<String, String> params, final OkGoUtilCallback mCallback) {
        OkGo.<String>get(url)
                .tag(context)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mCallback.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        mCallback.onError(response);
                    }
                });
    }

    /** The POST of OkGoUtil.okGoPost. */
    public static void okGoPost(Context context, String url, Map<String, String> params, final OkGoUtilCallback mCallback) {
        OkGoUtil.okGoPost(context, url, params, mCallback);
    }
}
