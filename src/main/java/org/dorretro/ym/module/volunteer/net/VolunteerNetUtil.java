/*
 * Looks up a volunteer member by id with an OkGo GET request and, when the reply carries a
 * non-empty telephone, hands it to ViewUpdateUtil.callPhone, which asks for the call permission
 * before dialing. All work after the request runs inside the StringCallback. A failed request does
 * nothing beyond the base handling, so no call is made.
 */
package org.dorretro.ym.module.volunteer.net;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.volunteer.bean.VolunteerMemberBean;
import org.dorretro.ym.module.volunteer.view.ViewUpdateUtil;

public class VolunteerNetUtil {

    /**
     * 跳转拨打电话
     *
     * @param mActivity
     * @param memberId
     */
    public static void jumpGetRequest(final Activity mActivity, String memberId) {
        // The member id is sent as a query parameter, and the Activity is captured only so the
        // dial can start once the reply arrives.
        OkGo.<String>get("https://api.example:8089/fushionbaby-app/member/memberInfoByMemberId")
                .params("memberId", memberId)
                .execute(new StringCallback() {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Logs the outgoing request before it is sent.
                        MyCommonUtil.printLogInterfaceOkGoOnStart(request);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        LogUtil.d(UnionCommon.TAG, body);
                        // fastjson maps the raw body onto VolunteerMemberBean, and the null check
                        // below also covers a body that parses to nothing.
                        VolunteerMemberBean volunteerMemberBean = JSONObject.parseObject(body, VolunteerMemberBean.class);
                        // A body without a data object makes data null, and no call is then
                        // attempted.
                        VolunteerMemberBean.DataBean data = volunteerMemberBean == null ? null : volunteerMemberBean.getData();
                        if (data == null) {
                            return;
                        }
                        String telephone = data.getTelephone();
                        // An empty or missing telephone ends here silently, and only a non-empty
                        // number reaches the permission and dial path.
                        if (!MyCommonUtil.isEmpty(telephone)) {
                            ViewUpdateUtil.callPhone(mActivity, telephone);

                        }
                    }
                });
    }
}
