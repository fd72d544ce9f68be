/*
 * Loads, pages, deletes, publishes and refreshes the stored user's own job-seeking entries for a
 * MyJobContract.View. start, refresh and loadMore all go through initData. initData posts the
 * page, a page size of 10, an empty keyword, the member id and type 2, then replaces (page 1) or
 * extends the shared data list and passes the whole list to the view. del, post and top each send
 * one request by id and report the outcome through showMsg; only del changes the local list. The
 * view must be a MyJobFragment, because initData casts it to get a Context.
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
import org.dorretro.ym.module.recruit.bean.ResumeBean;

public class MyJobPresenter implements MyJobContract.Presenter {

    private MyJobContract.View mMyJobView;
    private int pageIndex = 1;
    private String keyWord = "";
    /**
     * Rows from every page loaded since the last page-1 reply. It is null until the first
     * successful load, so del needs a prior load and a valid position.
     */
    private List<ResumeBean> data;
    private User user;

    public MyJobPresenter(MyJobContract.View myJobView) {
        mMyJobView = myJobView;
        myJobView.setPresenter(this);
    }

    @Override
    public void start() {
        initData();
    }

    private void initData() {
        user = UserKeeper.readUser(((MyJobFragment) mMyJobView).getContext());
        Map<String, String> params = new HashMap<>();
        // Fixed before sending, so the reply is judged by the page it asked for even if pageIndex
        // changes meanwhile.
        final int requestPage = pageIndex;
        params.put("pageIndex", requestPage + "");
        params.put("pageSize", 10 + "");
        params.put("keyWord", "");
        params.put("user_id", user.memberId + "");
        params.put("type", 2 + "");

        OkHttpUtils.post().params(params).url("https://app.recruit.example:8089/fushionbaby-app/RecruitResume/queryResumeList").build().execute(new JsonCallback<BaseResponse<List<ResumeBean>>>() {
            @Override
            public void onFinish() {
                mMyJobView.stopState();
            }

            @Override
            public void onResponse(BaseResponse<List<ResumeBean>> response, int id) {
                if (data == null)
                    data = new ArrayList<>();
                // A page-1 reply replaces the list, and any other page is appended. For example,
                // page 1 gives rows 1 to 10 and page 2 then adds rows 11 to 20.
                if (requestPage == 1) {
                    data.clear();
                }
                data.addAll(response.data);
                mMyJobView.showData(data);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Undoes the loadMore increment only for the request that is still the latest. For
                // example, a failed page-4 request moves pageIndex back to 3, while a failed page
                // 1 leaves it at 1.
                if (requestPage > 1 && pageIndex == requestPage)
                    pageIndex--;
                mMyJobView.showMsg("网络异常", e);
            }
        });

    }

    @Override
    public void del(int id, int position) {
        // The row is captured before the request and later removed by identity, so position only
        // has to be right at call time.
        final ResumeBean target = data.get(position);
        Map<String, String> params = new HashMap<>();
        // id identifies the entry to the server, and position only locates the local row. type is
        // 2, the same value used for listing.
        params.put("id", id + "");
        params.put("type", 2 + "");
        params.put("resumeType", 2 + "");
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
                        // Removes the entry captured when del was called; if the list has
                        // been reloaded in the meantime, nothing is removed locally.
                        data.remove(target);
                        mMyJobView.showData(data);
                        mMyJobView.showMsg("已删除", null);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mMyJobView.showMsg("删除失败", e);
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
    public void post(int id) {
        // Publishes the resume id returned from ResumeActivity. Success only shows a message; this
        // call does not reload the list.
        OkHttpUtils.post().url("https://app.recruit.example:8089/fushionbaby-app/RecruitResume/applyJob").addParams("id", id + "").build().execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onResponse(BaseResponse<String> response, int id) {
                // Shows a publish-succeeded message noting the entry awaits review.
                mMyJobView.showMsg("发布成功，等待审核", null);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mMyJobView.showMsg("发布求职失败", e);
            }
        });
    }

    @Override
    public void top(int id) {
        // Sends the entry id with type 2 to the refreshData endpoint. Any failure is reported with
        // the once-a-day message, whatever the exception.
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        params.put("type", 2 + "");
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
                        // Only a message is shown; the local list is left as it is.
                        mMyJobView.showMsg("刷新成功", null);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mMyJobView.showMsg("今日已刷新，请明日再试", e);
                    }
                });
    }
}
