/*
 * Lists the activities the signed-in user has signed up for, page by page, and opens a detail
 * screen for a chosen entry. onCreate builds the loading dialog, then initView finds the views and
 * reads the user's sid, and initData attaches the adapter, wires refresh and load-more, and loads
 * page 1. mineJoin is the single fetch path: it reuses the shared params map and the pageIndex
 * field and merges each response into list, which the adapter also holds. Returning from the
 * detail screen with a restart flag calls mineJoin again.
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
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.interfaces.ItemClickListener;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.adapter.UnionActivityBmAdapter;
import org.dorretro.ym.module.union.bean.ReleasePageListBean;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

public class UnionMyBmActivity extends BaseUnionActivity implements View.OnClickListener {

    /**
     * Kept as a field so the anonymous listeners and callbacks can pass this activity as the
     * context.
     */
    private Activity mActivity = UnionMyBmActivity.this;
    private RelativeLayout rl_view_page;
    private RecyclerView recycleView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Reused for every request; put overwrites the same three keys each time, so no stale values
     * build up.
     */
    private Map<String, String> params = new HashMap<>(2);
    private int pageIndex = 1;
    /**
     * Row data handed to the adapter at construction; it is changed in place and never replaced,
     * so the adapter keeps seeing it.
     */
    private List<ReleasePageListBean.DataBean.ListBean> list = new ArrayList<>();
    private UnionActivityBmAdapter mActivityBmAdapter;
    /**
     * Assigned in initToolBar from the launching intent; its class group is overwritten before it
     * is forwarded to the detail screen.
     */
    private ActivityData mActivityData;
    private EmptyLayoutTwo emptyLayout; //空数据加载UI
    private LoadingAlertDialog mLoadingAlertDialog; //加载弹出框
    private String sid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_bm);
        mLoadingAlertDialog = new LoadingAlertDialog(mActivity);
        initView();
        initData();
    }

    private void initView() {
        // The sid is read once here and used by every later request.
        sid = UserKeeper.readUser(this).sid;

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recycleView = (RecyclerView) findViewById(R.id.rv_news_list);
        rl_view_page = (RelativeLayout) findViewById(R.id.rl_view_page);
        rl_view_page.setVisibility(View.GONE);
        emptyLayout = (EmptyLayoutTwo) findViewById(R.id.empty_status_view);
    }

    private void initData() {
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        // 初始化适配器
        mActivityBmAdapter = new UnionActivityBmAdapter(mActivity, list, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The class group is set before launching so the detail screen receives it inside
                // the forwarded ActivityData.
                mActivityData.setClassGroup("活动报名");
                ReleasePageListBean.DataBean.ListBean listBean = list.get(position);
                Intent intent2 = new Intent(mActivity, UnionActivityBmDetailsActivity.class);
                intent2.putExtra("open_activity", mActivityData);
                intent2.putExtra("listBean", listBean);
                // Started for a result with code 101, which onActivityResult checks before
                // reloading.
                startActivityForResult(intent2, 101);
            }

            @Override
            public void onLongItemClick(int position) {
            }
        });
        recycleView.setAdapter(mActivityBmAdapter);

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Advancing first makes mineJoin ask for the next slice; after page 1 this requests
            // page 2 and appends its rows.
            pageIndex += 1;
            mineJoin();
            refreshLayout.finishLoadMore(1000);
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Page 1 makes the success callback clear list before adding rows.
            pageIndex = 1;
            mineJoin();
            refreshLayout.finishRefresh(1000, true);
        });

        mineJoin();
    }

    /**
     * 我的报名
     */
    private void mineJoin() {
        // The loading dialog is shown for each request and dismissed in both the success and the
        // error callback.
        mLoadingAlertDialog.show("加载中...");
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(15));
        params.put("sid", sid);
        OkGoUtil.okGoGet(mActivity, "https://union-service.example:8089/ymgh_service/worker/mineJoin", params, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                String body = response.body();
                ReleasePageListBean mRelease = JSON.parseObject(body, ReleasePageListBean.class);
                if (mRelease == null || mRelease.getData() == null) {
                    if (pageIndex > 1) {
                        pageIndex -= 1;
                    }
                    emptyLayout.setErrorType(5);
                    emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                    emptyLayout.setErrorMessage("加载失败,请稍后重试");
                    return;
                }
                // Page 1 replaces the rows and later pages append.
                List<ReleasePageListBean.DataBean.ListBean> lists = mRelease.getData().getList();
                if (pageIndex == 1) {
                    list.clear();
                }
                list.addAll(lists);
                if (lists.isEmpty() && pageIndex > 1) {
                    pageIndex -= 1;
                }

                // Empty-state type 3 when the accumulated list has no rows, type 4 otherwise.
                if (list.size() == 0) {
                    emptyLayout.setErrorType(3);
                } else {
                    emptyLayout.setErrorType(4);
                }
                mActivityBmAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
                // On failure the existing rows stay and the error image and message are shown.
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 101 that carries data whose restart extra equals "1" triggers
        // another fetch, starting again from page 1.
        if (requestCode == 101 && data != null && data.getStringExtra("restart").equals("1")) {
            pageIndex = 1;
            mineJoin();
        }
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        // mActivityData is assigned here, and the item click handler later depends on it.
        mActivityData = getIntent().getParcelableExtra("open_activity");

        return mActivityData.getClassGroup();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
}
