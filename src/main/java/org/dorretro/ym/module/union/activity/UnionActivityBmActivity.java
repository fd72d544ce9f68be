/*
 * Shows a paged, pull-to-refresh list of union activities open for sign-up, with a banner above
 * the list and a title-bar shortcut to the user's own sign-ups. onCreate binds the views first,
 * then sets up the adapter and the refresh listeners, and then fires the first request. Every
 * fetch goes through activityReleasePageList, which either rebuilds or extends the shared list and
 * then tells the adapter. Tapping a row opens the detail screen for a result, and a returned
 * "restart" flag triggers a reload.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.greendao.MainBanner;
import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.ui.viewpager.AutoScrollViewPager;
import org.dorretro.ym.common.util.IntentTlUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.interfaces.ItemClickListener;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.adapter.UnionActivityBmAdapter;
import org.dorretro.ym.module.union.bean.ReleasePageListBean;
import org.dorretro.ym.module.union.view.BannerViewUtil;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

/**
 * @category 工会活动报名列表
 */
public class UnionActivityBmActivity extends BaseUnionActivity implements View.OnClickListener {

    private Activity mActivity = this;
    private RecyclerView recycleView;
    /**
     * Query parameters are reused across requests; each fetch overwrites the same three keys
     * instead of building a new map.
     */
    private Map<String, String> params = new HashMap<>(2);
    //当前页码
    private int pageIndex = 1;
    /**
     * Session id, read once from the stored user in initView and sent with every list request.
     */
    private String sid;
    private TextView tv_title_menu;
    //条幅广告实体类
    private List<MainBanner> bannerList = new ArrayList<>();
    //Banner容器
    private BannerViewUtil mBannerViewUtil;
    //指示点
    private LinearLayout ballLine;
    //banner视图
    private AutoScrollViewPager bannerViewPager;

    private EmptyLayoutTwo emptyLayout;

    private UnionActivityBmAdapter mActivityBmAdapter;
    /**
     * Read from the launching intent in initToolBar. The same instance is changed and passed on to
     * both the my-sign-ups screen and the detail screen, so its class group is whatever the last
     * click set.
     */
    private ActivityData mActivityData;
    /**
     * Backing list, shared by reference with the adapter. It must be changed in place and followed
     * by notifyDataSetChanged, never replaced.
     */
    private List<ReleasePageListBean.DataBean.ListBean> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private LoadingAlertDialog mLoadingAlertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_bm);
        mLoadingAlertDialog = new LoadingAlertDialog(mActivity);
        initView();
        initData();
    }

    private void initView() {
        sid = UserKeeper.readUser(this).sid;
        bannerViewPager = (AutoScrollViewPager) findViewById(R.id.union_viewpager_pic);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recycleView = (RecyclerView) findViewById(R.id.rv_news_list);
        ballLine = (LinearLayout) findViewById(R.id.ll_union_ball_line);
        emptyLayout = (EmptyLayoutTwo) findViewById(R.id.empty_status_view);
        tv_title_menu = (TextView) findViewById(R.id.title_menu);
        tv_title_menu.setText("我的报名");
        // This handler dereferences mActivityData, which is assigned only in initToolBar, so
        // initToolBar must have run before a tap.
        tv_title_menu.setOnClickListener(v -> {
            mActivityData.setClassGroup("我的报名");
            IntentTlUtil.get().goActivity(mActivity, UnionMyBmActivity.class, mActivityData);
        });

    }

    private void initData() {
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        mActivityBmAdapter = new UnionActivityBmAdapter(mActivity, list, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The class group is overwritten to "活动报名" before the shared ActivityData is
                // handed on, because the title menu may have set it to "我的报名".
                mActivityData.setClassGroup("活动报名");
                ReleasePageListBean.DataBean.ListBean listBean = list.get(position);
                Intent intent = new Intent(mActivity, UnionActivityBmDetailsActivity.class);
                intent.putExtra("open_activity", mActivityData);
                intent.putExtra("listBean", listBean);
                // Request code 101 is the one onActivityResult checks when deciding whether to
                // reload.
                startActivityForResult(intent, 101);
            }

            @Override
            public void onLongItemClick(int position) {

            }
        });
        recycleView.setAdapter(mActivityBmAdapter);

        // Load-more advances the page first, so the callback sees pageIndex greater than 1 and
        // appends. The indicator closes after a fixed 1000 ms delay, whenever the response
        // actually arrives.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            activityReleasePageList();
            refreshLayout.finishLoadMore(1000);
        });

        // Refresh resets to page 1, which makes the success callback clear the list before adding
        // the new rows.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            activityReleasePageList();
            refreshLayout.finishRefresh(1000, true);
        });

        // The banner is set up with the still-empty bannerList; nothing in this class fills it.
        mBannerViewUtil = new BannerViewUtil(mActivity, ballLine, bannerViewPager);
        mBannerViewUtil.setBanner(bannerList);
        activityReleasePageList();
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        mActivityData = getIntent().getParcelableExtra("open_activity");
        return mActivityData.getClassGroup();
    }

    /**
     *  工会活动区列表
     */
    private void activityReleasePageList() {
        // Page size is fixed at 15, so page 3, for example, covers rows 31 to 45.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(15));
        params.put("sid", sid);
        mLoadingAlertDialog.show("加载中...");
        OkGoUtil.okGoGet(mActivity, "https://service.example:8089/ymgh_service/worker/statistics/activityReleasePageList", params, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                String body = response.body();
                ReleasePageListBean mRelease = JSON.parseObject(body, ReleasePageListBean.class);
                if (mRelease == null || mRelease.getData() == null) {
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    emptyLayout.setErrorType(5);
                    emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                    emptyLayout.setErrorMessage("加载失败,请稍后重试");
                    return;
                }
                List<ReleasePageListBean.DataBean.ListBean> lists = mRelease.getData().getList();
                // Example: after a pull-to-refresh, pageIndex is 1, so the old rows are dropped
                // before the new page is added. On page 2 the new rows are appended after the
                // existing ones.
                if (pageIndex == 1) {
                    list.clear();
                }
                list.addAll(lists);
                if (lists.isEmpty() && pageIndex > 1) {
                    pageIndex--;
                }
                // The empty state is chosen from the total list size, not from the page just
                // fetched, so an empty later page still shows the filled state.
                if (list.size() == 0) {
                    emptyLayout.setErrorType(3);
                } else {
                    emptyLayout.setErrorType(4);
                }
                mActivityBmAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<String> response) {
                // On failure the list keeps its rows and a load-more page is stepped back; the
                // empty layout switches to a network-error image and message.
                mLoadingAlertDialog.dismiss();
                if (pageIndex > 1) {
                    pageIndex--;
                }
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101){
            // Reloads only when the detail screen returns a "restart" extra of "1", which it sets
            // after a successful sign-up or cancellation.
            if (data != null && data.getStringExtra("restart").equals("1")) {
                pageIndex = 1;
                activityReleasePageList();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
