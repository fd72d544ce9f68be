/*
 * Shows a paged list of life-assistance claims and lets the user open one for editing or start a
 * new one. onCreate sets up a SmartRefreshLayout: pulling down resets pageIndex to 1, and pulling
 * up increments it. Both gestures call initListData, which asks for ten records per page with the
 * stored sid, then either replaces or extends lifeHelpList and redraws. LifeHelpAdapter binds that
 * shared list into rows and opens the apply screen in edit mode on tap. The toolbar icon and the
 * empty layout both go through setToAddActivity, which branches on the inherited status field.
 */
package org.dorretro.ym.module.union.activity;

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
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.union.base.HelpBaseUnionActivity;
import org.dorretro.ym.module.union.bean.LifeHelpBean;
import org.dorretro.ym.module.union.view.LifeHelpInterface;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

/**
 * 职工生活救助列表
 */

public class LifeForHelpListActivity extends HelpBaseUnionActivity implements View.OnClickListener, LifeHelpInterface.HelpListener {

    private RecyclerView rv_lifehelp_list;
    private LifeHelpAdapter adapter;
    /**
     * Reused for every request and cleared first, so only the three current keys are ever sent.
     */
    private Map<String, String> mParams;
    /**
     * Shared by the network callback and the adapter; the adapter reads it directly, so every
     * change must be followed by notifyDataSetChanged.
     */
    private List<LifeHelpBean.DataBean> lifeHelpList;
    /**
     * One-based page number sent as pageIndex; a successful response to a page-1 request clears the
     * list before adding rows.
     */
    private int pageIndex = 1;

    @Override
    protected String initToolBar(Toolbar toolbar) {
        // Fills the inherited iv_menu field and routes its clicks to onClick below.
        iv_menu = (ImageView) toolbar.findViewById(R.id.iv_menu);
        iv_menu.setVisibility(View.VISIBLE);
        iv_menu.setImageResource(R.mipmap.shenqin);
        iv_menu.setOnClickListener(this);
        return "生活救助";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity as the HelpListener, so inherited code holding
        // mLifeHelpInterface can trigger findData.
        mLifeHelpInterface = this;
        setContentView(R.layout.activity_life_help_list);
        emptyLayout = (EmptyLayoutTwo) findViewById(R.id.empty);
        mContext = this;
        mActivity = this;
        // sid is read once here and reused by every later request made by this screen.
        sid = UserKeeper.readUser(mContext).sid;
        mParams = new HashMap<>();
        lifeHelpList = new ArrayList<>();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rv_lifehelp_list = (RecyclerView) findViewById(R.id.rv_lifehelp_list);
        rv_lifehelp_list.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new LifeHelpAdapter();
        rv_lifehelp_list.setAdapter(adapter);
        // Resetting to 1 makes onSuccess replace the list instead of appending.
        // finishRefresh(1000, true) ends the animation after a fixed one-second delay, whether or
        // not the request has returned.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            pageIndex = 1;
            initListData();
            refreshlayout.finishRefresh(1000, true);
        });
        // For example, after pages 1 and 2 have loaded, pageIndex becomes 3 and up to ten more
        // records are appended.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            pageIndex++;
            initListData();
            refreshlayout.finishLoadMore(1000);
        });
        initData();


        emptyLayout.setClickable(true);
        // A tap on the empty layout starts the same flow as the toolbar apply icon.
        emptyLayout.setOnLayoutClickListener(v -> {
            setToAddActivity();
        });
    }

    public void initListData() {
        mParams.clear();
        mParams.put("sid", sid);
        mParams.put("pageIndex", "" + pageIndex);
        mParams.put("pageSize", "10");
        final int requestPage = pageIndex;
        // Sends sid, the current page and a fixed page size of 10; the response is handled by the
        // callbacks below.
        OkGoUtil.okGoGet(mActivity, "https://api.example:8089/ymgh_service/workerV2/workerLiveClaimList?", mParams, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LifeHelpBean lifeHelpBean = JSON.parseObject(response.body(), LifeHelpBean.class);
                // Only a responseCode of "0" changes anything; any other code leaves the list and
                // the empty layout as they were.
                if ("0".equals(lifeHelpBean.responseCode)) {
                    if (requestPage == 1) {
                        lifeHelpList.clear();
                    }
                    lifeHelpList.addAll(lifeHelpBean.data);
                    // The check runs on the accumulated list, so an empty later page after earlier
                    // data still leaves the existing rows visible.
                    if (lifeHelpList.size() == 0) {
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorImag(R.mipmap.icon_djrh);
                        emptyLayout.setErrorMessage("点击图片申请救助");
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
    public void findData() {
        pageIndex = 1;
        initListData();
    }

    /**
     * Binds one row per entry of lifeHelpList, reading the outer list directly rather than keeping
     * a copy.
     */
    class LifeHelpAdapter extends RecyclerView.Adapter<LifeHelpAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_life_help_list, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.tv_apply_time.setText(lifeHelpList.get(position).getCreateTime());
            holder.tv_apply_name.setText(lifeHelpList.get(position).getName());
            holder.tv_work_company.setText(lifeHelpList.get(position).getCompanyName());
            holder.tv_income.setText(lifeHelpList.get(position).getIncome() + "(元/月)");
            holder.tv_population.setText(lifeHelpList.get(position).getPopulation() + "人");
            // The failure-reason row is shown only for status 2 and explicitly hidden otherwise,
            // so a recycled row never keeps a stale reason.
            if (lifeHelpList.get(position).getStatus() == 2) {
                holder.ll_quit_reason.setVisibility(View.VISIBLE);
                holder.tv_quit_reason.setText("" + lifeHelpList.get(position).getFailReason());
            } else {
                holder.ll_quit_reason.setVisibility(View.GONE);
            }
            // Maps statuses 1, 2 and 3 to their review texts; any other value leaves tv_status
            // unchanged.
            switch (lifeHelpList.get(position).getStatus()) {
                case 1:
                    holder.tv_status.setText("审核中");
                    break;
                case 2:
                    holder.tv_status.setText("审核失败");
                    break;
                case 3:
                    holder.tv_status.setText("审核成功");
                    break;
            }
            // Looks up the entry at click time by the bound position and opens the apply screen in
            // update mode with its status and id. It uses request code 102, the same one as a new
            // application.
            holder.ll_life_help_item.setOnClickListener(view -> {
                LifeHelpBean.DataBean dataBean = lifeHelpList.get(position);
                Intent intentDetials = new Intent(mContext, NewLifeHelpApplyV2Activity.class);
                intentDetials.putExtra("status", dataBean.getStatus());
                intentDetials.putExtra("id", dataBean.getId());
                intentDetials.putExtra("isUpdata", true);
                startActivityForResult(intentDetials, 102);
            });
        }

        @Override
        public int getItemCount() {
            return lifeHelpList.size();
        }

        /**
         * Looks up each row's views once when the row is inflated, so binding does no further
         * findViewById calls.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_life_help_item;
            TextView tv_apply_time;//申请时间
            TextView tv_apply_name;//申请人
            TextView tv_work_company;//工作单位
            TextView tv_income;//家庭个人收入
            TextView tv_population;//家庭人口
            TextView tv_status;//审核状态
            TextView tv_quit_reason;//失败原因
            LinearLayout ll_quit_reason;// 失败原因显示

            public MyViewHolder(View itemView) {
                super(itemView);
                ll_life_help_item = (LinearLayout) itemView.findViewById(R.id.ll_life_help_item);
                tv_apply_time = (TextView) itemView.findViewById(R.id.tv_apply_time);
                tv_apply_name = (TextView) itemView.findViewById(R.id.tv_apply_name);
                tv_work_company = (TextView) itemView.findViewById(R.id.tv_work_company);
                tv_income = (TextView) itemView.findViewById(R.id.tv_income);
                tv_population = (TextView) itemView.findViewById(R.id.tv_population);
                tv_status = (TextView) itemView.findViewById(R.id.tv_status);
                tv_quit_reason = (TextView) itemView.findViewById(R.id.tv_quit_reason);
                ll_quit_reason = (LinearLayout) itemView.findViewById(R.id.ll_quit_reason);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only the toolbar apply icon is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.iv_menu://申请
                setToAddActivity();
                break;
        }
    }

    /**
     * 点击事件
     */
    private void setToAddActivity() {
        // Branches on the inherited status field. 0 opens login, 1 opens the apply screen in
        // create mode with request code 102, 2 opens MembershipActivity, and 3 reruns initData.
        // Any other value does nothing.
        switch (status) {
            case 0:
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
            case 1:
                Intent intent = new Intent(mContext, NewLifeHelpApplyV2Activity.class);
                intent.putExtra("isUpdata", false);
                startActivityForResult(intent, 102);
                break;
            case 2:
                startActivity(new Intent(mContext, MembershipActivity.class));
                break;
            case 3:
                initData();
                break;
        }
    }

}
