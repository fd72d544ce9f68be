/*
 * Shows the signed-in volunteer's joined activities as a paged list under a profile header.
 * initView binds the header and list views and reads the session sid. initData then attaches the
 * adapter, registers pull-to-refresh and load-more, and requests page 1. Each list reply is merged
 * into dataList by the page it asked for, and a non-empty list triggers a second request whose
 * reply fills the header through setInfo. The refresh and load-more listeners and the request
 * callbacks share pageIndex, which the callbacks use to drop stale pages and roll back failed
 * ones.
 */
package org.dorretro.ym.module.volunteer.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.volunteer.base.BaseVolunteerActivity;
import org.dorretro.ym.module.volunteer.bean.VolunteerInfo;
import org.dorretro.ym.module.volunteer.bean.VolunteerJoinBean;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;
import org.dorretro.ym.module.volunteer.view.ViewUpdateUtil;

/**
 * 我的参加
 */
public class VolunteerMyParticipationActivity extends BaseVolunteerActivity {
    private Activity mActivity;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycleView;
    private VolunteerDetailsAdapter adapter;
    /**
     * Session id sent as the sid header on both requests; it is read once in initView.
     */
    private String sid;
    /**
     * Rows shown by the adapter, in page order. It is cleared only when a page-1 reply succeeds,
     * so a refresh keeps the old rows on screen until the new ones arrive.
     */
    private List<VolunteerJoinBean.DataBean.ItemsBean> dataList;
    /**
     * Highest page requested so far, starting at 1. Refresh resets it to 1, load-more raises it,
     * and a failed later page lowers it again.
     */
    private int pageIndex = 1;
    private EmptyLayoutTwo empty_status_view;
    /**
     * 志愿者头像
     */
    private ImageView iv_volunteer_photo;
    /**
     * 志愿者昵称
     */
    private TextView tv_nike_name;
    /**
     * 星级
     */
    private RatingBar rb_star;
    /**
     * 已参与
     */
    private TextView tv_age_1;
    /**
     * 所参与活动数
     */
    private TextView tv_age;
    /**
     * 服务时长
     */
    private TextView tv_time;
    private ImageView iv_sex;
    private TextView tv_volunteer_sy;

    /**
     * Only feeds the logged URL in personalInfo; the request itself sends sid as a header.
     */
    private Map<String, String> mParams = new HashMap<>();


    @Override
    protected void initBaseView() {
        titlebar_txt_title.setVisibility(View.VISIBLE);
        titlebar_txt_title.setText("我的参与");
    }

    @Override
    protected void initView() {
        // Kept so the anonymous callbacks and the adapter can reach the activity as a context and
        // for starting intents.
        mActivity = this;
        // Read before any request is built, so both requests carry the same sid.
        sid=UserKeeper.readUser(mActivity).sid;
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_volunteer_details);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recycleView = (RecyclerView) findViewById(R.id.rv_volunteer_list);
        iv_volunteer_photo = (ImageView) findViewById(R.id.iv_volunteer_photo);
        tv_nike_name = (TextView) findViewById(R.id.tv_volunteer_nike_name);
        tv_volunteer_sy = (TextView) findViewById(R.id.tv_volunteer_sy);
        tv_age_1 = (TextView) findViewById(R.id.tv_volunteer_age_1);
        tv_age = (TextView) findViewById(R.id.tv_volunteer_age);
        iv_sex = (ImageView) findViewById(R.id.iv_volunteer_sex);
        rb_star = (RatingBar) findViewById(R.id.rb_volunteer_star);
        tv_time = (TextView) findViewById(R.id.tv_volunteer_time);
        empty_status_view = (EmptyLayoutTwo) findViewById(R.id.empty_status_view);
    }

    @Override
    protected void initData() {
        // dataList must exist before the adapter is attached, because getItemCount reads it.
        dataList = new ArrayList<>();
        adapter = new VolunteerDetailsAdapter();
        // With nested scrolling off, the RecyclerView does not dispatch nested scroll events to
        // its parents.
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
        setOnClick();
        // Loads page 1 on start; the listeners are registered first, so a pull to refresh works
        // while this request runs.
        detailsResponse();
    }

    private void setOnClick() {
//        事件流监听器
//                -刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1; the page-1 reply then clears dataList
                // before adding its items.
                pageIndex = 1;
                detailsResponse();
                // The indicator closes after a fixed 1000 ms and is reported as a success,
                // whatever the request's outcome.
                refreshLayout.finishRefresh(1000, true);//传入false表示刷新失败
            }
        });
        //-加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request is sent, and rolled back if that page fails, so
                // the next load-more asks for it again.
                pageIndex++;
                detailsResponse();
                // Also closes after 1000 ms, whether or not the page arrives.
                refreshLayout.finishLoadMore(1000);//传入false表示加载失败
            }
        });
    }

    /**
     * Fetches one page of 10 joined activities for the current pageIndex; the callback merges the
     * reply by the page it asked for, and drops a later page if a refresh reset pageIndex since.
     */
    private void detailsResponse() {
        // The page is captured at send time because pageIndex may change before the reply arrives,
        // and the callbacks compare the two.
        final int page = pageIndex;
        // Every call asks for 10 items of the requested page.
        OkGo.<String>get("https://app.example:8089/volunteer_service/service/volunteer/joined") //指定api访问路径
                .headers("sid", sid)
                .params("page", page)
                .params("limit", 10)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        MyCommonUtil.printLogInterfaceOkGoOnStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        LogUtil.d(UnionCommon.TAG, response.body());
                        // A body that is not valid JSON is never parsed and leads to the re-login
                        // message below.
                        if (MyCommonUtil.isJSONValid(str)) {
                            VolunteerJoinBean joinBean = com.alibaba.fastjson.JSON.parseObject(response.body(), VolunteerJoinBean.class);
                            if (joinBean.getStatus() == 200) {
                                // A reply for a page beyond the current pageIndex is stale. For
                                // example, page 3 is requested, a refresh sets pageIndex to 1, and
                                // when page 3 arrives, 3 > 1 drops it so it is not appended after
                                // the fresh page 1.
                                if (page > pageIndex) {
                                    return;
                                }
                                // Page 1 replaces the list; every later page is appended to it.
                                if (page == 1) {
                                    dataList.clear();
                                }
                                dataList.addAll(joinBean.getData().getItems());
                                // The empty state is judged on the whole merged list, so an empty
                                // later page leaves the rows already shown.
                                if (dataList.size() == 0) {
                                    empty_status_view.setErrorType(5);
                                    empty_status_view.setErrorImag(R.mipmap.ym_mrpic_view);
                                    empty_status_view.setErrorMessage("暂无参加活动");
                                } else {
                                    empty_status_view.setErrorType(4);
                                    // The profile header is fetched only when at least one joined
                                    // activity exists, and again after every successful non-empty
                                    // merge.
                                    personalInfo();
                                }
                                adapter.notifyDataSetChanged();
                            } else if (page > 1 && page == pageIndex) {
                                pageIndex--;
                            }
                        } else {
                            empty_status_view.setErrorType(5);
                            empty_status_view.setErrorMessage("TOKEN失效请重新登录!");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Same rollback as for a non-200 status, applied to network and HTTP
                        // failures.
                        if (page > 1 && page == pageIndex) {
                            pageIndex--;
                        }
                        // The empty-state view is switched on every failed page, including later
                        // pages when rows are already shown.
                        empty_status_view.setErrorType(3);
                    }
                });
    }

    /**
     * Requests the volunteer's profile with the sid header and, on status 200, passes its data to
     * setInfo. Failures are only logged and leave the header as it was.
     */
    private void personalInfo() {
        mParams.put("sid", sid);

        String url = "https://app.example:8089/volunteer_service/service/volunteer/joined/info?";
        MyCommonUtil.printLog(url, mParams);
        OkGo.<String>get("https://app.example:8089/volunteer_service/service/volunteer/joined/info") //指定api访问路径
                .headers("sid", sid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.d(UnionCommon.TAG, response.body());
                        VolunteerInfo volunteerInfo = com.alibaba.fastjson.JSON.parseObject(response.body(), VolunteerInfo.class);
                        if (volunteerInfo.getStatus() == 200) {
                            VolunteerInfo.DataBean info = volunteerInfo.getData();
                            setInfo(info);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LogUtil.d(UnionCommon.TAG, response.toString());
                    }
                });
    }

    private void setInfo(VolunteerInfo.DataBean info) {
        // Loading through the application context ties the image request to the app rather than to
        // this activity; the placeholder shows until the photo arrives.
        Glide.with(mActivity.getApplicationContext())
                .load(info.getPhoto())
                .placeholder(R.mipmap.icon_volunteer_default)
                .into(iv_volunteer_photo);
        ViewUpdateUtil.setShowPhone(info.getName(), tv_nike_name);
        tv_age_1.setText("已参与：");
        tv_age.setText(info.getJoinedProjectCount() + "个活动");
        String sex = info.getSex();
        // A missing or empty sex hides the icon. Otherwise the icon is made visible again, because
        // an earlier call may have hidden it.
        if (MyCommonUtil.isEmpty(sex)) {
            iv_sex.setVisibility(View.GONE);
        } else {
            iv_sex.setVisibility(View.VISIBLE);
            ViewUpdateUtil.setVolunteerSex(iv_sex, sex);
        }
        String serviceTime = info.getServiceTime();
        String serviceRatio = info.getServiceRatio();
        // The same parsed ratio drives both the star rating and the 守约 text, so the two always
        // agree.
        float ratio = ViewUpdateUtil.getServiceRatio(String.valueOf(serviceRatio));
        rb_star.setRating(ratio);
        tv_volunteer_sy.setText("守约:" + ratio);
        // serviceTime goes through getMtoH before display, the same conversion the list rows use.
        tv_time.setText(ViewUpdateUtil.getMtoH(serviceTime) + "小时");
    }

    /**
     * Binds dataList rows; tapping a row opens the project detail screen for its item.
     */
    class VolunteerDetailsAdapter extends RecyclerView.Adapter<VolunteerDetailsAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mActivity)
                    .inflate(R.layout.item_volunteer_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final VolunteerJoinBean.DataBean.ItemsBean itemsBean = dataList.get(position);
            holder.groupName.setText(itemsBean.getGroupTitle());
            holder.projectTitle.setText(itemsBean.getProjectTitle());
            holder.projectAddress.setText(itemsBean.getAddress());

            // Every row is first reset to the default state because rows are recycled. Without
            // this, a row reused from a status-5 item would keep its service-time line and gray
            // status color.
            holder.projectStatus.setVisibility(View.VISIBLE);
            holder.projectTime.setVisibility(View.GONE);
            holder.projectStatus.setTextColor(getResources().getColor(R.color.volunteer_status));
            int projectStatus = itemsBean.getProjectStatus();
            holder.projectStatus.setText("状态："
                    + ViewUpdateUtil.getStringProjectStatus("" + projectStatus));
            int serviceTime = itemsBean.getServiceTime();

            // Only status 5 shows the earned service time and grays the status text; other values
            // keep the defaults set above.
            switch (projectStatus) {
                case 5:
                    holder.projectTime.setVisibility(View.VISIBLE);
                    holder.projectTime.setText("获取服务时长"
                            + ViewUpdateUtil.getMtoH(String.valueOf(serviceTime)) + "小时");
                    holder.projectStatus.setTextColor(
                            ContextCompat.getColor(mActivity, R.color.union_light_gray));
                    break;
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives projectId and projectStatus, with the status
                    // passed as a string.
                    Intent intent = new Intent(mActivity, VolunteerProjectDetailsActivity.class);
                    intent.putExtra("projectId", itemsBean.getProjectId());
                    intent.putExtra("projectStatus", "" + itemsBean.getProjectStatus());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads dataList directly, so the notifyDataSetChanged call after each merge is what
            // refreshes the list.
            return dataList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView groupName;
            private TextView projectTitle;
            private TextView projectAddress;
            private TextView projectStatus;
            private TextView projectTime;

            public ViewHolder(View itemView) {
                super(itemView);
                groupName = (TextView) itemView.findViewById(R.id.tv_project_name);
                projectTitle = (TextView) itemView.findViewById(R.id.tv_project_title);
                projectAddress = (TextView) itemView.findViewById(R.id.tv_project_address);
                projectTime = (TextView) itemView.findViewById(R.id.tv_project_time);
                projectStatus = (TextView) itemView.findViewById(R.id.tv_project_status);
            }
        }
    }
}
