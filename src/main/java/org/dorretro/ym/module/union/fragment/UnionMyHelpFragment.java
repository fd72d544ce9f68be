/*
 * Shows a paged list of the current user's own help applications, one of four kinds picked by the
 * int that newInstance stores under "id". initData reads that kind and the session id, and it must
 * run before any request, because the request needs mParams and classType. initWidget builds the
 * list, wires pull-to-refresh and load-more, then marks the fragment prepared and calls lazyLoad,
 * which fetches only while the fragment is visible. unionHelpRequest picks the endpoint by kind
 * and fills helpList, which MyHelpAdapter renders; the adapter also reads classType to choose
 * which rows to show and which detail screen to open.
 */
package org.dorretro.ym.module.union.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.LazyFragment;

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
import org.dorretro.ym.module.union.activity.NewLifeHelpApplyV2Activity;
import org.dorretro.ym.module.union.activity.NewMedicalHelpApplyV2Activity;
import org.dorretro.ym.module.union.activity.NewStudyHelpApplyV2Activity;
import org.dorretro.ym.module.union.activity.NewTempHelpApplyV2Activity;
import org.dorretro.ym.module.union.bean.UnionMyHelp;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

public class UnionMyHelpFragment extends LazyFragment {


    @BindView(id = R.id.rv_page_list)
    private RecyclerView recycleView;
    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page number sent with each request. A refresh resets it to 1, load-more raises it,
     * and a failed load-more lowers it again.
     */
    private int pageIndex = 1;
    private MyHelpAdapter adapter;
    /**
     * Backing list shared by the request callback and the adapter. It is created in initWidget and
     * emptied only when a page-1 response succeeds.
     */
    private List<UnionMyHelp.DataBean> helpList;
    private Activity mContext;
    /**
     * Kind selector from 0 to 3, used for the endpoint, the visible rows and the detail activity.
     * It stays 0 when no arguments were set.
     */
    private int classType;
    @BindView(id = R.id.empty_status_view)
    private EmptyLayoutTwo emptyLayout;
    private Map<String, String> mParams;
    /**
     * Re-read in onResume as well, so a login made on another screen reaches later requests.
     */
    private String sid;
    /**
     * Set at the end of initWidget and cleared after the first lazy fetch. lazyLoad therefore
     * starts at most one automatic request per setup; later loads come from the refresh gestures.
     */
    private boolean isPrepared;

    /**
     * The "id" key must match the one initData reads back into classType.
     */
    public static UnionMyHelpFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        UnionMyHelpFragment fragment = new UnionMyHelpFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The activity is kept here because initData's user lookup and the adapter's inflation
        // both use it later.
        mContext = getActivity();
        return inflater.inflate(R.layout.fragment_yellow_page, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            classType = bundle.getInt("id");
        }
        mParams = new HashMap<>();
        sid = UserKeeper.readUser(mContext).sid;
    }

    @Override
    protected void lazyLoad() {
        // Both flags must hold: isPrepared guards against views that are not yet bound, and the
        // inherited isVisible defers the fetch until the user can see the page.
        if (isPrepared && isVisible) {
            unionHelpRequest();
            isPrepared = false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        sid = UserKeeper.readUser(mContext).sid;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        helpList = new ArrayList<UnionMyHelp.DataBean>();
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MyHelpAdapter();
        recycleView.setAdapter(adapter);
        // The old rows stay on screen until the page-1 response arrives, because helpList is
        // cleared in the success callback and not here.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            unionHelpRequest();
            // The indicator is closed after a fixed delay, whatever the outcome of the request.
            refreshLayout.finishRefresh(1000, true);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page number is raised before the request and lowered again if it fails.
            pageIndex++;
            unionHelpRequest();
            refreshLayout.finishLoadMore(1000);

        });
        // Set before calling lazyLoad, so a fragment that is already visible fetches right away.
        isPrepared = true;
        lazyLoad();
    }


    /**
     * Builds the query as sid, pageIndex and a fixed pageSize of 10, then sends a GET to the
     * endpoint chosen by classType. On success it merges the page into helpList and updates the
     * empty view.
     */
    private void unionHelpRequest() {
        String url = null;
        switch (classType) {
            case 0:
                url = "https://union-api.example:8089/ymgh_service/workerV2/workerLiveClaimList?";
                break;
            case 1:
                url = "https://union-api.example:8089/ymgh_service/workerV2/workerMedicalClaimList";
                break;
            case 2:
                url = "https://union-api.example:8089/ymgh_service/workerV2/workerSchoolClaimList?";
                break;
            case 3:
                url = "https://union-api.example:8089/ymgh_service/workerV2/workerTempClaimList?";
                break;
        }
        // mParams is reused across calls, so it is cleared to drop values left over from the
        // previous request.
        mParams.clear();
        mParams.put("sid", sid);
        mParams.put("pageIndex", "" + pageIndex);
        mParams.put("pageSize", "10");
        // Captured because pageIndex can change before the callback runs. If load-more sends page
        // 2 and a refresh then sets pageIndex to 1, the late page-2 reply still appends instead of
        // clearing the list.
        final int requestPage = pageIndex;

        OkGoUtil.okGoGet(mContext, url, mParams, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UnionMyHelp unionMyHelp = JSON.parseObject(response.body(), UnionMyHelp.class);
                // A response with any other code leaves the list and the empty view unchanged.
                if (UnionCommon.responseCode.equals(unionMyHelp.getResponseCode())) {
                    // The request's own page decides between replacing and appending.
                    if (requestPage == 1) helpList.clear();
                    helpList.addAll(unionMyHelp.getData());
                    // The check runs on the merged list, so an empty later page does not show the
                    // empty state while earlier rows exist.
                    if (helpList.size() == 0) {
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                        emptyLayout.setErrorMessage("暂无数据");
                    } else {
                        emptyLayout.setErrorType(4);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Undo only a failed load-more that is still the latest. For example, if page 3
                // fails while pageIndex is 3, it drops to 2 and the next load-more retries page 3.
                // If a refresh reset it to 1 in the meantime, it is left alone, and a page-1
                // failure never lowers it.
                if (requestPage > 1 && pageIndex == requestPage) pageIndex--;
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");

            }
        });


    }

    /**
     * Reads helpList and classType straight from the fragment, so notifyDataSetChanged must follow
     * every change to helpList.
     */
    class MyHelpAdapter extends RecyclerView.Adapter<MyHelpAdapter.ViewHolder> {

        @Override
        public MyHelpAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_study_help_list, parent, false));
        }

        @Override
        public void onBindViewHolder(MyHelpAdapter.ViewHolder holder, int position) {
            UnionMyHelp.DataBean dataBean = helpList.get(position);
            holder.tv_apply_time.setText(dataBean.getCreateTime());
            holder.tv_apply_name.setText(dataBean.getName());
            holder.tv_work_company.setText(dataBean.getCompanyName());
            holder.tv_income.setText(dataBean.getIncome() + "元");
            holder.tv_population.setText(dataBean.getPopulation() + "人");

            // Visibility is set in both branches because holders are recycled, and a row bound as
            // kind 2 would otherwise keep its student rows.
            switch (classType) {
                case 0:
                case 1:
                case 3:
                    holder.ll_student_name.setVisibility(View.GONE);
                    holder.ll_student_relation.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.ll_student_name.setVisibility(View.VISIBLE);
                    holder.ll_student_relation.setVisibility(View.VISIBLE);
                    holder.tv_student_name.setText(dataBean.getStudentName());
                    holder.tv_relation.setText(dataBean.getRelation());
                    break;
            }
            //审核失败显示
            if (dataBean.getStatus() == 2) {
                holder.ll_quit_reason.setVisibility(View.VISIBLE);
                holder.tv_quit_reason.setText(dataBean.getFailReason());
            } else {
                holder.ll_quit_reason.setVisibility(View.GONE);
            }

            // Statuses 1, 2 and 3 each set a label. Any other value sets no text, so the recycled
            // view keeps its previous text.
            switch (dataBean.getStatus()) {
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
            // The click opens the detail screen for the current kind, passing the status and the
            // record id. It sets isUpdata to true and uses request code 102.
            holder.ll_study_help_item.setOnClickListener(v -> {
                Intent intentDetials = null;
                switch (classType) {
                    case 0:
                        intentDetials = new Intent(mContext, NewLifeHelpApplyV2Activity.class);
                        break;
                    case 1:
                        intentDetials = new Intent(mContext, NewMedicalHelpApplyV2Activity.class);
                        break;
                    case 2:
                        intentDetials = new Intent(mContext, NewStudyHelpApplyV2Activity.class);
                        break;
                    case 3:
                        intentDetials = new Intent(mContext, NewTempHelpApplyV2Activity.class);
                        break;
                }
                intentDetials.putExtra("status", dataBean.getStatus());
                intentDetials.putExtra("id", dataBean.getId());
                intentDetials.putExtra("isUpdata", true);
                startActivityForResult(intentDetials, 102);
            });

        }


        @Override
        public int getItemCount() {
            return helpList.size();
        }

        /**
         * Looks up the item views once per created holder, so binding does no view searches.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_study_help_item;
            TextView tv_apply_time;
            TextView tv_apply_name;
            TextView tv_work_company;
            TextView tv_income;
            TextView tv_population;
            LinearLayout ll_student_name;
            TextView tv_student_name;
            LinearLayout ll_student_relation;
            TextView tv_relation;
            TextView tv_status;
            TextView tv_quit_reason;
            LinearLayout ll_quit_reason;

            public ViewHolder(View itemView) {
                super(itemView);
                ll_study_help_item = (LinearLayout) itemView.findViewById(R.id.ll_study_help_item);
                tv_apply_time = (TextView) itemView.findViewById(R.id.tv_apply_time);
                tv_apply_name = (TextView) itemView.findViewById(R.id.tv_apply_name);
                tv_work_company = (TextView) itemView.findViewById(R.id.tv_work_company);
                tv_income = (TextView) itemView.findViewById(R.id.tv_income);
                tv_population = (TextView) itemView.findViewById(R.id.tv_population);
                ll_student_name = (LinearLayout) itemView.findViewById(R.id.ll_student_name);
                tv_student_name = (TextView) itemView.findViewById(R.id.tv_student_name);
                ll_student_relation = (LinearLayout) itemView.findViewById(R.id.ll_student_relation);
                tv_relation = (TextView) itemView.findViewById(R.id.tv_relation);
                tv_status = (TextView) itemView.findViewById(R.id.tv_status);
                tv_quit_reason = (TextView) itemView.findViewById(R.id.tv_quit_reason);
                ll_quit_reason = (LinearLayout) itemView.findViewById(R.id.ll_quit_reason);
            }
        }
    }

}
