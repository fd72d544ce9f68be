/*
 * Loads one posting's details for the stored user and submits an application for it with a chosen
 * resume. start reads the saved user and requests the details. apply needs both that user and the
 * loaded posting, so it does nothing until the detail response has arrived. A successful
 * application marks the posting as applied locally, re-renders it and reports the list position
 * back to the view.
 */
package org.dorretro.ym.module.recruit.recruitment;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.common.netwrok.BaseResponse;
import org.dorretro.ym.common.netwrok.JsonCallback;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.recruit.bean.RecruitmentBean;

public class RecruitmentInformationPresenter implements RecruitmentInformationContract.Presenter {
    private RecruitmentInformationContract.View mRecruitmentInformationView;
    private int id;
    private User user;
    private RecruitmentBean data;
    /**
     * The list row of this posting, passed back unchanged through successfulApplication; -1 when
     * the screen was opened without one.
     */
    private final int position;

    public RecruitmentInformationPresenter(RecruitmentInformationContract.View recruitmentInformationView, int id, int position) {
        this.id = id;
        this.position = position;
        mRecruitmentInformationView = recruitmentInformationView;
        mRecruitmentInformationView.setPresenter(this);
    }


    @Override
    public void start() {
        initData();
    }

    private void initData() {
        // The view is cast to RecruitmentInformationFragment to get a Context, so only that
        // fragment can serve as this presenter's view.
        user = UserKeeper.readUser(((RecruitmentInformationFragment) mRecruitmentInformationView).getContext());
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + id);
        params.put("type", "1");
        params.put("user_id", "" + user.memberId);
        OkHttpUtils.post().url("https://app.example:8089/fushionbaby-app/RtResumeList/queryDetails").params(params).build().execute(new JsonCallback<BaseResponse<RecruitmentBean>>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onError(Call call, java.lang.Exception e, int id) {
                mRecruitmentInformationView.showMsg("网络异常", e);
            }

            @Override
            public void onResponse(BaseResponse<RecruitmentBean> response, int id) {
                // Kept so apply can send the posting id and update its status afterwards.
                data = response.data;
                mRecruitmentInformationView.showData(response.data);
            }
        });
    }

    @Override
    public void apply(final int resumeId) {
        // Null until the detail request succeeds, so an apply made earlier is dropped without a
        // message.
        if (data != null) {
            Map<String, String> params = new HashMap<>();
            params.put("recruit_id", "" + data.getId());
            params.put("user_id", "" + user.memberId);
            params.put("resume_id", "" + resumeId);
            OkHttpUtils.post().url("https://app.example:8089/fushionbaby-app/RtResumeList/applyRecruit").params(params).build().execute(new JsonCallback<BaseResponse<String>>() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(BaseResponse<String> response, int id) {
                    mRecruitmentInformationView.showMsg("已申请", null);
                    // Sets status 1 locally instead of reloading, so showData switches the button
                    // to its applied state and further taps are ignored.
                    data.setApplyStatus(1);
                    mRecruitmentInformationView.showData(data);
                    mRecruitmentInformationView.successfulApplication(position);
                }

                @Override
                public void onError(Call call, java.lang.Exception e, int id) {
                    // The exception is dropped; the view only gets the failure text.
                    mRecruitmentInformationView.showMsg("申请失败", null);
                }
            });
        }
    }
}
