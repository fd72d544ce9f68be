/*
 * Shows the sign-in record of one volunteer post within a project. A single GET request, keyed by
 * the user's sid and the projectId and postId intent extras, returns the project header data, a
 * total service time and the list of sign-in entries. The response fills the header text views and
 * refills volunteerSignLists, which the inner adapter reads directly, so the list must be updated
 * before notifyDataSetChanged is called. Pull-to-refresh reruns the same request, and loading more
 * is turned off. The empty-status view gets a different numeric error type for a valid body, an
 * invalid body and a failed call.
 */
package org.dorretro.ym.module.volunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.TimeUtils;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.volunteer.base.BaseVolunteerActivity;
import org.dorretro.ym.module.volunteer.bean.VolunteerSignListBeans;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;
import org.dorretro.ym.module.volunteer.view.ViewUpdateUtil;

/**
 * 志愿者 我的项目 签到记录
 */
public class VolunteerProjectSignInRecordActivity extends BaseVolunteerActivity {

    private Context mContext = this;
    private Activity mActivity = this;
    private EmptyLayoutTwo empty_status_view;
    private TextView titlebartxttitle;
    private TextView tvvolunteerfwsj;
    private TextView tvvolunteerxmdz;
    private TextView tvvolunteerzsj;
    private RecyclerView rvvolunteerlist;
    private SmartRefreshLayout refreshLayout;
    private String sid;
    private int projectId;
    private int postId;
    private VolunteerProjectSignInRecordAdapter mVolunteerProjectSignInRecordAdapter;
    /**
     * Shared backing list for the adapter; it is cleared and refilled on each successful response
     * rather than reassigned, so the adapter always reads the same instance.
     */
    private List<VolunteerSignListBeans.DataBean.VolunteerSignListBean> volunteerSignLists = new ArrayList<>();
    /**
     * 岗位地址
     */
    private String itemsBeanAddress;
    /**
     * These are bound in initView to the same view ids as titlebartxttitle and empty_status_view;
     * vvolunteerzwsj is the placeholder shown when the record list is empty.
     */
    TextView titlebartxttitle1;
    TextView vvolunteerzwsj;
    EmptyLayoutTwo emptystatusview;

    @Override
    protected void initBaseView() {
        titlebar_txt_title.setVisibility(View.VISIBLE);
        titlebar_txt_title.setText("签到记录");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.volunteer_sign_record_activity);
        empty_status_view = findViewById(R.id.empty_status_view);
        titlebartxttitle = findViewById(R.id.titlebar_txt_title1);
        tvvolunteerfwsj = findViewById(R.id.tv_volunteer_fwsj);
        tvvolunteerxmdz = findViewById(R.id.tv_volunteer_xmdz);
        tvvolunteerzsj = findViewById(R.id.tv_volunteer_zsj);
        rvvolunteerlist = findViewById(R.id.rv_volunteer_list);
        refreshLayout = findViewById(R.id.refreshLayout);
        titlebartxttitle1 = findViewById(R.id.titlebar_txt_title1);
        vvolunteerzwsj = findViewById(R.id.v_volunteer_zwsj);
        emptystatusview = findViewById(R.id.empty_status_view);
    }

    @Override
    protected void initData() {
        sid = UserKeeper.readUser(mActivity).sid;
        // Missing int extras default to 0 and are sent as query parameters as they are; the
        // address extra is never sent and is only displayed.
        projectId = getIntent().getIntExtra("projectId", 0);
        postId = getIntent().getIntExtra("postId", 0);
        itemsBeanAddress = getIntent().getStringExtra("itemsBeanAddress");
        mVolunteerProjectSignInRecordAdapter = new VolunteerProjectSignInRecordAdapter();
        // Nested scrolling is switched off for the list, and below only pull-to-refresh is
        // enabled; the whole list arrives in one response with no paging parameters.
        rvvolunteerlist.setNestedScrollingEnabled(false);
        rvvolunteerlist.setLayoutManager(new LinearLayoutManager(this));
        rvvolunteerlist.setAdapter(mVolunteerProjectSignInRecordAdapter);
        refreshLayout.setEnableLoadMore(false);
        setOnClick();
        // First load; after this, loads come only from pull-to-refresh.
        detailsResponse();
    }


    /**
     * 设置点击事件
     */
    private void setOnClick() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header closes after a fixed 1000 ms delay marked as success, no matter when
                // or whether the request finishes.
                detailsResponse();
                refreshLayout.finishRefresh(1000, true);
            }
        });

    }

    /**
     * 项目详情/signList
     */
    private void detailsResponse() {
        // Sends sid as a header and projectId and postId as query parameters.
        OkGo.<String>get("https://volunteer.example:8089/volunteer_service/service/volunteerSign/volunteerSignList")
                .headers("sid", sid)
                .params("projectId", projectId)
                .params("postId", postId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        MyCommonUtil.printLogInterfaceOkGoOnStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        // Only a body that passes the JSON check is parsed; any other body puts
                        // the empty view into type 5 with a re-login message.
                        if (MyCommonUtil.isJSONValid(body)) {
                            LogUtil.d(UnionCommon.TAG, body);
                            VolunteerSignListBeans volunteerSignListBean = JSONObject.parseObject(body, VolunteerSignListBeans.class);
                            // Any status other than 200 leaves the header, the list and their
                            // visibility as they were, though the empty view is still set to type
                            // 4 below.
                            if (volunteerSignListBean.getStatus() == 200) {
                                VolunteerSignListBeans.DataBean dataBean = volunteerSignListBean.getData();
                                VolunteerSignListBeans.DataBean.ProjectBean project = dataBean.getProject();
                                String serviceStartTime = project.getServiceStartTime();
                                String serviceEndTime = project.getServiceEndTime();
                                String projectTitle = project.getProjectTitle();
                                titlebartxttitle.setText(projectTitle);
                                // The service time window is built from the project's start and
                                // end times by ViewUpdateUtil.getHHMMTime.
                                tvvolunteerfwsj.setText("服务时间：" + ViewUpdateUtil.getHHMMTime(serviceStartTime, serviceEndTime));
                                int totalServiceTime = dataBean.getTotalServiceTime();
                                // The address comes from the intent extra, not from the response.
                                tvvolunteerxmdz.setText("岗位地址：" + itemsBeanAddress);
                                if (MyCommonUtil.isEmpty(String.valueOf(totalServiceTime))) {
                                    tvvolunteerzsj.setText("获取服务时长0.00小时");
                                } else {
                                    // The int total is turned into a string before it goes to
                                    // getMtoH, and the result is placed between the prefix and the
                                    // hours unit.
                                    tvvolunteerzsj.setText("获取服务时长" + ViewUpdateUtil.getMtoH(String.valueOf(totalServiceTime)) + "小时");
                                }
                                // Clearing first makes a refresh replace the old entries instead
                                // of adding to them.
                                volunteerSignLists.clear();
                                List<VolunteerSignListBeans.DataBean.VolunteerSignListBean> volunteerSignList = dataBean.getVolunteerSignList();
                                volunteerSignLists.addAll(volunteerSignList);
                                // After each successful load exactly one of the list and the
                                // no-records placeholder is visible.
                                if (volunteerSignLists.size() > 0) {
                                    rvvolunteerlist.setVisibility(View.VISIBLE);
                                    vvolunteerzwsj.setVisibility(View.GONE);
                                } else {
                                    vvolunteerzwsj.setVisibility(View.VISIBLE);
                                    rvvolunteerlist.setVisibility(View.GONE);
                                }
                                // The adapter holds no copy of the data, so this full refresh is
                                // what makes the new entries appear.
                                mVolunteerProjectSignInRecordAdapter.notifyDataSetChanged();
                            }
                            // Type 4 is set for every valid-JSON body, whether or not the status
                            // was 200.
                            empty_status_view.setErrorType(4);
                        } else {
                            empty_status_view.setErrorType(5);
                            empty_status_view.setErrorMessage("TOKEN失效请重新登录!");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Request failures set type 3 and leave the earlier content in place.
                        empty_status_view.setErrorType(3);
                    }
                });
    }


    /**
     * Non-static inner adapter: it reads the activity's volunteerSignLists and mActivity directly,
     * so it only works inside this activity.
     */
    class VolunteerProjectSignInRecordAdapter extends RecyclerView.Adapter<VolunteerProjectSignInRecordAdapter.ViewHolder> {

        @Override
        public VolunteerProjectSignInRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows inflate item_volunteer_sign with attachToRoot false, because RecyclerView
            // attaches them itself.
            return new VolunteerProjectSignInRecordAdapter.ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_volunteer_sign, parent, false));
        }

        @Override
        public void onBindViewHolder(VolunteerProjectSignInRecordAdapter.ViewHolder holder, int position) {
            VolunteerSignListBeans.DataBean.VolunteerSignListBean signListBean = volunteerSignLists.get(position);
            String createTime = signListBean.getCreateTime();
            int serviceTime = signListBean.getServiceTime();
            int status = signListBean.getStatus();
            // createTime feeds both this date-and-weekday label and, for signed-in rows, the raw
            // sign-in time text.
            holder.tvvolunteertime.setText(ViewUpdateUtil.getTimeWeek(createTime, TimeUtils.DEFAULT_MM_DD_FORMAT));
            // Each row shows its own service time with a leading plus sign: the getMtoH result for
            // serviceTime followed by the hours unit.
            holder.tvvolunteertimexs.setText("+" + ViewUpdateUtil.getMtoH(serviceTime + "") + "小时");
            // Only statuses 0 and 1 are handled; for any other value neither the status text nor
            // the time view is touched, so a recycled row keeps what it showed last.
            switch (status) {
                case 0:
                    holder.tvvolunteerqdzt.setText("未签到");
                    holder.tvvolunteerqdtime.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.tvvolunteerqdzt.setText("已签到");
                    holder.tvvolunteerqdtime.setVisibility(View.VISIBLE);
                    holder.tvvolunteerqdtime.setText("签到时间：" + createTime);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return volunteerSignLists.size();
        }

        /**
         * Holds the four row text views found once per row, so binding needs no view lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {


            TextView tvvolunteertime;
            TextView tvvolunteerqdzt;

            TextView tvvolunteertimexs;
            TextView tvvolunteerqdtime;

            public ViewHolder(View itemView) {
                super(itemView);
                tvvolunteertime= itemView.findViewById(R.id.tv_volunteer_time);
                tvvolunteerqdzt= itemView.findViewById(R.id.tv_volunteer_qdzt);
                tvvolunteertimexs= itemView.findViewById(R.id.tv_volunteer_timexs);
                tvvolunteerqdtime= itemView.findViewById(R.id.tv_volunteer_qdtime);
            }
        }
    }
}
