/*
 * Loads the current user's resumes from the server ten per page and keeps them in one growing
 * list. After each page arrives it pushes that list to the view, and deletions remove a row from
 * the same list. pageIndex is shared by refresh, loadMore and the response callbacks. Each request
 * remembers the page it asked for, so late answers for a page that is no longer current are
 * dropped.
 */
package org.dorretro.ym.module.recruit.resume;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.common.netwrok.BaseResponse;
import org.dorretro.ym.common.netwrok.JsonCallback;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.recruit.bean.ResumeBean;

public class ResumePresenter implements ResumeContract.Presenter {
    private ResumeContract.View mResumeView;
    /**
     * The page last requested, starting at 1; responses for any other page are ignored.
     */
    private int pageIndex;
    /**
     * Created on the first response and reused; holds every loaded page in order.
     */
    private List<ResumeBean> data;
    private User user;

    public ResumePresenter(ResumeContract.View resumeView) {
        pageIndex = 1;
        this.mResumeView = resumeView;
        this.mResumeView.setPresenter(this);
    }

    @Override
    public void start() {
        initData();
    }

    /**
     * 获取数据
     */
    private void initData() {
        // The view is cast to ResumeFragment to obtain a Context, so this presenter works only
        // with that view class.
        user = UserKeeper.readUser(((ResumeFragment) mResumeView).getContext());
        Map<String, String> params = new HashMap<>();
        // Captured so the callbacks can compare the page they asked for with pageIndex at reply
        // time.
        final int page = pageIndex;
        params.put("pageIndex", page + "");
        params.put("pageSize", "10");
        params.put("keyWord", "");
        params.put("user_id", user.memberId + "");
        params.put("type", "3");
        OkHttpUtils.post()
                .url("https://api.example:8089/app/RecruitResume/queryResumeList")
                .params(params)
                .build()
                .execute(new JsonCallback<BaseResponse<List<ResumeBean>>>() {
                    @Override
                    public void onFinish() {
                        // Ends the pull or load-more animation whatever the outcome.
                        mResumeView.stopState();
                    }

                    @Override
                    public void onResponse(BaseResponse<List<ResumeBean>> response, int id) {
                        // Example: loadMore raises pageIndex to 2, then a refresh resets it to 1;
                        // the page-2 reply arrives with page 2 not equal to 1 and is dropped.
                        if (page != pageIndex) return;
                        if (data == null) data = new ArrayList<>();
                        // Page 1 replaces the list; later pages append.
                        if (page == 1) {
                            data.clear();
                        }
                        data.addAll(response.data);
                        mResumeView.showData(data);

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mResumeView.showMsg("网络异常", e);
                        // Only a current page above 1 rolls back, so a failed refresh keeps
                        // pageIndex at 1 and a stale failure cannot undo a newer move.
                        if (page > 1 && page == pageIndex) pageIndex--;
                    }
                });
    }

    @Override
    public void refresh() {
        pageIndex = 1;
        initData();
    }

    @Override
    public void loadMore() {
        // The page grows before the request; a failed request rolls it back.
        pageIndex++;
        initData();
    }

    @Override
    public void del(int id, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        params.put("type", "2");
        params.put("resumeType", "1");
        // Looked up before the request, so position must index the presenter's list as it stands
        // now.
        final ResumeBean target = data.get(position);
        OkHttpUtils.post()
                .url("https://api.example:8089/app/RtResumeList/deleteData")
                .params(params)
                .build()
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        // Removal goes by the row captured at tap time, so a refresh landing
                        // first cannot shift it.
                        data.remove(target);
                        mResumeView.showData(data);
                        mResumeView.showMsg("已删除", null);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mResumeView.showMsg("删除失败", e);
                    }
                });

    }
}
