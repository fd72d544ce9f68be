/*
 * Shows the incentive rules screen. One request fetches the award rules and splits them into two
 * lists. One-off and certificate tasks go to the upper list, drawn by the inner adapter, and daily
 * and system-decided tasks go to the lower list, drawn by UnionTaskDayAdapter. A second request
 * stores whether the user is a union member, which the adapter checks before opening the welfare
 * screen. Header buttons open the login, grades, book, quiz and incentive screens, and two of them
 * need a login. The rules are fetched again on restart and whenever the task adapter reports an
 * action, and both lists are cleared first so rows do not repeat.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hzgames.utils.StringUtils;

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
import org.dorretro.ym.module.interfaces.CallbackListener;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.adapter.UnionTaskDayAdapter;
import org.dorretro.ym.module.union.bean.GradeTypeBean;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.bean.UnionAwardRule;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

/**
 * 产业推优，激励办法
 */
public class UnionIndustryOptimizationActivity extends BaseUnionActivity implements View.OnClickListener {


    /**
     * Holds the same object as this, so anonymous callbacks and the inner adapter can pass the
     * activity as a Context.
     */
    private Activity mContext;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewTask;
    /**
     * Read from UserKeeper in initView and read again after any RESULT_OK result. Its sid goes
     * with every request, and an empty sid sends the user to login.
     */
    private User user;
    /**
     * Backing list of the inner adapter, holding one-off tasks followed by certificate tasks in
     * server order.
     */
    private List<UnionAwardRule.DataBean.DailyTypeTaskDatamapListBean> industryOptimizationList;
    /**
     * Passed by reference into UnionTaskDayAdapter, so it is filled in place rather than replaced.
     * It holds daily tasks followed by system-decided tasks.
     */
    private List<UnionAwardRule.DataBean.DailyTypeTaskDatamapListBean> taskDayList;
    private UnionIndustryAchievementAdapter adapter;
    private TextView tv_title_menu;
    private TextView tv_talent_incubation;
    private TextView tv_industry_achievement;
    private EmptyLayoutTwo emptyLayout;
    private UnionTaskDayAdapter taskAdapter;

    /**
     * Shared by getData and unionInfoResponse; each one clears it and puts only sid before
     * sending.
     */
    private Map<String, String> params = new HashMap<>(1);
    private Map<String, String> params2 = new HashMap<>(1);
    /**
     * Filled asynchronously by unionInfoResponse and null until that call succeeds. Only the value
     * n blocks the welfare task.
     */
    private String isUnionMember;
    private LoadingAlertDialog mLoadingAlertDialog;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_xx_px;
    private TextView tv_dz_sw;
    private TextView tv_mz_dt;
    /**
     * One instance is reused for every navigation. Each click overwrites its class group before
     * handing it on, and the book clicks also overwrite its data.
     */
    private ActivityData activityData = new ActivityData();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_industry_optimization);
        this.mContext = this;
        initView();
        initListener();
    }

    /**
     * Binds views, loads the stored user and creates the empty lists before initData runs, because
     * the adapters take the lists and the user when they are built. It ends by starting both
     * network requests.
     */
    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        tv_xx_px = (TextView) findViewById(R.id.tv_xx_px);
        tv_dz_sw = (TextView) findViewById(R.id.tv_dz_sw);
        tv_mz_dt = (TextView) findViewById(R.id.tv_mz_dt);
        tv_mz_dt.setOnClickListener(this);
        tv_dz_sw.setOnClickListener(this);
        tv_xx_px.setOnClickListener(this);
        // Both pull gestures are off, so the refresh layout only wraps the content, and reloading
        // happens through getData calls instead.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        emptyLayout = (EmptyLayoutTwo) findViewById(R.id.empty);
        mLoadingAlertDialog = new LoadingAlertDialog(mContext);
        user = UserKeeper.readUser(this);
        this.industryOptimizationList = new ArrayList<>();
        taskDayList = new ArrayList<>();
        tv_title_menu = (TextView) this.findViewById(R.id.title_menu);
        tv_talent_incubation = (TextView) this.findViewById(R.id.tv_union_talent_incubation);
        tv_industry_achievement = (TextView) this.findViewById(R.id.tv_union_industry_achievement);
        recyclerView = (RecyclerView) this.findViewById(R.id.rv_industry_optimization_list);
        recyclerViewTask = (RecyclerView) this.findViewById(R.id.rv_task_day_list);
        tv_title_menu.setText("激励办法");
        initData();
        getData();
    }

    /**
     * Attaches both adapters to their empty lists. Rows appear only after getData fills the lists
     * and notifies.
     */
    private void initData() {
        //纯业绩
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, each list scrolls along with the outer container rather than
        // on its own.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new UnionIndustryAchievementAdapter();
        recyclerView.setAdapter(adapter);
        //每日打卡
        recyclerViewTask.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewTask.setNestedScrollingEnabled(false);
        // The callback fetches the rules again so the daily list reflects a task the adapter has
        // just acted on.
        taskAdapter = new UnionTaskDayAdapter(mContext, taskDayList, user, mLoadingAlertDialog, () -> {
            getData();
        });
        recyclerViewTask.setAdapter(taskAdapter);
        // Runs before getData, which initView calls next; both reuse params.
        unionInfoResponse();

    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "产业推优";
    }

    private void initListener() {
        tv_talent_incubation.setOnClickListener(this);
        tv_industry_achievement.setOnClickListener(this);
        tv_title_menu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Two entries need a logged-in user. With an empty sid they open login with request code
        // LOGINREQUEST, and onActivityResult reads the user again on return.
        switch (v.getId()) {
            case R.id.tv_union_talent_incubation: //人才孵化
                if (StringUtils.isEmpty(user.sid)) {
                    startActivityForResult(new Intent(this, LoginActivity.class), StaticNumber.LOGINREQUEST);
                } else {
                    activityData.setClassGroup("人才孵化");
                    IntentTlUtil.get().goActivity(this, UnionTalentIncubationActivity.class, activityData);
                }
                break;
            case R.id.tv_union_industry_achievement: //产业业绩积分
                if (StringUtils.isEmpty(user.sid)) {
                    startActivityForResult(new Intent(this, LoginActivity.class), StaticNumber.LOGINREQUEST);
                } else {
                    startActivity(new Intent(this, UnionMyGradesActivity.class));
                }
                break;
            case R.id.title_menu: //激励办法
                startActivity(new Intent(this, UnionIncentiveMeasuresActivity.class).putExtra("isHomeCome", false));
                break;
            case R.id.tv_xx_px://学习培训
                activityData.setClassGroup("学习培训");
                // Both book entries open the same screen and differ only in class group and the
                // data value, 1 here and 0 below.
                activityData.setData("1");
                IntentTlUtil.get().goActivity(this, ElectronicBookActivity.class, activityData);
                break;
            case R.id.tv_dz_sw://电子书屋
                activityData.setClassGroup("电子书屋");
                activityData.setData("0");
                IntentTlUtil.get().goActivity(this, ElectronicBookActivity.class, activityData);
                break;
            case R.id.tv_mz_dt://免责答题
                Intent intent = new Intent(this, UnionAnswerTestHtmlActivity.class);
                intent.putExtra("url", "https://app.example:8089/question-vue-server/#/answer_index");
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取奖励规则数据
     */
    private void getData() {
        // Requests the rules for the current sid. The result is applied in the callback, so the
        // lists keep their old contents until it arrives.
        params.clear();
        params.put("sid", user.sid);
        OkGoUtil.okGoGet(mContext, "https://app.example:8089/epoint_service/epoint/epointAwardRuleList", params, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UnionAwardRule awardRule = JSON.parseObject(response.body(), UnionAwardRule.class);
                // Response code 0 is the only success. Any other code shows the server message in
                // the empty layout and leaves the lists untouched.
                if ("0".equals(awardRule.getResponseCode())) {
                    UnionAwardRule.DataBean dataBean = awardRule.getData();
                    // Both lists are cleared before adding because this method runs again on
                    // restart and after task actions, and without clearing, rows would repeat on
                    // each reload. For example, three one-off and two certificate tasks give five
                    // upper rows, whatever was shown before.
                    industryOptimizationList.clear();
                    taskDayList.clear();
                    industryOptimizationList.addAll(dataBean.getOnceTypeTaskDatamapList());
                    industryOptimizationList.addAll(dataBean.getCertificateTypeTaskDatamapList());
                    taskDayList.addAll(dataBean.getDailyTypeTaskDatamapList());
                    taskDayList.addAll(dataBean.getOtherSystemDecideTaskDatamapList());
                    // Both adapters share these list objects, so notifying is enough and no new
                    // lists are handed over.
                    adapter.notifyDataSetChanged();
                    taskAdapter.notifyDataSetChanged();
                    // Success sets type 4 on the empty layout, while both failure paths set type 5
                    // with the rejected icon and a message.
                    emptyLayout.setErrorType(4);
                } else {
                    emptyLayout.setErrorType(5);
                    emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                    emptyLayout.setErrorMessage(awardRule.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A network failure uses the same display as a rejected response but with a fixed
                // message, and the lists keep their previous rows.
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");
            }
        });

    }


    /**
     * 产业业绩 Adapter
     */
    class UnionIndustryAchievementAdapter extends RecyclerView.Adapter<UnionIndustryAchievementAdapter.ViewHolder> {

        @Override
        public UnionIndustryAchievementAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates one row per task, using the activity as the Context. attachToRoot is false
            // because RecyclerView adds the view itself.
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_union_industry_achievement, parent, false));
        }

        @Override
        public void onBindViewHolder(UnionIndustryAchievementAdapter.ViewHolder holder, int position) {
            // Reads straight from the activity's list, so it sees whatever getData last stored.
            UnionAwardRule.DataBean.DailyTypeTaskDatamapListBean bean = industryOptimizationList.get(position);
            holder.tvProjectName.setText(bean.getTitle());
            holder.tvProjectPoints.setText(bean.getEpointDescribe());
            // The type name is shown after a slash, so a type named X appears as /X next to the
            // points.
            holder.tvProjectTerm.setText(String.format("/%s", bean.getTypeName()));
            holder.tvProjectBody.setText(bean.getDetailExplain());

            // isComplete sets the count and the button style. A value of 1 gives 1/1 with a gray
            // button, 2 gives 0/1 with the orange button, and 3 gives no count with the orange
            // button.
            switch (bean.getIsComplete()) {
                case "1":
                    holder.tvProjectNum.setText("1/1");
                    holder.tvComplaintProject.setBackgroundResource(R.drawable.bg_union_gray);
                    holder.tvComplaintProject.setTextColor(getResources().getColor(R.color.union_light_gray));
                    break;
                case "2":
                    holder.tvProjectNum.setText("0/1");
                    holder.tvComplaintProject.setBackgroundResource(R.drawable.bg_btn_orange);
                    holder.tvComplaintProject.setTextColor(getResources().getColor(R.color.union_red));
                    break;
                case "3":
                    holder.tvProjectNum.setText("");
                    holder.tvComplaintProject.setBackgroundResource(R.drawable.bg_btn_orange);
                    holder.tvComplaintProject.setTextColor(getResources().getColor(R.color.union_red));
                    break;
            }

            // The task code decides the button label and what a tap does. For TASK_1 the label
            // also follows isComplete.
            switch (bean.getCode()) {
                case "TASK_1": //入会任务
                    if ("1".equals(bean.getIsComplete())){
                        holder.tvComplaintProject.setText("已入会");
                    }else {
                        holder.tvComplaintProject.setText("立即入会");
                    }
                    // A completed join task keeps its click listener, but tapping it does nothing.
                    holder.tvComplaintProject.setOnClickListener(v -> {
                        if (!"1".equals(bean.getIsComplete())){
                            startActivity(new Intent(mContext, MembershipActivity.class));
                        }
                    });
                    break;
                case "TASK_2": //普惠任务
                    holder.tvComplaintProject.setText("立即办理");
                    holder.tvComplaintProject.setOnClickListener(v -> {
                        // Membership is checked at tap time, so the answer from unionInfoResponse
                        // applies once it has arrived. Before then isUnionMember is null, so the
                        // check passes and a not-completed task can still open the welfare screen.
                        if ("n".equals(isUnionMember)) {
                            toast("请先入会");
                        } else {
                            if (!"1".equals(bean.getIsComplete())){
                                activityData.setClassGroup("普惠服务");
                                IntentTlUtil.get().goActivity(mContext, UnionMyWelfareActivity.class, activityData);
                            }
                        }
                    });
                    break;
                case "TASK_3":
                case "TASK_4": //职业技能奖
                case "TASK_5": //劳模工匠奖
                case "TASK_6":
                case "TASK_7": //技能竞赛
                case "TASK_8":
                    holder.tvComplaintProject.setText("立即认证");
                    // All six certificate codes open the same add-grade screen. Only the category
                    // label differs, and it is built with the tapped task's code and id.
                    holder.tvComplaintProject.setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, UnionMyGradesAddActivity.class);
                        GradeTypeBean.DataBean dataBean = null;
                        switch (bean.getCode()) {
                            case "TASK_3":
                                dataBean = new GradeTypeBean.DataBean(bean.getCode(), "创新成果", bean.getId());
                                break;
                            case "TASK_4": //职业技能奖
                                dataBean = new GradeTypeBean.DataBean(bean.getCode(), "职业技能", bean.getId());
                                break;
                            case "TASK_5": //劳模工匠奖
                                dataBean = new GradeTypeBean.DataBean(bean.getCode(), "劳模工匠", bean.getId());
                                break;
                            case "TASK_6":
                                dataBean = new GradeTypeBean.DataBean(bean.getCode(), "思想品德", bean.getId());
                                break;
                            case "TASK_7": //技能竞赛
                                dataBean = new GradeTypeBean.DataBean(bean.getCode(), "技能竞赛", bean.getId());
                                break;
                            case "TASK_8":
                                dataBean = new GradeTypeBean.DataBean(bean.getCode(), "学历提升", bean.getId());
                                break;
                        }
                        // The grade type travels as the dataBeanType extra together with isUpdata
                        // set to false, and the result returns with request code 102.
                        intent.putExtra("dataBeanType", dataBean);
                        intent.putExtra("isUpdata", false);
                        startActivityForResult(intent, 102);
                    });

                    break;
            }

            // Tapping the info area shows the task title and its detailed explanation in a dialog.
            holder.llProjectInfo.setOnClickListener(v -> {
                showDialogHint(bean.getTitle(), bean.getDetailExplain());
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the list directly, so it is zero until the first successful
            // getData.
            return industryOptimizationList.size();
        }

        /**
         * Looks up each row's views once, when the holder is created, so binding only sets values.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {


            private final TextView tvProjectName;
            private final TextView tvProjectPoints;
            private final TextView tvProjectTerm;
            private final TextView tvProjectNum;
            private final TextView tvProjectBody;
            private final TextView tvComplaintProject;
            private final LinearLayout llProjectInfo;

            public ViewHolder(View itemView) {
                super(itemView);
                tvProjectName = (TextView) itemView.findViewById(R.id.tv_industry_project_title); //项目名称
                tvProjectPoints = (TextView) itemView.findViewById(R.id.tv_project_points); //项目积分
                tvProjectTerm = (TextView) itemView.findViewById(R.id.tv_project_term); //项目期限
                tvProjectNum = (TextView) itemView.findViewById(R.id.tv_project_num); //项目完成数量
                tvProjectBody = (TextView) itemView.findViewById(R.id.tv_intro_body); //项目详细
                tvComplaintProject = (TextView) itemView.findViewById(R.id.tv_union_complaint_project); //项目完成
                llProjectInfo = (LinearLayout) itemView.findViewById(R.id.ll_project_info); //项目信息
            }

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the rules again on return to this screen, so completion states changed on other
        // screens are shown.
        getData();
    }

    /**
     * Fetches the user's union details only to store isUnionMember. The other two callbacks are
     * empty, leaving the field unchanged.
     */
    private void unionInfoResponse() {
        params.clear();
        params.put("sid", user.sid);
        OkGoUtil.personalUnionInfo(mContext, params, new CallbackListener() {
            @Override
            public void onSuccess(PersonalUnionInfo.DataBean data) {
                isUnionMember = data.getIsUnionMember();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onCode() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whether from login (LOGINREQUEST) or the grade screen (102), reads the
        // stored user again so later sid checks use the new value. The task adapter is rebuilt with
        // that User, and membership and rules are fetched again.
        switch (resultCode) {
            case Activity.RESULT_OK:
                user = UserKeeper.readUser(this);
                taskAdapter = new UnionTaskDayAdapter(mContext, taskDayList, user, mLoadingAlertDialog, () -> {
                    getData();
                });
                recyclerViewTask.setAdapter(taskAdapter);
                unionInfoResponse();
                getData();
                break;
        }
    }

    /**
     * 显示项目说明弹窗
     */
    private void showDialogHint(String title, String body) {
        // Builds the dialog without a title or buttons and shows a custom layout on a transparent
        // window background.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dialogView = View.inflate(this, R.layout.dialog_show_hint, null);
        dialog.setView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Views are looked up on the dialog only after show, because its content view is installed
        // when it is first shown.
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_hint_title);
        TextView tvBody = (TextView) dialog.findViewById(R.id.tv_hint_body);
        tvTitle.setText(title);
        tvBody.setText(body);

        TextView tvKnow = (TextView) dialog.findViewById(R.id.tv_hint_know);
        // Besides tapping outside, this button is the only way the layout offers to close the
        // dialog.
        tvKnow.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();

    }

}
