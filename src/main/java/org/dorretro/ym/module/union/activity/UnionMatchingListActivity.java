/*
 * Shows a paged list of workers for the union matchmaking feature, in one of two modes chosen by
 * the tag of the ActivityData passed in as the open_activity extra. onCreate builds the views,
 * then detailList fetches the current user's detail record, creates the adapter around it and only
 * then loads the first page. That page comes from the smart-match request when the tag is empty,
 * or from the my-connections request otherwise. Both list requests share the params map, pageIndex
 * and list. Refresh and load-more pick the request by the title menu's visibility, which initView
 * sets from the same tag.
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
import android.widget.TextView;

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
import org.dorretro.ym.common.util.IntentTlUtil;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.interfaces.ItemClickListener;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.adapter.UnionMatchingListAdapter;
import org.dorretro.ym.module.union.bean.DetailListBean;
import org.dorretro.ym.module.union.bean.IntentionWorkerBean;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

public class UnionMatchingListActivity extends BaseUnionActivity implements View.OnClickListener {

    private Activity mActivity = this;
    private TextView tv_title_menu;
    /**
     * Backing list shared with the adapter; each list request replaces it on page 1, appends to it
     * on later pages, then notifies the adapter.
     */
    private List<IntentionWorkerBean.DataBean.ListBean> list = new ArrayList<>();
    private EmptyLayoutTwo emptyLayout;
    private LoadingAlertDialog mLoadingAlertDialog;
    private UnionMatchingListAdapter mUnionMatchingListAdapter;
    private RecyclerView recycleView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Reused for every request; each call puts its own keys, overwriting values of the same name
     * from earlier calls.
     */
    private Map<String, String> params = new HashMap<>(2);
    private String sid;
    /**
     * Assigned in initToolBar from the open_activity extra; initView and detailList read its tag,
     * so it must be set before initView runs.
     */
    private ActivityData mActivityData;
    /**
     * One-based page number; refresh resets it to 1 and load-more increments it before the request
     * is sent.
     */
    private int pageIndex = 1;
    private DetailListBean detailListBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_matching);
        mLoadingAlertDialog = new LoadingAlertDialog(mActivity);
        initView();
        initData();
    }


    private void initView() {
        sid = UserKeeper.readUser(this).sid;
        refreshLayout = findViewById(R.id.refreshLayout);
        recycleView = findViewById(R.id.rv_news_list);
        tv_title_menu = findViewById(R.id.title_menu);
        emptyLayout = findViewById(R.id.empty_status_view);
        //我的牵线界面代码
        tv_title_menu.setText("我的牵线");
        // An empty tag means smart-match mode, which shows the menu entry; a set tag, such as "my"
        // from the click below, hides it. This visibility later serves as the mode flag for
        // refresh and load-more.
        String tag = mActivityData.getTag();
        if (MyCommonUtil.isEmpty(tag)) {
            tv_title_menu.setVisibility(View.VISIBLE);
        } else {
            tv_title_menu.setVisibility(View.GONE);
        }
        // Opens a new instance of this same screen with tag "my", so that instance hides its menu
        // and loads the my-connections list instead. The shared mActivityData is changed in place
        // before it is passed on.
        tv_title_menu.setOnClickListener(v -> {
            mActivityData.setClassGroup("我的牵线");
            mActivityData.setTag("my");
            IntentTlUtil.get().goActivity(mActivity, UnionMatchingListActivity.class, mActivityData);
        });
    }

    private void initData() {
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(this));

        // Example: after two load-mores pageIndex is 3, so the request asks for the third page of
        // 15 and its rows are appended to the existing ones.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            int visibility = tv_title_menu.getVisibility();
            if (visibility == View.VISIBLE) {
                intentionWorker();
            } else {
                tradeUnionConnectionPageList();
            }
            // The footer is closed after a fixed delay, independent of when the response arrives.
            refreshLayout.finishLoadMore(1000);
        });
        // Resetting to 1 makes the success callback clear the list before it adds the first page
        // again.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            int visibility = tv_title_menu.getVisibility();
            if (mUnionMatchingListAdapter == null) {
                // the detail request failed: a pull asks again, and its answer loads page one
                detailList();
            } else if (visibility == View.VISIBLE) {
                intentionWorker();
            } else {
                tradeUnionConnectionPageList();
            }
            refreshLayout.finishRefresh(1000, true);
        });

        // List loading starts only from here, because the adapter that the list callbacks notify
        // is created inside detailList's success path.
        detailList();
    }



    /**
     * 加载详情后创建列表适配器，再按标记加载对应列表
     */
    private void detailList() {
        // On the non-login path this dialog is left showing and is dismissed by the callback of
        // the list request that follows.
        mLoadingAlertDialog.show("加载中...");
        params.put("sid", sid);
        OkGoUtil.okGoGet(mActivity, "https://app.union-service.example:8089/ymgh_service/worker/detailList", params, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                detailListBean = JSON.parseObject(response.body(), DetailListBean.class);
                String responseCode = detailListBean.getResponseCode();
                // When the code equals UnionCommon.responseCode201, the user is sent to
                // LoginActivity and neither the adapter nor a list request is created.
                if (UnionCommon.responseCode201.equals(responseCode)) {
                    mLoadingAlertDialog.dismiss();
                    ToastMyUtil.showToast(mActivity, "请重新登录!");
                    startActivityForResult(new Intent(mActivity, LoginActivity.class), StaticNumber.LOGINREQUEST);
                } else {
                    // The adapter gets the same list instance the requests fill, plus the detail
                    // record. Tapping a row opens UnionMemberDetailsActivity with that row, the
                    // detail record and mActivityData relabelled as the member-details group.
                    mUnionMatchingListAdapter = new UnionMatchingListAdapter(mActivity, list, detailListBean, new ItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    IntentionWorkerBean.DataBean.ListBean listBean = list.get(position);
                                    mActivityData.setClassGroup("会员详情");
                                    Intent intent = new Intent(mActivity, UnionMemberDetailsActivity.class);
                                    intent.putExtra("open_activity", mActivityData);
                                    intent.putExtra("listBean", listBean);
                                    intent.putExtra("detailListBean", detailListBean);
                                    startActivity(intent);
                                }

                                @Override
                                public void onLongItemClick(int position) {

                                }
                            }
                    );
                    recycleView.setAdapter(mUnionMatchingListAdapter);
                    // Same tag test as initView, so the first page comes from the same request
                    // that refresh and load-more will use.
                    String tag = mActivityData.getTag();
                    if (MyCommonUtil.isEmpty(tag)) {
                        intentionWorker();
                    } else {
                        tradeUnionConnectionPageList();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                // Shows the error state with a network-failure message; the list and adapter are
                // left as they were.
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");
            }
        });
    }

    /**
     * 我的牵线
     */
    private void tradeUnionConnectionPageList() {
        mLoadingAlertDialog.show("加载中...");
        final int requestedPage = pageIndex;
        // Sends the session id with the page number and a fixed page size of 15.
        params.put("sid", sid);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(15));
        OkGoUtil.okGoGet(mActivity, "https://app.union-service.example:8089/ymgh_service/worker/tradeUnionConnectionPageList", params, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                String body = response.body();
                IntentionWorkerBean mIntenttion = JSON.parseObject(body, IntentionWorkerBean.class);

                IntentionWorkerBean.DataBean data = mIntenttion.getData();
                List<IntentionWorkerBean.DataBean.ListBean> mListBeanX = data == null ? null : data.getList();
                // On page 1 the old rows are dropped first, so a pull-to-refresh replaces the list
                // rather than duplicating it.
                if (mListBeanX != null) {
                    if (requestedPage == 1) {
                        list.clear();
                    }
                    list.addAll(mListBeanX);
                }
                // The empty-layout state is chosen from the whole accumulated list, not just this
                // page, so an empty later page keeps the rows already shown.
                if (list.size() == 0) {
                    emptyLayout.setErrorType(3);
                } else {
                    emptyLayout.setErrorType(4);
                }
                if (mUnionMatchingListAdapter != null) {
                    mUnionMatchingListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                if (requestedPage > 1 && pageIndex == requestedPage) {
                    pageIndex = requestedPage - 1;
                }
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");
            }
        });
    }

    /**
     * 智能匹配请求
     */
    private void intentionWorker() {
        mLoadingAlertDialog.show("加载中...");
        final int requestedPage = pageIndex;
        params.put("sid", sid);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(15));
        // Adds quickMatch as "0" alongside the paging keys.
        params.put("quickMatch", "0");
        OkGoUtil.okGoGet(mActivity, "https://app.union-service.example:8089/ymgh_service/worker/intentionWorker", params, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                String body = response.body();
                IntentionWorkerBean mIntenttion = JSON.parseObject(body, IntentionWorkerBean.class);
                IntentionWorkerBean.DataBean data = mIntenttion.getData();
                // Rows are taken only when the data reports success; otherwise the list keeps its
                // contents, but the empty state and adapter are still refreshed below.
                boolean success = data != null && data.isSuccess();
                if (success) {
                    List<IntentionWorkerBean.DataBean.ListBean> mListBeanX = data.getList();
                    if (requestedPage == 1) {
                        list.clear();
                    }
                    list.addAll(mListBeanX);

                }
                if (list.size() == 0) {
                    emptyLayout.setErrorType(3);
                } else {
                    emptyLayout.setErrorType(4);
                }
                if (mUnionMatchingListAdapter != null) {
                    mUnionMatchingListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                if (requestedPage > 1 && pageIndex == requestedPage) {
                    pageIndex = requestedPage - 1;
                }
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");
            }
        });

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        // Also the only source of mActivityData for this screen; the returned classGroup is the
        // toolbar text, for example "我的牵线" for instances opened from the menu.
        mActivityData = getIntent().getParcelableExtra("open_activity");
        return mActivityData.getClassGroup();
    }
}
