/*
 * Lists daily point tasks. Each row shows a title, points text, an optional type suffix, progress
 * and an action button whose style and label depend on the task's completion state and code.
 * Tapping the button on an unfinished task either sends a sign-in request in place or starts the
 * screen for that task. Tapping the info area opens a hint dialog with the task's title and
 * explanation. Sign-in uses the shared paramsGet map and the given LoadingAlertDialog, and on
 * success calls the ClickListener. The owner must pass an Activity, because some actions start a
 * screen and finish the current one.
 */
package org.dorretro.ym.module.union.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.module.interfaces.ClickListener;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.request.model.Result;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.UnionActivity;
import org.dorretro.ym.module.union.activity.EmployeeAddActivity;
import org.dorretro.ym.module.union.activity.UnionAnswerTestHtmlActivity;
import org.dorretro.ym.module.union.bean.UnionAwardRule;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;

public class UnionTaskDayAdapter extends RecyclerView.Adapter<UnionTaskDayAdapter.ViewHolder> {
    private Activity mActivity;
    private List<UnionAwardRule.DataBean.DailyTypeTaskDatamapListBean> taskDayList;
    private User user;
    /**
     * Reused for every sign-in request; loginPoint clears and refills it before each call.
     */
    private Map<String, String> paramsGet = new HashMap<>(2);
    private LoadingAlertDialog mLoadingAlertDialog;
    /**
     * Called only after a sign-in succeeds, so the owner can react to the change in task state.
     */
    private ClickListener mClickListener;

    public UnionTaskDayAdapter(Activity activity, List<UnionAwardRule.DataBean.DailyTypeTaskDatamapListBean> taskDayList, User user, LoadingAlertDialog loadingAlertDialog, ClickListener clickListener) {
        this.mActivity = activity;
        this.taskDayList = taskDayList;
        this.user = user;
        this.mLoadingAlertDialog = loadingAlertDialog;
        this.mClickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_union_industry_achievement, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UnionAwardRule.DataBean.DailyTypeTaskDatamapListBean bean = taskDayList.get(position);
        holder.tvProjectName.setText(bean.getTitle());
        holder.tvProjectPoints.setText(bean.getEpointDescribe());
        if (!StringUtils.isEmpty(bean.getTypeName())) {
            // For example, type name "天" gives "/天". An empty name clears the text, so a reused
            // row keeps no suffix from its earlier bind.
            holder.tvProjectTerm.setText(String.format("/%s", bean.getTypeName()));
        } else {
            holder.tvProjectTerm.setText("");
        }
        holder.tvProjectBody.setText(bean.getDetailExplain());

        // Clickability is reset on every bind because state "1" and a sign-in tap both turn it
        // off, and the holder may be reused for another task.
        holder.tvComplaintProject.setClickable(true);
        String isComplete = bean.getIsComplete();
        // State "1" greys the button and shows 1/1. State "2" shows 0/1 in orange. State "3"
        // clears the count in orange. Any other value leaves the count and colours from the
        // holder's earlier bind.
        switch (isComplete) {
            case "1"://已领取
                holder.tvProjectNum.setText("1/1");
                holder.tvComplaintProject.setBackgroundResource(R.drawable.bg_union_gray);
                holder.tvComplaintProject.setTextColor(mActivity.getResources().getColor(R.color.union_light_gray));
                holder.tvComplaintProject.setClickable(false);
                break;
            case "2"://去领取
                holder.tvProjectNum.setText("0/1");
                holder.tvComplaintProject.setBackgroundResource(R.drawable.bg_btn_orange);
                holder.tvComplaintProject.setTextColor(mActivity.getResources().getColor(R.color.union_red));
                break;
            case "3"://去完成
                holder.tvProjectNum.setText("");
                holder.tvComplaintProject.setBackgroundResource(R.drawable.bg_btn_orange);
                holder.tvComplaintProject.setTextColor(mActivity.getResources().getColor(R.color.union_red));
                break;
            default:
                break;
        }
        String code = bean.getCode();
        //TASK_9签到 TASK_10发表 TASK_11评论 TASK_12分享
        //TASK_13阅读 TASK_14答题 TASK_15考试
        int taskIndex = -1;
        switch (code) {
            case "TASK_9":
                taskIndex = 0;
                break;
            case "TASK_10":
                taskIndex = 1;
                break;
            case "TASK_11":
                taskIndex = 2;
                break;
            case "TASK_12":
                taskIndex = 3;
                break;
            case "TASK_13":
                taskIndex = 4;
                break;
            case "TASK_14":
                taskIndex = 5;
                break;
            case "TASK_15":
                taskIndex = 6;
                break;
        }
        switch (taskIndex) {
            case 0:
                // The sign-in labels come from string resources; the other tasks use literal text.
                if ("1".equals(isComplete)) {
                    holder.tvComplaintProject.setText(R.string.text_yqd);
                } else {
                    holder.tvComplaintProject.setText(R.string.text_qd);
                }
                break;
            case 1:
                if ("1".equals(isComplete)) {
                    holder.tvComplaintProject.setText("已发表");
                } else {
                    holder.tvComplaintProject.setText("前去发表");
                }
                break;
            case 2:
                if ("1".equals(isComplete)) {
                    holder.tvComplaintProject.setText("已评论");
                } else {
                    holder.tvComplaintProject.setText("立即评论");
                }
                break;
            case 3:
                if ("1".equals(isComplete)) {
                    holder.tvComplaintProject.setText("已分享");
                } else {
                    holder.tvComplaintProject.setText("马上分享");
                }
                break;
            case 4:
                if ("1".equals(isComplete)) {
                    holder.tvComplaintProject.setText("已阅读");
                } else {
                    holder.tvComplaintProject.setText("立即阅读");
                }
                break;
            case 5:
                // The answer and exam tasks show a single label, whatever their state.
                holder.tvComplaintProject.setText("立即答题");
                break;
            case 6:
                holder.tvComplaintProject.setText("立即考试");
                break;
        }
        // The check uses the isComplete value captured when the row was bound. A task finished
        // elsewhere still reacts here until the list is rebound.
        holder.tvComplaintProject.setOnClickListener(v -> {
            if (!"1".equals(isComplete)) {
                Intent intent;
                switch (bean.getCode()) {
                    case "TASK_9":
                        // The button is disabled before the request so repeated taps send no
                        // second sign-in; loginPoint turns it back on if the sign-in fails.
                        holder.tvComplaintProject.setClickable(false);
                        loginPoint(holder.tvComplaintProject);// 每日签到
                        break;
                    case "TASK_10":
                        mActivity.startActivity(new Intent(mActivity, EmployeeAddActivity.class));
                        // 去发表
                        break;
                    case "TASK_11":
                    case "TASK_12":
                    case "TASK_13":
                        // These three tasks open UnionActivity and finish the current screen, so
                        // going back does not return here.
                        intent = new Intent(mActivity, UnionActivity.class);
                        mActivity.startActivity(intent);
                        mActivity.finish();
                        // 评论 分享 阅读
                        break;
                    case "TASK_14":
                        // 立即答题
                        intent = new Intent(mActivity, UnionAnswerTestHtmlActivity.class);
                        intent.putExtra("url", "https://appserver.example:8089/question-vue-server/#/answer_index");
                        mActivity.startActivity(intent);
                        break;
                    case "TASK_15":
                        // 立即考试
                        intent = new Intent(mActivity, UnionAnswerTestHtmlActivity.class);
                        intent.putExtra("url", "https://appserver.example:8089/question-vue-server/#/exam_index");
                        mActivity.startActivity(intent);
                        break;
                }

            }
        });
        // The dialog shows the same title and explanation that the row displays.
        holder.llProjectInfo.setOnClickListener(v -> {
            showDialogHint(bean.getTitle(), bean.getDetailExplain());
        });

    }

    @Override
    public int getItemCount() {
        return taskDayList.size();
    }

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
            tvProjectName = itemView.findViewById(R.id.tv_industry_project_title);
            tvProjectPoints = itemView.findViewById(R.id.tv_project_points);
            tvProjectTerm = itemView.findViewById(R.id.tv_project_term);
            tvProjectNum = itemView.findViewById(R.id.tv_project_num);
            tvProjectBody = itemView.findViewById(R.id.tv_intro_body);
            tvComplaintProject = itemView.findViewById(R.id.tv_union_complaint_project);
            llProjectInfo = itemView.findViewById(R.id.ll_project_info);
        }
    }

    /**
     * Builds a dialog from dialog_show_hint with a transparent window background, so only the
     * layout's own background is visible. Its child views are looked up after show(), once the
     * dialog's content is in place.
     */
    private void showDialogHint(String title, String body) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(mActivity, R.layout.dialog_show_hint, null);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView tvTitle = dialog.findViewById(R.id.tv_hint_title);
        TextView tvBody = dialog.findViewById(R.id.tv_hint_body);
        tvTitle.setText(title);
        tvBody.setText(body);

        TextView tvKnow = dialog.findViewById(R.id.tv_hint_know);
        tvKnow.setOnClickListener(v -> {
            // The dialog closes on the button tap, and also on a touch outside it, since
            // setCanceledOnTouchOutside is true.
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Sends the sign-in as a GET with the user's sid and the fixed code TASK_9, showing the
     * loading dialog until a response or error arrives. A responseCode of "0" counts as success
     * and notifies mClickListener. Any other code, or a network error, turns the passed button
     * back on so the user can retry.
     */
    private void loginPoint(TextView tvComplaintProject) {
        mLoadingAlertDialog.show("签到中...");
        paramsGet.clear();
        paramsGet.put("sid", user.sid);
        paramsGet.put("taskCode", "TASK_9");

        OkGoUtil.okGoGet(mActivity, "https://appserver.example:8089/epoint_service/epoint/uploadTaskEpoint", paramsGet, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                mLoadingAlertDialog.dismiss();
                String body = response.body();
                Result result = JSON.parseObject(body, Result.class);
                // Success depends only on responseCode. After success the button stays disabled
                // and this method does not rebind the row.
                if ("0".equals(result.responseCode)) {
                    mClickListener.onClick();
                    ToastMyUtil.showToast(mActivity, "签到成功");
                } else {
                    ToastMyUtil.showToast(mActivity, "签到失败,请稍后重试");
                    tvComplaintProject.setClickable(true);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                tvComplaintProject.setClickable(true);
                mLoadingAlertDialog.dismiss();
                ToastMyUtil.showToast(mActivity, "签到失败,请稍后重试");
            }
        });
    }
}
