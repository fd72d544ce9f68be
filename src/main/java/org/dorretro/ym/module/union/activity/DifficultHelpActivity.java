/*
 * Shows a paged list of news items fetched by POST, plus two entry buttons: one opens
 * ApplyForHelpActivity, the other routes by login and union state. A user who is not logged in
 * goes to LoginActivity. A logged-in user goes to ApplyForSettlementListActivity, or back through
 * FindPersonUnionInfo.accreditMemberToUnion when no unionId is stored in the "union" preferences.
 * onCreate binds views, and initWidget then installs the adapter and the refresh and load-more
 * listeners and issues the first fetch. Every fetch shares pageIndex and newsList with the
 * adapter, which reads newsList directly. onResume rereads sid on each return, so a login finished
 * in LoginActivity is seen by the next click.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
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
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.IntentTlUtil;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.news.entitiy.NewsResponse;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.view.FindPersonUnionInfo;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

/**
 * 帮扶救助
 */
public class DifficultHelpActivity extends BaseUnionActivity implements View.OnClickListener {
    /**
     * Context used for requests, preferences, inflation and Glide loads.
     */
    private Activity mActivity;
    private EmptyLayoutTwo emptyLayout;
    private LinearLayout tvUnionMutualGuarantee;
    private LinearLayout tvUnionApplyHelp;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvServiceList;
    private ServiceDynamicAdapter adapter;
    /**
     * Reread in every onResume; an empty value makes the apply-help button open LoginActivity
     * instead.
     */
    private String sid;
    private int unionId;

    /**
     * One instance reused for every launch of ApplyForHelpActivity; its classGroup is set again on
     * each click.
     */
    private ActivityData activityData = new ActivityData();

    /**
     * Backing list the adapter reads directly; it is cleared only when a page-1 response succeeds.
     */
    private List<News> newsList = new ArrayList<>();
    /**
     * Reused request map, cleared before each fetch so no earlier keys are sent.
     */
    private Map<String, String> mParams = new HashMap<>();
    /**
     * One-based page counter: refresh sets it to 1 and load-more increments it before requesting.
     */
    private int pageIndex = 1;
    private ActivityData mActivityData;

    @Override
    protected String initToolBar(Toolbar toolbar) {
        // The launching intent must carry an "open_activity" extra, because its classGroup becomes
        // the toolbar title.
        mActivityData = getIntent().getParcelableExtra("open_activity");
        return mActivityData.getClassGroup();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_union_service);
        mActivity = this;

        emptyLayout = (EmptyLayoutTwo) findViewById(R.id.empty_status_view);
        tvUnionMutualGuarantee = (LinearLayout) findViewById(R.id.tv_union_mutual_guarantee);
        tvUnionApplyHelp = (LinearLayout) findViewById(R.id.tv_union_apply_help);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvServiceList = (RecyclerView) findViewById(R.id.rv_service_list);
        tvUnionMutualGuarantee.setOnClickListener(this);
        tvUnionApplyHelp.setOnClickListener(this);
        initWidget();

    }

    protected void initWidget() {
        adapter = new ServiceDynamicAdapter();
        rvServiceList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvServiceList.setAdapter(adapter);
        // Pull-to-refresh restarts from page 1; finishRefresh ends the indicator after a fixed
        // 1000 ms delay, whenever the response arrives.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex=1;
            serviceDynamicResponse();
            refreshLayout.finishRefresh(1000,true);
        });
        // For example, after two load-mores pageIndex is 3, and successful pages have appended up
        // to 30 items to newsList.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            serviceDynamicResponse();
            refreshLayout.finishLoadMore(1000);
        });
        // Initial load of page 1.
        serviceDynamicResponse();
    }

    @Override
    public void onResume() {
        super.onResume();
        sid = UserKeeper.readUser(mActivity).sid;
        // Called on every resume, including the first one right after onCreate.
        accreditMemberToUnion();
    }

    private void serviceDynamicResponse() {
        // pageSize is fixed at 10, so only pageIndex changes between requests.
        mParams.clear();
        final int requestPage = pageIndex;
        mParams.put("pageIndex", "" + pageIndex);
        mParams.put("pageSize", "10");
        OkGoUtil.okGoPost(mActivity, "https://api.example:8089/fushionbaby-appnewGH/server/v1/newsList?", mParams, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Shows the list again before parsing, because an earlier empty or error result
                // may have hidden it.
                refreshLayout.setVisibility(View.VISIBLE);
                NewsResponse newsResponse = JSON.parseObject(response.body(), NewsResponse.class);
                // Only responseCode "0" changes the data; any other code leaves the list and the
                // views as they were.
                if ("0".equals(newsResponse.responseCode)) {
                    // Page 1 replaces the list and later pages append to it.
                    if (requestPage == 1) {
                        newsList.clear();
                    }
                    newsList.addAll(newsResponse.data.newsList);
                    // Tests the whole accumulated list, so an empty later page keeps the items
                    // already shown.
                    if (0 == newsList.size()) {
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorMessage("暂无数据");
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setErrorType(4);
                    }
                    adapter.notifyDataSetChanged();
                } else if (requestPage > 1 && pageIndex == requestPage) {
                    pageIndex--;
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A network failure hides the list and shows the empty view with its own image and
                // message; newsList is kept.
                refreshLayout.setVisibility(View.GONE);
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");
                if (requestPage > 1 && pageIndex == requestPage) {
                    pageIndex--;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_union_mutual_guarantee:  //互助保障
                activityData.setClassGroup("帮扶救助");
                IntentTlUtil.get().goActivity(this,ApplyForHelpActivity.class, activityData);
                break;
            case R.id.tv_union_apply_help:
                // An empty sid means no login; requestCode LOGINREQUEST has no handling here, and
                // the new sid is picked up by onResume when the user returns.
                if (MyCommonUtil.isEmpty(sid)){
                    startActivityForResult(new Intent(mActivity, LoginActivity.class),StaticNumber.LOGINREQUEST);
                } else {
                    // Reads unionId from the "union" preferences with a default of 0; 0 triggers
                    // accreditMemberToUnion instead of opening the list.
                    unionId = mActivity.getSharedPreferences("union", Context.MODE_PRIVATE).getInt("unionId", 0);
                    if (unionId == 0){
                        accreditMemberToUnion();
                    }else {
                        startActivity(new Intent(this,ApplyForSettlementListActivity.class));
                    }
                }
                break;
        }
    }



    private void accreditMemberToUnion() {
        FindPersonUnionInfo.accreditMemberToUnion(sid, mActivity);
    }


    /**
     * Inner adapter that binds newsList entries directly, so any change to newsList must be
     * followed by a notify call.
     */
    class ServiceDynamicAdapter extends RecyclerView.Adapter<ServiceDynamicAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mActivity).
                    inflate(R.layout.item_union_dynamic_page, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final News news = newsList.get(position);
            Glide.with(mActivity)
                    .load(news.getIconUrls())
                    .placeholder(R.mipmap.union_img_sy_pic)
                    .transform(new GlideRoundTransform(mActivity, 2))
                    .into(holder.img);
            holder.name.setText(news.getTitle());
            holder.time.setText(TimeUtil.getYMD(news.getCheckTime()));
            holder.browse.setText(news.getHints());
            // Each click passes the item as a serializable "news" extra; a viewType equal to
            // UnionCommon.detailType opens the video detail screen, and any other value opens
            // UnionHtmlActivity.
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.putExtra("className", "互助保障");
                Bundle bundle = new Bundle();
                bundle.putSerializable("news", news);
                intent.putExtras(bundle);
                if (UnionCommon.detailType.equals(news.getViewType())) {
                    //视频
                    intent.setClass(mActivity, UnionDynamicVideoDetailsActivity.class);
                } else {
                    //图文
                    intent.setClass(mActivity, UnionHtmlActivity.class);
                }
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return newsList.size();
        }

        /**
         * Caches the four row views looked up once per inflated item.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView name;
            private final TextView time;
            private final TextView browse;
            private final ImageView img;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tv_union_dynamic_title);
                time = (TextView) itemView.findViewById(R.id.tv_union_dynamic_time);
                browse = (TextView) itemView.findViewById(R.id.tv_union_browse);
                img = (ImageView) itemView.findViewById(R.id.iv_union_dynamic);
            }
        }
    }

}
