/*
 * Loads the recruitment news list for the view in pages of ten. The first load fetches the news
 * classes and keeps the first class's id. Later loads reuse that id and request the list directly.
 * Results accumulate in one list, which is cleared when page 1 comes back and is passed whole to
 * the view.
 */
package org.dorretro.ym.module.recruit;

import android.support.annotation.NonNull;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.greendao.News;
import org.dorretro.ym.common.netwrok.BaseResponse;
import org.dorretro.ym.common.netwrok.JsonCallback;
import org.dorretro.ym.module.recruit.bean.RecruitClassBean;
import org.dorretro.ym.module.recruit.bean.RecruitListBean;

public class RecruitPresenter implements RecruitContract.Presenter {
    private RecruitContract.View mRecruitView;
    /**
     * Page to request next; refresh resets it to 1, loadMore increments it, and the error handlers
     * decrement it while it is above 1.
     */
    private int pageIndex = 1;
    /**
     * -1 until the class list has answered; initData uses it to decide whether the classes still
     * have to be fetched.
     */
    private int classId = -1;
    /**
     * Created on the first successful list response and kept across pages.
     */
    private List<News> data;

    public RecruitPresenter(@NonNull RecruitContract.View recruitView) {
        this.mRecruitView = recruitView;
        // Registers itself with the view so that the view's refresh and load-more calls reach this
        // presenter.
        mRecruitView.setPresenter(this);
    }

    public int getClassId() {
        return classId;
    }

    @Override
    public void start() {
        initData();
    }

    private void initData() {
        if (classId == -1) {
            // the class id is fetched once, then the list is loaded
            OkHttpUtils
                    .post()
                    .url("https://appserver.example:8089/fushionbaby-app/newsClass/findClasses")
                    .addParams("classGroup", "4")
                    .build()
                    .execute(new JsonCallback<BaseResponse<List<RecruitClassBean>>>() {
                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onResponse(BaseResponse<List<RecruitClassBean>> response, int id) {
                            // Takes the first class returned and only then loads its list, so the
                            // list request carries a fetched class id.
                            classId = response.data.get(0).getId();
                            initDataList();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed class fetch rolls back a load-more page and ends the list's
                            // loading state here, since no list request follows to do it.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            mRecruitView.stopState();
                            mRecruitView.showMsg("网络异常",e);
                        }
                    });
        } else {
            initDataList();
        }
    }

    private void initDataList() {
        Map<String, String> params = new HashMap<>();

        params.put("classId", classId + "");
        // The page is captured so that the response is handled by the page it asked for, even if
        // pageIndex changes before the response arrives.
        final int requestPage = pageIndex;
        params.put("pageIndex", requestPage + "");
        params.put("pageSize", "10");

        OkHttpUtils.post()
                .url("https://appserver.example:8089/fushionbaby-app/news/findNewsListByClass")
                .params(params)
                .build()
                .execute(new JsonCallback<BaseResponse<RecruitListBean>>() {
                    @Override
                    public void onFinish() {
                        mRecruitView.stopState();
                    }

                    @Override
                    public void onResponse(BaseResponse<RecruitListBean> response, int id) {
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        // Page 1 replaces the list and any other page appends. Example: after
                        // pages 1 and 2 the list holds up to 20 items, and a refresh clears it
                        // before adding the new first page.
                        if (requestPage == 1) {
                            data.clear();
                        }
                        data.addAll(response.data.getNewsList());
                        mRecruitView.showData(data);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The page is only rolled back while above 1, so pageIndex never drops
                        // below 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        mRecruitView.showMsg("网络异常",e);
                    }
                });
    }

    @Override
    public void refresh() {
        // Refresh goes back through initData, which fetches the classes again only if no class id
        // has loaded yet.
        pageIndex = 1;
        initData();
    }

    @Override
    public void loadMore() {
        // The page number is advanced before the request and rolled back on error, so a failed
        // load is retried on the next load-more.
        pageIndex++;
        initData();
    }

    @Override
    public void search(String str) {

    }
}
