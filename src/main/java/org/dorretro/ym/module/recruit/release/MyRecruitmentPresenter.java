/*
 * Loads, pages, deletes and refreshes the stored user's own recruitment posts for a
 * MyRecruitmentContract.View. start, refresh and loadMore all go through initData. initData posts
 * the page, a page size of 10, an empty keyword, the member id and type 2 to the same list
 * endpoint that RecruitmentPresenter calls with type 1. The reply replaces (page 1) or extends the
 * shared data list, which is passed whole to the view. del and top each send one request by entry
 * id with type 1 and report the outcome through showMsg; only del edits the local list. The view
 * must be a MyRecruitmentFragment, because initData casts it to get a Context.
 */
package org.dorretro.ym.module.recruit.release;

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
import org.dorretro.ym.module.recruit.bean.RecruitmentBean;

public class MyRecruitmentPresenter implements MyRecruitmentContract.Presenter {

    private MyRecruitmentContract.View mMyRecruitmentView;
    private int pageIndex = 1;
    /**
     * Rows from every page loaded since the last page-1 reply. It is null until the first
     * successful load, so del needs a prior load and a valid position.
     */
    private List<RecruitmentBean> data;
    private User user;

    public MyRecruitmentPresenter(MyRecruitmentContract.View myRecruitmentView) {
        mMyRecruitmentView = myRecruitmentView;
        myRecruitmentView.setPresenter(this);
    }

    @Override
    public void start() {
        initData();
    }

    private void initData() {
        user = UserKeeper.readUser(((MyRecruitmentFragment) mMyRecruitmentView).getContext());
        // Fixes the page this request is for, so the reply and the rollback check refer to it even
        // if pageIndex changes meanwhile.
        final int requestPage = pageIndex;
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", 10 + "");
        params.put("keyWord", "");
        params.put("user_id", user.memberId + "");
        params.put("type", 2 + "");
        OkHttpUtils.post().url("https://app.recruit.example:8089/fushionbaby-app/RtResumeList/queryRecruitList").params(params).build().execute(new JsonCallback<BaseResponse<List<RecruitmentBean>>>() {
            @Override
            public void onFinish() {
                mMyRecruitmentView.stopState();
            }

            @Override
            public void onResponse(BaseResponse<List<RecruitmentBean>> response, int id) {
                if (data == null)
                    data = new ArrayList<>();
                // A page-1 reply replaces the list, and any other page is appended. For example,
                // two successful pages give 20 rows, and a refresh brings the list back to the
                // first 10.
                if (requestPage == 1) {
                    data.clear();
                }
                data.addAll(response.data);
                mMyRecruitmentView.showData(data);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Rolls back a failed load-more only if pageIndex still points at that page. For
                // example, a failed page-2 request returns pageIndex to 1, so the next loadMore
                // retries page 2.
                if (requestPage > 1 && pageIndex == requestPage)
                    pageIndex--;
                mMyRecruitmentView.showMsg("网络异常", e);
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
        // The page is advanced before the request and restored if that request fails.
        pageIndex++;
        initData();
    }

    @Override
    public void del(int id, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        // type 1 is sent here, while the list request uses type 2.
        params.put("type", 1 + "");
        // The row is captured before the request and removed by identity on success, so position
        // only needs to be right when del is called.
        final RecruitmentBean target = data.get(position);
        OkHttpUtils.post()
                .url("https://app.recruit.example:8089/fushionbaby-app/RtResumeList/deleteData")
                .params(params)
                .build()
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        // Removes the item captured when del was called; if the list has been
                        // reloaded since, nothing is removed.
                        data.remove(target);
                        mMyRecruitmentView.showData(data);
                        mMyRecruitmentView.showMsg("已删除", null);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mMyRecruitmentView.showMsg("删除失败", e);
                    }
                });
    }

    @Override
    public void top(int id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        // Uses type 1, like del. Any failure shows the once-a-day message, whatever the exception.
        params.put("type", 1 + "");
        OkHttpUtils.post()
                .url("https://app.recruit.example:8089/fushionbaby-app/RtResumeList/refreshData")
                .params(params)
                .build()
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onResponse(BaseResponse<String> response, int id) {
                        // Only a message is shown; the local list is unchanged.
                        mMyRecruitmentView.showMsg("刷新成功", null);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mMyRecruitmentView.showMsg("今日已刷新，请明日再试", e);
                    }
                });
    }
}
