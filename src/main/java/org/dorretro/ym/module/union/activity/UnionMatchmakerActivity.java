/*
 * Matchmaker home screen that shows a paged news list from a fixed news class and three image
 * entries for personal data, activity signup and the match list. onCreate wires the views, adapter
 * and refresh callbacks, reads the session id and union membership info, and loads the first news
 * page. onResume refetches the user's worker profile into data each time the screen comes forward.
 * onClick gates every entry on login and union membership, and gates signup and matching on a
 * profile with a non-zero worker id. onActivityResult rereads the session after LoginActivity
 * returns.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.IntentTlUtil;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.interfaces.ItemClickListener;
import org.dorretro.ym.module.news.entitiy.NewsResponse;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.adapter.UnionMatchmakerAdapter;
import org.dorretro.ym.module.union.bean.MineWorkerPersonInfoBean;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.util.UnionPersonInfo;

/**
 * 红娘页面
 */
public class UnionMatchmakerActivity extends BaseUnionActivity implements View.OnClickListener {

    private Context mContext = this;
    private Activity mActivity = this;
    private ImageView ivImageGrZl;
    private ImageView ivImageHdBm;
    private ImageView ivLjPdView;
    private TextView txt_view;
    private TextView tvGdView;
    private RecyclerView rvNewList;


    private UnionMatchmakerAdapter mUnionMatchmakerAdapter;
    /**
     * Shared with the adapter; getResponse clears it on page 1 and appends later pages.
     */
    private List<News> newsList = new ArrayList<>();
    private Map<String, String> params = new HashMap<>(2);
    private SmartRefreshLayout refreshLayout;
    private int pageIndex = 1;
    /**
     * Outgoing ActivityData reused for every navigation from this screen; only its classGroup is
     * changed before each launch.
     */
    private ActivityData activityData = new ActivityData();
    /**
     * Incoming ActivityData from the open_activity extra; its classGroup is returned as the
     * toolbar text.
     */
    private ActivityData mActivityData;
    private String sid;
    private PersonalUnionInfo.DataBean unionInfo;
    private MineWorkerPersonInfoBean workerPersonInfoBean;
    /**
     * Profile from the latest successful findMineWorkerPersonInfo; it stays null until then, which
     * onClick treats like a missing profile.
     */
    private MineWorkerPersonInfoBean.DataBean data;
@Override
protected String initToolBar(Toolbar toolbar) {
    mActivityData = getIntent().getParcelableExtra("open_activity");
    return mActivityData.getClassGroup();
}
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_maker);
        refreshLayout = findViewById(R.id.refreshLayout);
        ivImageGrZl = findViewById(R.id.iv_image_gr_zl);
        ivImageHdBm = findViewById(R.id.iv_image_hd_bm);
        ivLjPdView = findViewById(R.id.iv_lj_pd_view);
        txt_view = findViewById(R.id.txt_view);
        tvGdView = findViewById(R.id.tv_gd_view);
        rvNewList = findViewById(R.id.rv_new_list);

        ivImageGrZl.setOnClickListener(this);
        ivImageHdBm.setOnClickListener(this);
        ivLjPdView.setOnClickListener(this);

        rvNewList.setNestedScrollingEnabled(false);
        rvNewList.setLayoutManager(new LinearLayoutManager(this));
        // Tapping a row opens UnionDynamicDetailV2Activity with the News object serialized in a
        // bundle and a className extra.
        mUnionMatchmakerAdapter = new UnionMatchmakerAdapter(mContext, newsList, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                News news = newsList.get(position);
                Intent intent = new Intent();
                intent.putExtra("className", "资讯列表");
                Bundle bundle = new Bundle();
                bundle.putSerializable("news", news);
                intent.putExtras(bundle);
                intent.setClass(mContext, UnionDynamicDetailV2Activity.class);
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(int position) {

            }
        });
        rvNewList.setAdapter(mUnionMatchmakerAdapter);

        // Example: after one load-more pageIndex is 2, so the next request asks for the second
        // page of 10 and appends it.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex += 1;
            getResponse();
            // The footer closes after a fixed delay, not when the response arrives.
            refreshLayout.finishLoadMore(1000);
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            getResponse();
            refreshLayout.finishRefresh(1000, true);
        });
        // Read once here; onClick depends on sid and unionInfo, and onActivityResult refreshes
        // both after a login.
        sid = UserKeeper.readUser(this).sid;
        unionInfo = UnionPersonInfo.readUser(this);
        // 获取新闻列表
        getResponse();
    }

    /**
     * 返回当前个人信息
     */
    private void findMineWorkerPersonInfo() {
        params.put("sid", sid);
        OkGoUtil.okGoGet(mActivity, "https://app.union-service.example:8089/ymgh_service/worker/findMineWorkerPersonInfo", params, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                // Only a response code equal to UnionCommon.responseCode updates data; any other
                // code leaves the previous value in place.
                MineWorkerPersonInfoBean workerPersonInfoBean = JSON.parseObject(response.body(), MineWorkerPersonInfoBean.class);
                String responseCode = workerPersonInfoBean.getResponseCode();
                if (UnionCommon.responseCode.equals(responseCode)) {
                    data = workerPersonInfoBean.getData();
                }
            }

            @Override
            public void onError(Response<String> response) {

                ToastMyUtil.showToast(mActivity, "网络原因加载失败!!");

            }
        });

    }

    private void getResponse() {
        // Cleared first because params is also filled by findMineWorkerPersonInfo, so the sid key
        // is not sent with the news request.
        params.clear();
        // Fixed news class id, with 10 items per page.
        params.put("classId", "37");
        params.put("pageIndex", "" + pageIndex);
        final int requestPage = pageIndex;
        params.put("pageSize", "10");
        OkGoUtil.okGoPost(mContext, "https://app.union-service.example:8089/fushionbaby-appnewGH/news/v2/findNewsListByClass", params, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                NewsResponse newsResponse = JSON.parseObject(response.body(), NewsResponse.class);
                // Only code "0" is handled; other codes leave the list and the text untouched.
                if ("0".equals(newsResponse.responseCode)) {
                    if (requestPage == 1) {
                        newsList.clear();
                    }

                    newsList.addAll(newsResponse.data.newsList);

                    //设置文字
                    if (newsList.size() == 0) {
                        // The placeholder is chosen from the whole accumulated list, so an empty
                        // later page does not hide rows already shown.
                        txt_view.setText("暂无数据");
                        txt_view.setVisibility(View.VISIBLE);
                    } else {
                        txt_view.setVisibility(View.GONE);
                    }

                    mUnionMatchmakerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // On failure only the text is shown; existing rows stay.
                txt_view.setText("网络原因加载失败");
                txt_view.setVisibility(View.VISIBLE);
                if (requestPage > 1 && pageIndex == requestPage) {
                    pageIndex--;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume, so a profile saved in PersonalDataActivity is seen before the
        // next tap.
        findMineWorkerPersonInfo();
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: without a session id the user goes to LoginActivity with request
        // code LOGINREQUEST, handled in onActivityResult; a member flag of "n" stops with a toast;
        // only then is the tapped view routed.
        if (MyCommonUtil.isEmpty(sid)) {
            startActivityForResult(new Intent(mContext, LoginActivity.class), StaticNumber.LOGINREQUEST);
        } else {
            if ("n".equals(unionInfo.getIsUnionMember())) {
                ToastMyUtil.showToast(mActivity, "请加入工会");
            } else {
                switch (v.getId()) {
                    case R.id.iv_image_gr_zl:
                        openPersonalData();
                        break;
                    case R.id.iv_image_hd_bm:
                        activityData.setClassGroup("活动报名");
                        // A null data or a worker id of 0 means no profile yet, so the user is
                        // sent to personal data instead; for example, before
                        // findMineWorkerPersonInfo succeeds data is null and the tap lands on
                        // PersonalDataActivity.
                        if ((data == null) || (data.getWorkerId() == 0)) {
                            ToastMyUtil.showToast(mActivity, "请请填写个人资料");
                            openPersonalData();
                        } else {
                            IntentTlUtil.get().goActivity(mContext, UnionActivityBmActivity.class, activityData);
                        }

                        break;
                    case R.id.iv_lj_pd_view:
                        activityData.setClassGroup("匹配列表");

                        // Same profile gate as the signup entry before UnionMatchingListActivity
                        // is opened.
                        if ((data == null) || (data.getWorkerId() == 0)) {
                            ToastMyUtil.showToast(mActivity, "请请填写个人资料");
                            openPersonalData();
                        } else {
                            IntentTlUtil.get().goActivity(mContext, UnionMatchingListActivity.class, activityData);
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void openPersonalData() {
        // Overwrites the shared activityData's classGroup; each entry sets its own value again
        // before its launch.
        activityData.setClassGroup("个人资料");
        IntentTlUtil.get().goActivity(mContext, PersonalDataActivity.class, activityData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login request with code LOGINREQUEST rereads the
        // session id and membership info; data is refreshed separately by onResume.
        if (resultCode == RESULT_OK && requestCode == StaticNumber.LOGINREQUEST) {
            sid = UserKeeper.readUser(mActivity).sid;
            unionInfo = UnionPersonInfo.readUser(mActivity);
        }
    }


}
