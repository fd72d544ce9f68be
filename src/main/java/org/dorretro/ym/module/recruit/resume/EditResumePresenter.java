/*
 * Connects the resume view to the server. On start it reads the stored user, uses a new empty
 * ResumeBean when none was passed, and gives the bean to the view. post sends every resume field,
 * the Base64 head image set by setBase64Icon and the user id as form parameters, then reports the
 * result to the view. The constructor registers itself with the view, so creating it is the only
 * step needed before the view calls start.
 */
package org.dorretro.ym.module.recruit.resume;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.common.netwrok.BaseResponse;
import org.dorretro.ym.common.netwrok.JsonCallback;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.recruit.bean.ResumeBean;

public class EditResumePresenter implements EditResumeContract.Presenter {

    private EditResumeContract.View mEditResumeView;
    private int type;
    private final int resumeType;
    private ResumeBean data;
    private User user;
    /**
     * Empty until setBase64Icon is called, so a post without a newly picked image sends an empty
     * head_imgurl.
     */
    private String encode = "";

    public EditResumePresenter(EditResumeContract.View editResumeView, ResumeBean data, int type, int resumeType) {
        mEditResumeView = editResumeView;
        mEditResumeView.setPresenter(this);
        this.type = type;
        this.resumeType = resumeType;
        this.data = data;
    }

    @Override
    public void start() {
        initData();
    }


    private void initData() {

        // Casts the view to EditResumeFragment to get a context. user must be read here, because
        // post dereferences its memberId.
        user = UserKeeper.readUser(((EditResumeFragment) mEditResumeView).getContext());
        if (data == null) {
            data = new ResumeBean();
        }
        mEditResumeView.showData(data);
    }

    @Override
    public void post(ResumeBean data) {
        Map<String, String> params = new HashMap<>();
        params.put("name", data.getName());
        params.put("sex", data.getSex() + "");
        params.put("birthday", data.getBirthday());
        params.put("education", data.getEducation());
        params.put("work_time", data.getWorkTime());
        params.put("phone", data.getPhone());
        params.put("monthly_salary", data.getMonthlySalary());
        params.put("position", data.getPosition());
        params.put("work_address", data.getWorkAddress());
        params.put("work_history", data.getWorkHistory());
        params.put("self_evaluation", data.getSelfEvaluation());
        params.put("head_imgurl", encode);
        params.put("user_id", user.memberId + "");
        params.put("type", type+"");
        // Type 2 edits an existing resume and also sends its id and resumeType; any other type
        // sends neither.
        if(type==2) {
            params.put("id", data.getId() + "");
            params.put("resumeType", resumeType+"");
        }
        OkHttpUtils.post()
                .url("https://app.example:8089/fushionbaby-app/RtResumeList/editResumeMap")
                .params(params)
                .build()
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        // Any reply that reaches onResponse counts as success; the body is not
                        // examined. resumeType 1 gives the plain edit message, type 1 gives the
                        // created message, and other types give edited-awaiting-review.
                        if(resumeType==1){
                            mEditResumeView.postResponse("修改成功");
                        }else {
                            if (type == 1) {// 新增
                                mEditResumeView.postResponse("创建成功");
                            } else {// 修改
                                mEditResumeView.postResponse("修改成功,等待审核");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network or parse failures show the view's upload-failed toast and leave
                        // the form open.
                        mEditResumeView.postError();
                    }
                });
    }

    @Override
    public void setBase64Icon(String encode) {
        this.encode = encode;
    }

    /**
     * Maps null to an empty string and returns any other string unchanged.
     */
    private String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
