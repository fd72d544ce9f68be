/*
 * Lists daily union tasks for the stored user. If the ActivityData extra has class group "1", it
 * first uploads a TASK_9 check-in and continues whether or not that succeeds; otherwise it
 * requests personal union info directly. Non-members get an error state. Members trigger getData,
 * which fills the shared task list with daily tasks followed by system-decided tasks and then
 * refreshes the adapter. The adapter holds the same list, dialog and user, plus a callback into
 * getData so it can reload after its own actions.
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

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.interfaces.CallbackListener;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.request.model.Result;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.adapter.UnionTaskDayAdapter;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.bean.UnionAwardRule;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

/**
 * @describe:产业工人每日任务
 */
public class UnionIndustryDailyTasksActivity extends BaseUnionActivity implements View.OnClickListener {

    private RecyclerView recyclerViewTask;
    /**
     * Shared by reference with the adapter and only cleared and refilled, never reassigned, so
     * notifyDataSetChanged shows the new contents.
     */
    private List<UnionAwardRule.DataBean.DailyTypeTaskDatamapListBean> taskDayList = new ArrayList<>();
    private UnionTaskDayAdapter taskAdapter;
    private LoadingAlertDialog mLoadingAlertDialog;
    private User user;
    private Activity mContext;
    private ActivityData mActivityData;
    /**
     * Reused request maps, cleared before each call so no key carries over. unionInfoResponse uses
     * params; loginPoint and getData both use paramsGet.
     */
    private Map<String, String> params = new HashMap<>(2);
    private Map<String, String> paramsGet = new HashMap<>(2);
    private EmptyLayoutTwo emptyLayout;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_daily_tasks);
        mActivityData = getIntent().getParcelableExtra("open_activity");
        mContext = this;
        initView();
    }

    private void initView() {
        emptyLayout = (EmptyLayoutTwo) findViewById(R.id.empty);
        mLoadingAlertDialog = new LoadingAlertDialog(mContext);
        user = UserKeeper.readUser(this);
        recyclerViewTask = (RecyclerView)findViewById(R.id.rv_task_day_list);
        initData();
    }

    private void initData() {
        recyclerViewTask.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewTask.setNestedScrollingEnabled(false);
        // Passing getData as a callback lets the adapter reload the list after a task action.
        taskAdapter = new UnionTaskDayAdapter(mContext, taskDayList, user, mLoadingAlertDialog, () -> getData());
        recyclerViewTask.setAdapter(taskAdapter);
        // Only class group "1" takes the check-in path, and a missing extra goes straight to the
        // membership check.
        if(mActivityData != null && mActivityData.getClassGroup().equals("1")){loginPoint();
        }else{
            unionInfoResponse();
        }
    }

    /**
     * 上传登录积分
     */
    private void loginPoint() {

        // Without a user or a non-empty sid, nothing runs: no check-in, no membership check and no
        // task load, so the list stays empty.
        if(user != null && !MyCommonUtil.isEmpty(user.sid)){
            mLoadingAlertDialog.show("签到中...");
            paramsGet.clear();
            paramsGet.put("sid", user.sid);
            paramsGet.put("taskCode", "TASK_9");
            OkGoUtil.okGoGet(mContext, "https://appclient.example:8089/epoint_service/epoint/uploadTaskEpoint", paramsGet, new OkGoUtil.OkGoUtilCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // The loading dialog is dismissed first in both callbacks, so it never stays
                    // up after a response.
                    mLoadingAlertDialog.dismiss();
                    Result result = JSON.parseObject(response.body(), Result.class);
                    if("0".equals(result.responseCode)){
                        ToastMyUtil.showToast(mContext, "签到成功");
                    }else{
                        ToastMyUtil.showToast(mContext, "签到失败,请稍后重试");
                    }
                    // The task load continues regardless of the check-in result, so a failed
                    // check-in still shows the tasks.
                    unionInfoResponse();
                }

                @Override
                public void onError(Response<String> response) {
                    mLoadingAlertDialog.dismiss();
                    unionInfoResponse();
                    ToastMyUtil.showToast(mContext, "签到失败,请稍后重试");
                }
            });
        }
    }

    /**
     * 初始化标题
     *
     * @param toolbar
     * @return
     */
    @Override protected String initToolBar(Toolbar toolbar) {
        return "每日任务";

    }
    @Override public void onClick(View v) {

        }

    @Override protected void onRestart() {
        super.onRestart();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getData(){
        paramsGet.clear();
        paramsGet.put("sid", user.sid);
        OkGoUtil.okGoGet(mContext, "https://appclient.example:8089/epoint_service/epoint/epointAwardRuleList", paramsGet, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UnionAwardRule awardRule = JSON.parseObject(response.body(), UnionAwardRule.class);
                if("0".equals(awardRule.getResponseCode())){
                    UnionAwardRule.DataBean dataBean = awardRule.getData();
                    taskDayList.clear();
                    // Daily tasks always come before the system-decided tasks in the list, and the
                    // adapter shows them in that order.
                    taskDayList.addAll(dataBean.getDailyTypeTaskDatamapList());
                    taskDayList.addAll(dataBean.getOtherSystemDecideTaskDatamapList());
                    emptyLayout.setErrorType(4);
                }else{
                    // Any code other than "0" shows the server's msg with the rejected icon.
                    // notifyDataSetChanged still runs, but the list keeps its previous items.
                    emptyLayout.setErrorType(5);
                    emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                    emptyLayout.setErrorMessage(awardRule.getMsg());
                }
                taskAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<String> response) {
                // A failed request changes only the error layout; the list and adapter stay as
                // they were.
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败" );
            }
        });
    }

    private void unionInfoResponse() {

        params.clear();
        params.put("sid", user.sid);
        OkGoUtil.personalUnionInfo(mContext, params, new CallbackListener() {
            @Override public void onSuccess(PersonalUnionInfo.DataBean data) {

                // Only the exact value "n" blocks the list with the not-a-member message; any
                // other value loads the tasks.
                if(data.getIsUnionMember().equals("n")){
                    emptyLayout.setErrorType(5);
                    emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                    emptyLayout.setErrorMessage("您还未加入工会");
                }else {
                    getData();
                }

            }

            // This outcome leaves the layout and list unchanged.
            @Override public void onCode() {

            }

            @Override public void onError() {
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败" );

            }
        });
    }
}
