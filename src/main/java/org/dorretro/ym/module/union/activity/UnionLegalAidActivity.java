/*
 * Lists the current user's legal-aid applications page by page and opens the form to add or edit
 * one. initView wires a refresh layout: refresh resets pageIndex to 1, load-more increments it,
 * and both then call unionLegalListResponse. That method fetches one page of ten rows and appends
 * it to dataList, clearing the list first when pageIndex is 1. The adapter reads dataList
 * directly, so the fetch and the list share that state. A new application is started with request
 * code 1, and a RESULT_OK return reloads from page one. Editing from a row uses startActivity and
 * triggers no reload.
 */
package org.dorretro.ym.module.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.LifeHelpBean;

public class UnionLegalAidActivity extends BaseUnionActivity implements View.OnClickListener {

    /**
     * Holds every page loaded since the last page-one fetch. The adapter binds rows straight from
     * this list.
     */
    private List<LifeHelpBean.DataBean> dataList;
    private UnionLegalListAdapter adapter;
    private String sid;
    /**
     * Pages start at 1. Page 1 replaces the list and higher pages append to it.
     */
    private int pageIndex = 1;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llLegalAid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_legal_aid);
        initView();
    }

    private void initView() {
        // The sid is read once and reused for every page request while the activity lives.
        sid = UserKeeper.readUser(this).sid;
        llLegalAid = (LinearLayout) findViewById(R.id.ll_union_legal_aid);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_union_legal_aid_list);
        llLegalAid.setOnClickListener(this);
        dataList = new ArrayList<>();
        adapter = new UnionLegalListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                unionLegalListResponse();
                // The refresh indicator closes on a fixed 1000 ms delay, not when the response
                // arrives.
                refreshLayout.finishRefresh(1000, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, after pages 1 and 2 have loaded 20 rows, load-more requests page 3
                // and appends its rows.
                pageIndex++;
                unionLegalListResponse();
                refreshLayout.finishLoadMore(1000);
            }
        });
        unionLegalListResponse();
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        // The toolbar menu icon is made visible and shares this activity's onClick with the
        // empty-state panel.
        ImageView iv_menu = (ImageView) toolbar.findViewById(R.id.iv_menu);
        iv_menu.setVisibility(View.VISIBLE);
        iv_menu.setImageResource(R.mipmap.shenqin);
        iv_menu.setOnClickListener(this);
        return "法律援助";
    }

    @Override
    public void onClick(View v) {
        // Both the toolbar icon and the empty-state panel open a blank form with isEdit false,
        // under request code 1.
        switch (v.getId()) {
            case R.id.iv_menu:
            case R.id.ll_union_legal_aid:
                Intent intent = new Intent(this, UnionLegalAidAddActivity.class);
                intent.putExtra("isEdit", false);
                startActivityForResult(intent, 1);
                break;
        }
    }

    private void unionLegalListResponse() {
        // Each call requests one page of up to 10 rows for the stored sid. On a network error the
        // list keeps what it already shows, and a failed load-more steps pageIndex back.
        final int requestedPage = pageIndex;
        OkHttpUtils.get()
                .url("https://app-server.example:8089/ymgh_service/worker/workerLegelAidList?")
                .addParams("sid", sid)
                .addParams("pageIndex", pageIndex + "")
                .addParams("pageSize", "10")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (requestedPage > 1 && pageIndex == requestedPage) {
                            pageIndex = requestedPage - 1;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LifeHelpBean lifeHelpBean = JSON.parseObject(response, LifeHelpBean.class);
                        String responseCode = lifeHelpBean.getResponseCode();
                        // Only response code "0" changes the list. Any other code leaves dataList
                        // and the views as they are.
                        if ("0".equals(responseCode)) {
                            if (requestedPage == 1) {
                                dataList.clear();
                            }
                            dataList.addAll(lifeHelpBean.getData());
                            // When the merged list is empty, the clickable empty-state panel
                            // replaces the refresh layout. As soon as any row exists, the list is
                            // shown again.
                            if (dataList.size() == 0) {
                                llLegalAid.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                llLegalAid.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return reloads, and it starts again from page one so the new entry
        // appears in a fresh list.
        if (resultCode == RESULT_OK) {
            pageIndex = 1;
            unionLegalListResponse();
        }
    }

    class UnionLegalListAdapter extends RecyclerView.Adapter<UnionLegalListAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(UnionLegalAidActivity.this).inflate(R.layout.item_union_legal_aid, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            LifeHelpBean.DataBean dataBean = dataList.get(position);
            holder.time.setText(dataBean.getCreateTime());
            holder.name.setText(dataBean.getName());
            holder.companyName.setText(dataBean.getCompanyName());
            holder.tel.setText(dataBean.getTelephone());
            // Status 1 is pending, 2 is rejected and 3 is approved. The reason line is shown only
            // for a rejection, filled with getFailReason.
            switch (dataBean.getStatus()) {
                case 1://审核中
                    holder.status.setText("审核中");
                    holder.reason.setVisibility(View.GONE);
                    break;
                case 2://失败
                    holder.status.setText("审核失败");
                    holder.reason.setVisibility(View.VISIBLE);
                    holder.reason.setText(String.format("提示驳回原因：%s", dataBean.getFailReason()));
                    break;
                case 3://成功
                    holder.status.setText("审核成功");
                    holder.reason.setVisibility(View.GONE);
                    break;
            }
            // A tapped row passes its bean as a Serializable under "legalAidBean" with isEdit
            // true. It is started without a request code, so returning does not refresh the list.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(UnionLegalAidActivity.this, UnionLegalAidAddActivity.class);
                intent.putExtra("isEdit", true);
                Bundle bundle = new Bundle();
                bundle.putSerializable("legalAidBean", dataBean);
                intent.putExtras(bundle);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView name;
            private final TextView time;
            private final TextView tel;
            private final TextView companyName;
            private final TextView status;
            private final TextView reason;

            /**
             * The six TextViews are looked up once per holder, so binding a recycled row only sets
             * text and visibility.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tv_legal_aid_name);
                time = (TextView) itemView.findViewById(R.id.tv_legal_aid_time);
                tel = (TextView) itemView.findViewById(R.id.tv_legal_aid_tel);
                companyName = (TextView) itemView.findViewById(R.id.tv_legal_aid_company_name);
                status = (TextView) itemView.findViewById(R.id.tv_legal_aid_status);
                reason = (TextView) itemView.findViewById(R.id.tv_legal_aid_reason);
            }
        }
    }
}
