/*
 * Groups static network calls for the union module. One call registers the member's device (push
 * id and IMEI) and caches the returned union id in the "union" preferences. Another marks a
 * message read and broadcasts a count through EventBus. A third hands the raw personal-union-info
 * response to a callback, and the last reports a task code. Three HTTP clients are used: the app's
 * OkGoUtil wrapper, OkGo directly and OkHttpUtils. JSON bodies are parsed with fastjson.
 */
package org.dorretro.ym.module.union.view;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.SpUtil;
import org.dorretro.ym.common.util.SystemUtil;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.union.bean.UnionMember;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.simple.eventbus.EventBus;

public class FindPersonUnionInfo {

    /**
     * Used only by getFindPersonUnionInfo: success receives the raw response body, unparsed, and
     * fail receives the transport exception.
     */
    public interface Callback{
        void success(String data);
        void fail(Exception e);
    }

    public static void accreditMemberToUnion(String sid, final Context mContext) {
        // The push registration id comes from the app's JPush preferences, and the device IMEI is
        // sent as macAddr.
        String regid = SpUtil.getJPushString(mContext, "regid");
        String imei = SystemUtil.getIMEI(mContext);
        Map<String, String> mParams = new HashMap<>();
        mParams.put("sid", sid);
        mParams.put("pushSignAddr", regid);
        mParams.put("macAddr", imei);
        OkGoUtil.okGoPost(mContext, "https://app.union-service.example:8089/fushionbaby-appnewGH/union/accreditMemberToUnion", mParams, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UnionMember unionMember = JSON.parseObject(response.body(), UnionMember.class);

                // Writing "0".equals guards against a null code, but the parsed object and, on
                // success, its data and workerMember must be non-null.
                if ("0".equals(unionMember.getResponseCode())) {
                    UnionMember.UnionMemberData.UnionMemberBean workerMember = unionMember.getData().getWorkerMember();
                    // Stored as an int under "unionId" in the same "union" file that
                    // UnionPersonInfo uses, so UnionPersonInfo.clear removes it too.
                    mContext.getSharedPreferences("union", Context.MODE_PRIVATE).edit()
                    .putInt("unionId", workerMember.getId())
                    .apply();
                }else{
                    // Any other code shows the server's message as a toast.
                    ToastMyUtil.showToast(mContext, unionMember.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {

            }
        });
    }

    public static void messageRead(String url, String sid) {
        OkGo.<String>get(url).params("sid", sid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Any successful HTTP response posts the Integer 1 under the tag
                        // "union_message"; the body is not inspected.
                        EventBus.getDefault().post(Integer.valueOf(1), "union_message");
                    }
                });
    }

    public static void getFindPersonUnionInfo(String sid, final Callback callback) {
        Map<String, String> mParams = new HashMap<>(1);
        mParams.put("sid", sid);
        // The response is passed on without checking its code, so callers must parse it and handle
        // a server-side failure themselves.
        OkHttpUtils.post().url("https://app.union-service.example:8089/fushionbaby-appnewGH/union/findPersonUnionInfo?").params(mParams).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                callback.success(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.fail(e);
            }
        });
    }


    /**
     * Sends sid and taskCode as query parameters; no error callback is overridden, so a failed
     * request produces no feedback here.
     */
    public static void uploadTaskEpoint(String sid, String taskCode) {
        OkGo.<String>get("https://app.union-service.example:8089/epoint_service/epoint/uploadTaskEpoint")
                .params("sid", sid)
                .params("taskCode", taskCode)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Result result = JSON.parseObject(response.body(), Result.class);

                        if ("0".equals(result.responseCode)) {
                        }
                    }
                });
    }
}
