/*
 * Static helpers that send HTTP requests through OkGo and turn the results into UI feedback. Three
 * generic senders (form GET, JSON POST and form POST) log the start, log the body or the
 * exception, and then hand the response to an OkGoUtilCallback. The higher-level calls are built
 * on those senders: the union-info lookup and the SMS-code request parse the body with fastjson
 * and check responseCode "0" before calling their listeners. A file download reports itself to the
 * server through fileDownLoad once it succeeds. Each request is tagged with the Activity or
 * Context that started it, which ties the request to that screen.
 */
package org.dorretro.ym.common.http;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.common.util.ActivityUtils;
import org.dorretro.ym.common.util.SystemUtil;
import org.dorretro.ym.module.interfaces.CallbackListener;
import org.dorretro.ym.module.interfaces.SmsCodeListener;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.util.FileUtils;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.util.UnionPersonInfo;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;

public class OkGoUtil {
    /**
     * Two-way result for the generic senders; onSuccess gets the raw string body, and callers
     * parse it themselves.
     */
    public interface OkGoUtilCallback {
        void onSuccess(Response<String> response);

        void onError(Response<String> response);
    }

    /**
     * Adds the map as query parameters; the caller's callback runs after the body or the exception
     * has been logged, so mCallback must not be null.
     */
    public static void okGoGet(final Activity mActivity, String url, Map<String, String> params, final OkGoUtilCallback mCallback) {
        OkGo.<String>get(url)
                .tag(mActivity)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        MyCommonUtil.printLogInterfaceOkGoOnStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.d(UnionCommon.TAG, response.body());

                        mCallback.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Assumes the error response carries an exception; its text is what gets
                        // logged.
                        LogUtil.d(UnionCommon.TAG, response.getException().toString());

                        mCallback.onError(response);
                    }
                });
    }


    /**
     * Sends the JSON string as the raw request body instead of form fields; the callback flow
     * matches okGoGet.
     */
    public static void okGoPostJson(final Activity mActivity, String url, String json, final OkGoUtilCallback mCallback) {
        OkGo.<String>post(url)
                .tag(mActivity)
                .upJson(json)
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        MyCommonUtil.printLogInterfaceOkGoOnStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.d(UnionCommon.TAG, response.body());

                        mCallback.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        LogUtil.d(UnionCommon.TAG, response.getException().toString());

                        mCallback.onError(response);
                    }
                });
    }

    /**
     * Form-encoded POST taking a plain Context, so it can be used outside an Activity;
     * personalUnionInfo and getSmsCode both send through it.
     */
    public static void okGoPost(Context context, String url, Map<String, String> params, final OkGoUtilCallback mCallback) {
        OkGo.<String>post(url)
                .tag(context)
                .params(params)
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        MyCommonUtil.printLogInterfaceOkGoOnStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.d(UnionCommon.TAG, response.body());

                        mCallback.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        LogUtil.d(UnionCommon.TAG, response.getException().toString());

                        mCallback.onError(response);
                    }
                });
    }

    /**
     * 查询个人工会信息
     */
    public static void personalUnionInfo(final Activity mActivity, Map<String, String> params, final CallbackListener callbackListener) {
        // An empty sid skips the request entirely, and no listener method is called in that case.
        String sid = params.get("sid");
        String url = "https://appserver.example:8089/fushionbaby-appnewGH/union/findPersonUnionInfo?";
        if (!MyCommonUtil.isEmpty(sid)) {
            params.put("sid", sid);
            // The result goes to the listener and the cache only when responseCode is "0"; any
            // other code calls onCode and shows the server's msg as a toast.
            okGoPost(mActivity, url, params, new OkGoUtilCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    PersonalUnionInfo personalUnionInfo = JSON.parseObject(response.body(), PersonalUnionInfo.class);
                    if ("0".equals(personalUnionInfo.getResponseCode())) {
                        PersonalUnionInfo.DataBean data = personalUnionInfo.getData();
                        if (callbackListener != null) {
                            // The listener is notified before writeUser caches the data, so it
                            // must not rely on the cache being updated yet.
                            callbackListener.onSuccess(data);
                        }
                        UnionPersonInfo.writeUser(mActivity, personalUnionInfo.getData()); //存入缓存


                    } else {
                        if (callbackListener != null) {
                            callbackListener.onCode();
                        }
                        ToastMyUtil.showToast(mActivity, personalUnionInfo.getMsg());
                    }

                }

                @Override
                public void onError(Response<String> response) {
                    // Network failures only reach the listener; no toast is shown here, unlike the
                    // non-zero responseCode branch.
                    if (callbackListener != null) {
                        callbackListener.onError();
                    }
                }
            });
        }
    }

    /**
     * 获取验证码的操作
     */
    public static void getSmsCode(final Context context, String url, String sid, String phone, LoadingAlertDialog mLoadingAlertDialog, final SmsCodeListener smsCodeListener) {

        // The form sends sid, phone, a fixed sourceCode "2" and the device IMEI as macAddr.
        Map<String, String> params = new HashMap<>(4);
        params.put("sid", sid);
        params.put("phone", phone);
        params.put("sourceCode", "2");
        params.put("macAddr", SystemUtil.getIMEI(context));

        // The dialog is shown before sending, and both outcomes dismiss it first, so it never
        // stays open after a reply.
        mLoadingAlertDialog.show("发送中...");
        okGoPost(context, url, params, new OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                mLoadingAlertDialog.dismiss();

                Result result = JSON.parseObject(response.body(), Result.class);
                // Only responseCode "0" passes result.data to the listener; an exception thrown by
                // the listener itself is caught and shown as the generic network-error toast.
                if (result.responseCode.equals("0")) {
                    try {
                        smsCodeListener.onSuccess(result.data);
                    } catch (Exception e) {
                        ToastMyUtil.showToast(context, "网络异常,请稍后再试");
                    }
                } else {
                    // A non-zero code shows the server's own message, while transport errors in
                    // onError show the generic text.
                    ToastMyUtil.showToast(context, result.msg);
                }
            }

            @Override
            public void onError(Response<String> response) {
                mLoadingAlertDialog.dismiss();

                ToastMyUtil.showToast(context, "网络异常,请稍后再试");
            }
        });
    }

    /**
     * 上传文件附件 method="post"    multipart/form-data的（post）
     */
    public static void okGoPostFile(final Activity mActivity, String url, Map<String, String> params, List<File> files, final Callback<String> callback) {
        // Multipart POST: the map becomes text parts and every file is sent under the same part
        // name "files".
        OkGo.<String>post(url)
                .tag(mActivity)
                .params(params)
                .addFileParams("files", files)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        // The start is logged and then forwarded without calling super, so the
                        // caller's callback gets onStart, onSuccess, onError and uploadProgress in
                        // turn.
                        MyCommonUtil.printLogInterfaceOkGoOnStart(request);
                        callback.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.d(UnionCommon.TAG, response.body());

                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Unlike the other senders, an upload error is passed on without being
                        // logged here.
                        callback.onError(response);
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        callback.uploadProgress(progress);
                    }
                });
    }


    /**
     * 文件下载
     *
     * @param activity     activity
     * @param url          下载链接
     * @param destFileDir  文件目录
     * @param destFileName 文件名
     */
    public static void okGoUpDownloadFile(final Activity activity, String url, String destFileDir, String destFileName, final Map<String, String> params, final String sid, final String resId) {

        // A new dialog per download, which that download dismisses.
        final LoadingAlertDialog loadingDialog = new LoadingAlertDialog(activity);
        // The dialog is dismissed on both success and error, so each download closes its own
        // dialog.
        loadingDialog.show("下载中...");

        // FileCallback writes the body to destFileDir/destFileName and hands back the resulting
        // File.
        OkGo.<File>get(url)
                .tag(activity)
                .execute(new FileCallback(destFileDir, destFileName) {  //文件下载时，可以指定下载的文件目录和文件名
                    @Override
                    public void onSuccess(Response<File> response) {
                        // The steps run in order: media scan, dismiss, toast, report, then open;
                        // the report clears and reuses params, so the caller's map is changed.
                        File file = response.body();

                        //通知图库更新
                        FileUtils.scanMediaFile(file, activity);
                        loadingDialog.dismiss();
                        ToastMyUtil.showToast(activity, "下载成功");

                        //文件下载完成后，文件下载信息接口请求
                        OkGoUtil.fileDownLoad(params, sid, activity, resId);

                        // Picks a MIME type by suffix: .doc and .docx open as Word, .xls and .xlsx
                        // as Excel, and .pdf as PDF. Any other file is saved but not opened.
                        if (FileUtils.isFile(file)) {
                            String name = file.getName();
                            if (name.endsWith(".doc") || name.endsWith(".docx")) {
                                ActivityUtils.openStartActivity(file, "application/msword");
                            }
                            if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
                                ActivityUtils.openStartActivity(file, "application/vnd.ms-excel");
                            }
                            if (name.endsWith(".pdf")) {
                                ActivityUtils.openStartActivity(file, "application/pdf");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        loadingDialog.dismiss();
                        ToastMyUtil.showToast(activity, "下载失败");
                        // The dialog is dismissed and the toast shown before the base error
                        // handling runs.
                        super.onError(response);
                    }
                });
    }


    /**
     * 文件下载成功后，上报下载信息
     */
    public static void fileDownLoad(Map<String, String> map, String sid, Activity activity, String resId) {

        // The caller's map is cleared and refilled, so only sid, resId and source "1" are sent,
        // whatever else the map held.
        map.clear();
        map.put("sid", sid);
        map.put("resId", resId);
        map.put("source", "1");
        final String fileDownLoad = "https://appserver.example:8089/ymgh_service/resource/fileDownLoad";
        // Fire-and-forget: both callbacks are empty, so a failed report is neither shown nor
        // retried.
        okGoGet(activity, fileDownLoad, map, new OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }

            @Override
            public void onError(Response<String> response) {

            }
        });
    }


    /**
     * 保存网络图片
     */
    public static void saveNewsImage(final Activity mActivity, String imageUrl) {
        String[] requestpermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without write permission it only asks for it, using request code 10000, and shows a
        // toast; nothing is downloaded, so the caller must call again once permission is granted.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //请求权限再保存网络图片
            ActivityCompat.requestPermissions(mActivity, requestpermission, 10000);

            Toast.makeText(mActivity, "需要获取手机存储读写权限,才可以保存图片", Toast.LENGTH_SHORT).show();
        } else {
            // A null URL shows a busy message instead of starting a download.
            if (imageUrl != null) {
                // FileCallback() is built with no directory or name, so the library's defaults
                // pick where the image is saved.
                OkGo.<File>get(imageUrl)
                        .tag(mActivity)
                        .execute(new FileCallback() {

                            @Override
                            public void onSuccess(Response<File> response) {
                                Toast.makeText(mActivity, "图片已保存至手机Download文件夹下", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void downloadProgress(Progress progress) {
                                super.downloadProgress(progress);
                            }

                            // Errors fall through to the base handling; no toast is shown for a
                            // failed save.
                            @Override
                            public void onError(final Response<File> response) {
                                super.onError(response);
                            }
                        });
            } else {
                Toast.makeText(mActivity, "服务器繁忙，请稍后保存", Toast.LENGTH_SHORT).show();
            }
        }
    }




}
