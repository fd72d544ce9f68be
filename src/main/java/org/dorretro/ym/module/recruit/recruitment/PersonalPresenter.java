/*
 * Pages through the resumes for one id from a remote query endpoint, ten per page, and keeps the
 * accumulated list it hands to the view. refresh resets to page 1 and reloads; loadMore advances
 * the page and appends. Every request ends the view's pull indicators in onFinish, whatever the
 * outcome.
 */
package org.dorretro.ym.module.recruit.recruitment;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.common.netwrok.BaseResponse;
import org.dorretro.ym.common.netwrok.JsonCallback;
import org.dorretro.ym.module.recruit.bean.ResumeBean;

public class PersonalPresenter implements PersonalContract.Persenter {
    private PersonalContract.View mPersonalView;
    /**
     * 1-based page number sent as pageIndex; the value 1 marks a fresh list.
     */
    private int pageIndex = 1;
    private List<ResumeBean> data;
    private final int id;

    public PersonalPresenter(PersonalContract.View personalView,int id) {
        mPersonalView=personalView;
        mPersonalView.setPresenter(this);
        this.id=id;
    }

    @Override
    public void start() {
        initData();
    }

    private void initData() {
        Map<String,String> params=new HashMap<>();
        params.put("pageIndex",""+pageIndex);
        params.put("pageSize","10");
        params.put("id",""+id);
        final int requestPage=pageIndex;
        OkHttpUtils.post().url("https://app.example:8089/fushionbaby-app/RecruitResume/queryEmploy").params(params).build().execute(new JsonCallback<BaseResponse<List<ResumeBean>>>() {
            @Override
            public void onFinish() {
                mPersonalView.stopState();
            }

            @Override
            public void onResponse(BaseResponse<List<ResumeBean>> response, int id) {
                if (data==null) {
                    data=new ArrayList<>();
                }
                // Page 1 replaces the list and later pages append, so after pages 1 and 2 the view
                // holds up to 20 items.
                if (requestPage==1) {
                    data.clear();
                }
                data.addAll(response.data);
                // The same accumulated list instance is passed on every response.
                mPersonalView.showData(data);
            }

            @Override
            public void onError(Call call, java.lang.Exception e, int id) {
                if (requestPage>1 && pageIndex==requestPage) {
                    pageIndex--;
                }
                mPersonalView.showMsg(e);
            }
        });

    }

    @Override
    public void refresh() {
        pageIndex=1;
        initData();
    }

    @Override
    public void loadMore() {
        pageIndex++;
        initData();

    }
}
