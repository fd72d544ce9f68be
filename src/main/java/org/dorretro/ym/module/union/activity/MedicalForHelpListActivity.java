/*
 * Shows a paged list of the user's medical-help applications and routes the user to a new or
 * existing application. The refresh and load-more gestures set pageIndex and call initListData,
 * which fetches one page of ten items. On success it rebuilds or extends medicalHelpList, which
 * the inner adapter reads directly. The toolbar menu icon and the empty layout both go through
 * setToAddActivity, which branches on the inherited status field.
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
import org.dorretro.ym.module.union.bean.MedicalHelpBean;
import org.dorretro.ym.module.union.view.LifeHelpInterface;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

public class MedicalForHelpListActivity extends HelpBaseUnionActivity implements View.OnClickListener, LifeHelpInterface.HelpListener {
    /**
     * One-based page number sent with each request; refresh resets it to 1 and load-more
     * increments it before fetching.
     */
    private int pageIndex = 1;

    /**
     * Raised each time page 1 is requested, so responses from an earlier list are dropped.
     */
    private int listGeneration;

    /**
     * Backing list shared by the adapter and the network callback, created once in onCreate and
     * only cleared or appended to afterwards.
     */
    private List<MedicalHelpBean.DataBean> medicalHelpList;
    private MedicalHelpAdapter adapter;
    /**
     * Reused request parameter map; initListData clears and refills it before every call.
     */
    private Map<String, String> mParams;
    private RecyclerView rv_medicalhelp_list;

    @Override
    protected String initToolBar(Toolbar toolbar) {
        // Puts the menu icon in the toolbar and routes its clicks to onClick, where they lead to
        // setToAddActivity.
        iv_menu = (ImageView) toolbar.findViewById(R.id.iv_menu);
        iv_menu.setVisibility(View.VISIBLE);
        iv_menu.setImageResource(R.mipmap.shenqin);
        iv_menu.setOnClickListener(this);
        return "医疗救助";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity as the LifeHelpInterface listener so that findData can be called
        // back.
        mLifeHelpInterface = this;
        setContentView(R.layout.activity_medical_help_list);

        emptyLayout = (EmptyLayoutTwo) findViewById(R.id.empty);


        mContext = this;
        // Reads the session id once here; every later list request sends this value, even if the
        // stored user changes.
        sid = UserKeeper.readUser(mContext).sid;

        // The map and list must exist before the listeners and the adapter below can use them.
        mParams = new HashMap<String, String>();

        medicalHelpList = new ArrayList<MedicalHelpBean.DataBean>();

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rv_medicalhelp_list = (RecyclerView) findViewById(R.id.rv_medicalhelp_list);
        rv_medicalhelp_list.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new MedicalHelpAdapter();
        rv_medicalhelp_list.setAdapter(adapter);

        // Pull-to-refresh starts again from page 1; the indicator is closed after a fixed 1000 ms,
        // whether or not the request has returned.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            initListData();
            refreshLayout.finishRefresh(1000, true);
        });

        // Load-more asks for the next page, so after pages 1 and 2 the list holds up to 20 items.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            initListData();
            refreshLayout.finishLoadMore(1000);
        });

        // Called only after the refresh layout, adapter and list are ready.
        initData();
        emptyLayout.setClickable(true);
        emptyLayout.setOnLayoutClickListener(v -> setToAddActivity());
    }

    /**
     * Builds the sid/pageIndex/pageSize query and requests one page; the result is applied only
     * when the response code is "0".
     */
    private void initListData() {
        mParams.clear();
        mParams.put("sid", sid);
        final int requestPage = pageIndex;
        if (requestPage == 1) {
            listGeneration++;
        }
        final int requestGeneration = listGeneration;
        mParams.put("pageIndex", "" + pageIndex);
        mParams.put("pageSize", "10");
        OkGoUtil.okGoGet(mActivity, "https://appserver.example:8089/ymgh_service/workerV2/workerMedicalClaimList", mParams, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (requestGeneration != listGeneration) {
                    return;
                }
                MedicalHelpBean medicalHelpBean = JSON.parseObject(response.body(), MedicalHelpBean.class);
                if ("0".equals(medicalHelpBean.getResponseCode())) {
                    // Page 1 replaces the list, so a refresh never keeps stale rows; later pages
                    // append to it.
                    if (requestPage == 1) {
                        medicalHelpList.clear();
                    }
                    medicalHelpList.addAll(medicalHelpBean.getData());
                    // Empty is judged on the whole list, not on the page just received. A later
                    // page that comes back empty leaves the rows already loaded and sets type 4.
                    if (medicalHelpList.size() == 0) {
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorImag(R.mipmap.icon_djrh);
                        emptyLayout.setErrorMessage("点击图片申请救助");
                    } else {
                        emptyLayout.setErrorType(4);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // On failure the list and adapter are left as they are and a failed later page is
                // stepped back, so it is asked for again; the empty layout changes to type 5.
                if (requestGeneration == listGeneration && requestPage > 1 && requestPage == pageIndex) {
                    pageIndex--;
                }
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");
            }
        });
    }

    @Override
    public void findData() {
        pageIndex = 1;
        initListData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                setToAddActivity();
                break;
        }
    }

    /**
     * Entry point for creating an application, shared by the toolbar icon and the empty layout.
     * For status 0 it opens login, for 1 the new-application form, for 2 the membership screen,
     * and for 3 it runs initData again. Any other value does nothing.
     */
    private void setToAddActivity() {
        switch (status) {
            case 0:
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
            case 1:
                Intent intentCreatNew = new Intent(mContext, NewMedicalHelpApplyV2Activity.class);
                intentCreatNew.putExtra("isUpdata", false);
                // Request code 102 is also used for opening an existing item, so both cases return
                // through the same code.
                startActivityForResult(intentCreatNew, 102);
                break;
            case 2:
                startActivity(new Intent(mContext, MembershipActivity.class));
                break;
            case 3:
                initData();
                break;
        }
    }

    /**
     * Inner adapter that reads the outer medicalHelpList directly, so callers must call
     * notifyDataSetChanged after changing the list.
     */
    class MedicalHelpAdapter extends RecyclerView.Adapter<MedicalHelpAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_medical_help_list, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            MedicalHelpBean.DataBean dataBean = medicalHelpList.get(position);
            holder.tv_apply_time.setText(dataBean.getCreateTime());
            holder.tv_work_company_name.setText(dataBean.getCompanyName());
            holder.tv_disease_name.setText(dataBean.getDiseaseName());
            holder.tv_income.setText(dataBean.getIncome() + "(元/月)");
            holder.tv_population.setText(dataBean.getPopulation() + "人");
            holder.tv_medical_name.setText(dataBean.getName());
            // Only status 2 shows the fail-reason row. The row is hidden in every other case, so a
            // recycled holder never keeps an old reason.
            if (medicalHelpList.get(position).getStatus() == 2) {
                holder.ll_quit_reason.setVisibility(View.VISIBLE);
                holder.tv_quit_reason.setText("" + dataBean.getFailReason());
            } else {
                holder.ll_quit_reason.setVisibility(View.GONE);
            }

            // Statuses other than 1, 2 or 3 leave tv_status unchanged, which on a recycled holder
            // is the previous row's text.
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

            // Opens the same form as a new application but with isUpdata true, passing the item's
            // status and id for that entry.
            holder.ll_medical_help_item.setOnClickListener(v -> {
                Intent intentDetials = new Intent(mContext, NewMedicalHelpApplyV2Activity.class);
                // Reads the item again at click time using the position captured when the holder
                // was bound.
                MedicalHelpBean.DataBean dataBean1 = medicalHelpList.get(position);
                intentDetials.putExtra("status", dataBean1.getStatus());
                intentDetials.putExtra("id", dataBean1.getId());
                intentDetials.putExtra("isUpdata", true);
                startActivityForResult(intentDetials, 102);
            });
        }

        @Override
        public int getItemCount() {
            return medicalHelpList.size();
        }


        /**
         * Looks up every child view once per inflated row, so onBindViewHolder only sets values.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            LinearLayout ll_medical_help_item;
            TextView tv_apply_time;
            TextView tv_work_company_name;
            TextView tv_disease_name;
            TextView tv_income;
            TextView tv_population;
            TextView tv_status;
            TextView tv_quit_reason;
            TextView tv_medical_name;
            LinearLayout ll_quit_reason;

            public MyViewHolder(View itemView) {
                super(itemView);

                ll_medical_help_item = (LinearLayout) itemView.findViewById(R.id.ll_medical_help_item);
                tv_apply_time = (TextView) itemView.findViewById(R.id.tv_apply_time);
                tv_work_company_name = (TextView) itemView.findViewById(R.id.tv_work_company_name);
                tv_disease_name = (TextView) itemView.findViewById(R.id.tv_work_company);
                tv_income = (TextView) itemView.findViewById(R.id.tv_income);
                tv_population = (TextView) itemView.findViewById(R.id.tv_population);
                tv_status = (TextView) itemView.findViewById(R.id.tv_status);
                tv_quit_reason = (TextView) itemView.findViewById(R.id.tv_quit_reason);
                tv_medical_name = (TextView) itemView.findViewById(R.id.tv_medical_name);

                ll_quit_reason = (LinearLayout) itemView.findViewById(R.id.ll_quit_reason);
            }
        }
    }


}
