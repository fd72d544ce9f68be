/*
 * Fetches one resume's details when started and hands the result to its view. The id and resume
 * type come from the constructor. The constructor also registers the presenter with the view, so
 * the view can call start once its layout exists. A successful response passes its data straight
 * to showData, and a failure goes to showMsg.
 */
package org.dorretro.ym.module.recruit.job;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.common.netwrok.BaseResponse;
import org.dorretro.ym.common.netwrok.JsonCallback;
import org.dorretro.ym.module.recruit.bean.ResumeBean;

public class JobInformationPresenter implements JobInformationContract.Presenter {
    private final int type;
    private JobInformationContract.View mJobInformationView;
    private int id;

    public JobInformationPresenter(JobInformationContract.View jobInformationView, int id, int type) {
        this.id = id;
        mJobInformationView = jobInformationView;
        this.type = type;
        mJobInformationView.setPresenter(this);
    }

    @Override
    public void start() {
        initData();
    }

    private void initData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id + "");
        // The type parameter is fixed here, while the constructor's type is sent as resumeType.
        params.put("type", "2");
        params.put("resumeType", type + "");
        OkHttpUtils
                .post()
                .url("https://app.server.example:8089/fushionbaby-app/RtResumeList/queryDetails")
                .params(params)
                .build()
                .execute(new JsonCallback<BaseResponse<ResumeBean>>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onResponse(BaseResponse<ResumeBean> response, int id) {
                        mJobInformationView.showData(response.data);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mJobInformationView.showMsg(e);
                    }
                });

    }
}
