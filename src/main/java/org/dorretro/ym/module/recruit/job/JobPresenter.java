/*
 * Loads resumes page by page for the JobContract view, keeping the current page, the search
 * keyword and all rows loaded so far. refresh and search restart from page 1, and loadMore moves
 * to the next page. Each request sends the stored keyword with a page size of 10. The view must be
 * a JobFragment, since its context is used to read the saved user before each request.
 */
package org.dorretro.ym.module.recruit.job;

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

public class JobPresenter implements JobContract.Presenter {
    private JobContract.View mJobView;
    private int pageIndex = 1;
    private User user;
    private String keyWord = "";
    private List<ResumeBean> data;

    public JobPresenter(JobContract.View jobView) {
        mJobView = jobView;
        mJobView.setPresenter(this);
    }

    @Override
    public void start() {
        iniData();
    }

    private void iniData() {
        user = UserKeeper.readUser(((JobFragment) mJobView).getContext());
        Map<String, String> params = new HashMap<String, String>();
        // Captured so that the callbacks know which page this response belongs to, even if
        // pageIndex has moved on since.
        final int requestPage = pageIndex;
        params.put("pageIndex", requestPage + "");
        params.put("pageSize", "10");
        params.put("keyWord", keyWord);
        params.put("user_id", user.memberId + "");
        params.put("type", "1");
        OkHttpUtils
                .post()
                .url("https://app.server.example:8089/fushionbaby-app/RecruitResume/queryResumeList")
                .params(params)
                .build()
                .execute(new JsonCallback<BaseResponse<List<ResumeBean>>>() {
                    @Override
                    public void onFinish() {
                        mJobView.stopState();
                    }

                    @Override
                    public void onResponse(BaseResponse<List<ResumeBean>> response, int id) {
                        if (data == null) {
                            data = new ArrayList<ResumeBean>();
                        }
                        // A first-page response replaces the list instead of adding to it, which
                        // is how refresh and search drop old rows.
                        if (requestPage == 1) {
                            data.clear();
                        }
                        // Appends even when a page comes back empty.
                        data.addAll(response.data);
                        mJobView.showData(data);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only a failed later page is rolled back, and only if no refresh or other
                        // load changed pageIndex meanwhile; for example, with pageIndex at 2,
                        // loadMore raises it to 3, the request fails, and it returns to 2.
                        if (requestPage > 1 && pageIndex == requestPage) {
                            pageIndex--;
                        }
                        mJobView.showMsg(e);
                    }
                });

    }

    @Override
    public void refresh() {
        pageIndex = 1;
        iniData();
    }

    @Override
    public void loadMore() {
        // Raises the page before requesting it; a failed load is rolled back, so the next
        // loadMore requests that page again.
        pageIndex++;
        iniData();
    }

    @Override
    public void search(String query) {
        keyWord = query;
        refresh();
    }
}
