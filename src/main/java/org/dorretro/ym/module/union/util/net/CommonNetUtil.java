/*
 * Looks up one news item by id and, if the server returns it, opens UnionDynamicDetailV2Activity
 * with the News object in the intent extras. The request is sent asynchronously through OkGo. Its
 * callback shows a toast on network failure or on a non-"0" response code, and does nothing when
 * the code is "0" but no news object comes back.
 */
package org.dorretro.ym.module.union.util.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.hzgames.utils.StringUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.Map;

import org.dorretro.greendao.News;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.module.news.entitiy.NewsDetailResponse;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.union.activity.UnionDynamicDetailV2Activity;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;

public class CommonNetUtil {
    public static void jumpNewsRequest(final String id, Map<String, String> mParams, User user, final Activity mActivity) {
        // The map belongs to the caller and is reused; clearing it drops whatever it held before,
        // and it is left holding this request's parameters afterwards.
        mParams.clear();
        mParams.put("newsId", id);
        // sid is sent only when it is non-empty; user itself must not be null, or this line
        // throws.
        if (!StringUtils.isEmpty(user.sid)) {
            mParams.put("sid", user.sid);
        }
        OkGo.<String>post("https://app.union-service.example:8089/fushionbaby-appnewGH/news/v2/findDetailById")
                .params(mParams).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                MyCommonUtil.printLogInterfaceOkGoOnStart(request);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastMyUtil.showToast(mActivity, "网络请求失败");
            }

            @Override
            public void onSuccess(Response<String> response) {
                NewsDetailResponse newsDetailResponse = Parser.getNewsDetailResponse(response.body());
                // The parsed response, its responseCode and its data must all be non-null here; a
                // code of "0" counts as success.
                if (newsDetailResponse.responseCode.equals("0")) {
                    // A successful code with no news object ends silently, with no toast and no
                    // navigation.
                    if (newsDetailResponse.data.news != null) {
                        News news = newsDetailResponse.data.news;
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(mActivity, UnionDynamicDetailV2Activity.class);
                        // The detail activity receives the News object as a Serializable under the
                        // key "news".
                        bundle.putSerializable("news", news);
                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);
                    }
                } else {
                    // Any other code shows the server's own message.
                    ToastMyUtil.showToast(mActivity, newsDetailResponse.msg);
                }
            }
        });

    }
}
