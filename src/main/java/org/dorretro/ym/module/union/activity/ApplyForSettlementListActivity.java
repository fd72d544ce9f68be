/*
 * Shows the user's medical mutual-aid claim applications, loaded only once membership is
 * confirmed. onCreate wires the list and calls initData, which asks for the user's union info with
 * the session id. A member goes on to initListData for paged GET requests into settlementList. Any
 * other answer goes through updateView, which draws the empty layout for that case. The shared
 * status field (0 not logged in, 1 member, 2 not a member, 3 failure) drives both updateView and
 * the click handling. New and edited applications open NewApplyForSettlementActivity with request
 * code 102, and an OK result reloads the list.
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
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.interfaces.CallbackListener;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.bean.SettlementBean;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.view.FindPersonUnionInfo;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

/**
 * Describe:申请理赔列表
 */
public class ApplyForSettlementListActivity extends BaseUnionActivity implements View.OnClickListener {
    /**
     * Set to this when the object is built; used as the context for both network calls.
     */
    private Activity mActivity = this ;
    private SettlementAdapter adapter;
    private RecyclerView rv_settlement_list;
    /**
     * Never cleared: each list request overwrites the same three keys, sid, pageIndex and
     * pageSize.
     */
    private Map<String, String> mParams = new HashMap<>();
    private List<SettlementBean.DataBean> settlementList;
    private SmartRefreshLayout refreshLayout;
    private int pageIndex = 1;
    private Context mContext;
    private ImageView iv_menu;
    /**
     * Starts at 0 until initData answers; updateView and onClick branch on it, and values outside
     * 0–3 match no case in either.
     */
    private int status = 0 ;
    private EmptyLayoutTwo emptyLayout;
    private String sid;

    @Override
    protected String initToolBar(Toolbar toolbar) {
        // iv_menu is assigned here and shown with its click listener, so updateView, which changes
        // its visibility, needs initToolBar to have run first.
        iv_menu = toolbar.findViewById(R.id.iv_menu);
        iv_menu.setVisibility(View.VISIBLE);
        iv_menu.setImageResource(R.mipmap.shenqin);
        iv_menu.setOnClickListener(this);
        return "医疗互助";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_settlement_list);
        emptyLayout = findViewById(R.id.empty);
        mContext = ApplyForSettlementListActivity.this;
        // Read once here and sent with both the membership query and the list requests.
        sid = UserKeeper.readUser(mContext).sid;
        mParams=new HashMap<>();
        settlementList = new ArrayList<>();
        refreshLayout = findViewById(R.id.refreshLayout);
        rv_settlement_list = findViewById(R.id.rv_settlement_list);
        rv_settlement_list.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SettlementAdapter();
        rv_settlement_list.setAdapter(adapter);
        // Refresh and load-more call initListData directly and skip the membership check.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex=1;
            initListData();
            refreshLayout.finishRefresh(1000,true);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            initListData();
            refreshLayout.finishLoadMore(1000);
        });
        initData();
    }
    /**
     * Kept apart from mParams so the membership query sends only sid.
     */
    private Map<String, String> params = new HashMap<>(1);

    private void initData() {
        params.clear();
        params.put("sid",sid);
        OkGoUtil.personalUnionInfo(mActivity, params, new CallbackListener() {
            @Override
            public void onSuccess(PersonalUnionInfo.DataBean data) {
                String iUnionMember = data.getIsUnionMember();
                // The constant is compared against the value, so a null membership flag falls to
                // the non-member branch.
                if(UnionCommon.isUnionMember.equals(iUnionMember)){
                    status=1;
                    // Only members reach the list request; its result may set status again.
                    initListData();
                }else {
                    status =2;
                    updateView();// 不是会员不显示添加图标
                }
            }

            @Override
            public void onError() {
                status =3;
                updateView();
            }

            @Override
            public void onCode() {
                status =0;
                updateView(); // 未登录状态
            }
        });
    }
    private void initListData() {
        final int requestPage = pageIndex;
        mParams.put("sid",sid);
        mParams.put("pageIndex", "" + pageIndex);
        mParams.put("pageSize", "10");
        OkGoUtil.okGoGet(mActivity, "https://api.example:8089/ymgh_service/worker/workerApplyClaimList?", mParams, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                SettlementBean settlementBean = JSON.parseObject(response.body(), SettlementBean.class);
                // Any responseCode other than "0" counts as a load failure (status 3).
                if ("0".equals(settlementBean.getResponseCode())) {
                    // Page 1 replaces the rows and later pages append to them.
                    if(requestPage ==1){
                        settlementList.clear();
                    }
                    settlementList.addAll(settlementBean.getData());
                    // An empty total list shows the status-1 prompt inviting a new claim;
                    // otherwise the empty layout is set to type 4.
                    if(settlementList.size()==0){
                        status =1;
                        updateView();
                    }else {
                        emptyLayout.setErrorType(4);
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    status = 3;
                    updateView();
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (requestPage > 1 && pageIndex == requestPage) pageIndex--;
                status = 3;
                updateView();
            }
        });
    }

    /**
     * The add icon and the no-data view share one action chosen by status: login for 0, a new
     * claim (isUpdata false, request 102) for 1, membership for 2, and a fresh membership check
     * for 3.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_menu : // 添加
            case R.id.no_list: // 暂无数据
                switch (status){
                    case 0: // 未登录  点击跳转登录界面
                        startActivity(new Intent(mContext,LoginActivity.class));
                        break;
                    case 1://空视图 点击 添加
                        Intent intent = new Intent(mContext,NewApplyForSettlementActivity.class);
                        intent.putExtra("isUpdata",false); // false 表示添加
                        startActivityForResult(intent,102);
                        break;
                    case 2:// 未加入工会
                        startActivity(new Intent(mContext,MembershipActivity.class));
                        break;
                    case 3:
                        initData(); // 重新加载数据
                        break;
                }
                break;
        }
    }
    /**
     * Sets the menu icon's visibility and the empty layout's image and message for the current
     * status; only status 1 leaves the add icon visible.
     */
    public void updateView(){
        switch (status) {
            case 0: //未登录
                iv_menu.setVisibility(View.GONE);
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("获取信息失败请重新登录");
                break;
            case 1: // 列表为空
                iv_menu.setVisibility(View.VISIBLE);
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_djrh);
                emptyLayout.setErrorMessage("点击图片申请理赔");
                emptyLayout.setClickable(true);
                // Makes the whole empty layout open a new claim, the same as tapping the add icon
                // in status 1.
                emptyLayout.setOnLayoutClickListener(v -> {
                    Intent intent = new Intent(mContext,NewApplyForSettlementActivity.class);
                    intent.putExtra("isUpdata",false); // false 表示添加
                    startActivityForResult(intent,102);
                });
                break;
            case 2:// 未加入工会
                iv_menu.setVisibility(View.GONE);
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("您还未加入工会");
                break;
            case 3: // 加载失败 网络原因
                iv_menu.setVisibility(View.GONE);
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");
                break;
        }
    }
    /**
     * 理赔列表
     */
    class SettlementAdapter extends RecyclerView.Adapter<SettlementAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_settlement_list, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            SettlementBean.DataBean dataBean = settlementList.get(position);
            holder.tv_plain_type.setText(dataBean.getPlanType());
            holder.tv_proposer_name.setText(dataBean.getName());
            holder.tv_department_name.setText(dataBean.getCompanyName());
            holder.tv_apply_time.setText(dataBean.getCreateTime());
            // Status 2 shows the reason row, with "未知" (unknown) when the reason is empty; the
            // else branch hides the row because holders are recycled between rows.
            if (dataBean.getStatus() == 2) { // 审核失败
                holder.ll_quit_reason.setVisibility(View.VISIBLE);
                String failReason = dataBean.getFailReason();
                if(MyCommonUtil.isEmpty(failReason)){
                    holder.tv_quit_reason.setText("未知");
                }else {
                    holder.tv_quit_reason.setText(failReason+"");
                }
            } else {
                holder.ll_quit_reason.setVisibility(View.GONE);
            }
            // status 申请状态：1–审核中，2–审核失败，3–审核成功
            switch (dataBean.getStatus()){
                case 1 :
                    holder.tv_status.setText("审核中");
                    break;
                case 2:
                    holder.tv_status.setText("审核失败");
                    break;
                case 3:
                    holder.tv_status.setText("审核成功");
                    break;
            }

            // Opens the same editor in edit mode (isUpdata true), passing this row's status and
            // id, read from settlementList when the tap happens.
            holder.ll_settlement_item.setOnClickListener(v -> {
                Intent intentDetials = new Intent(mContext,NewApplyForSettlementActivity.class);
                intentDetials.putExtra("status",settlementList.get(position).getStatus());
                intentDetials.putExtra("id",settlementList.get(position).getId());
                intentDetials.putExtra("isUpdata",true); // true 表示 修改
                startActivityForResult(intentDetials,102);
            });
        }

        @Override
        public int getItemCount() {
            return settlementList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tv_plain_type, tv_proposer_name, tv_department_name, tv_apply_time, tv_status, tv_quit_reason;
            LinearLayout ll_quit_reason, ll_settlement_item;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_plain_type = (TextView) itemView.findViewById(R.id.tv_plain_type);
                tv_proposer_name = (TextView) itemView.findViewById(R.id.tv_proposer_name);
                tv_department_name = (TextView) itemView.findViewById(R.id.tv_department_name);
                tv_apply_time = (TextView) itemView.findViewById(R.id.tv_apply_time);
                tv_status = (TextView) itemView.findViewById(R.id.tv_status);
                tv_quit_reason = (TextView) itemView.findViewById(R.id.tv_quit_reason);
                ll_quit_reason = (LinearLayout) itemView.findViewById(R.id.ll_quit_reason);
                ll_settlement_item = (LinearLayout) itemView.findViewById(R.id.ll_settlement_item);
            }
        }
    }
    /**
     *授权成功修改工会状态
     */
    private void accreditMemberToUnion() {
      FindPersonUnionInfo.accreditMemberToUnion(sid,mContext);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts. Request 102 reloads from page 1, which replaces the rows. The
        // accredit call then runs for any OK result, whatever the request code.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode ){
                case 102:
                    LogUtil.d(UnionCommon.TAG,"添加成功");
                    pageIndex = 1;
                    initListData();
                    break;
            }
            LogUtil.d(UnionCommon.TAG,"授权成功");
            accreditMemberToUnion();
        }
    }
}
