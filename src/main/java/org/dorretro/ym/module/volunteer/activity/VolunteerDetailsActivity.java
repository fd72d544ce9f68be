/*
 * Shows one volunteer's profile header and a paged list of that volunteer's service history. The
 * profile comes from a serialized VolunteerBean item in the launching intent's extras and is drawn
 * once by setData. The history is fetched ten items per page from a remote endpoint, with the
 * stored user's sid sent as a header. Pull-to-refresh resets pageIndex to 1 and load-more
 * increments it. Each request keeps its own page number so its callback knows whether to replace
 * or extend dataList, which the inner adapter reads directly. initData uses mActivity, recycleView
 * and volunteerBean set in initView, so it must run after it.
 */
package org.dorretro.ym.module.volunteer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.volunteer.base.BaseVolunteerActivity;
import org.dorretro.ym.module.volunteer.bean.VolunteerBean;
import org.dorretro.ym.module.volunteer.bean.VolunteerJoinBean;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;
import org.dorretro.ym.module.volunteer.view.ViewUpdateUtil;

/**
 * 志愿者详情
 */

public class VolunteerDetailsActivity extends BaseVolunteerActivity {
    private Activity mActivity;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycleView;
    /**
     * One-based number of the page to request next; the listeners move it, and the callbacks move
     * it back when a load-more fails.
     */
    private int pageIndex = 1;
    private VolunteerDetailsAdapter adapter;
    /**
     * Written only by the response callback and read by the adapter; created in initData before
     * the adapter is attached, so the adapter never sees null.
     */
    private List<VolunteerJoinBean.DataBean.ItemsBean> dataList;
    private ImageView iv_volunteer_photo,iv_sex;
    private TextView tv_nike_name,tv_age,tv_time,tv_volunteer_sy;
    /**
     * Read from the stored user in initData and sent as the "sid" header on every history request.
     */
    private String sid;
    /**
     * Every history request is keyed by this item's volunteerId.
     */
    private VolunteerBean.DataBean.ItemsBean volunteerBean;
    private RatingBar rb_star;
    private EmptyLayoutTwo empty_status_view;
    @Override
    protected void initBaseView() {
        titlebar_txt_title.setVisibility(View.VISIBLE);
        titlebar_txt_title.setText("志愿者足迹");
    }
    @Override
    protected void initView() {
        Bundle extras = getIntent().getExtras();
        // The caller must put a VolunteerBean item under "volunteerBean"; both setData and every
        // request depend on it.
        volunteerBean = (VolunteerBean.DataBean.ItemsBean) extras.getSerializable("volunteerBean");
        mActivity = this;
        // The layout has to be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.activity_volunteer_details);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recycleView = (RecyclerView) findViewById(R.id.rv_volunteer_list);
        iv_volunteer_photo = (ImageView) findViewById(R.id.iv_volunteer_photo);
        tv_nike_name = (TextView) findViewById(R.id.tv_volunteer_nike_name);
        tv_age = (TextView) findViewById(R.id.tv_volunteer_age);
        iv_sex = (ImageView) findViewById(R.id.iv_volunteer_sex);
        rb_star = (RatingBar) findViewById(R.id.rb_volunteer_star);
        tv_time = (TextView) findViewById(R.id.tv_volunteer_time);
        tv_volunteer_sy = (TextView) findViewById(R.id.tv_volunteer_sy);
        empty_status_view = (EmptyLayoutTwo) findViewById(R.id.empty_status_view);
        // Runs last so that every header view is already bound.
        setData();
    }
    @Override
    protected void initData() {
        sid = UserKeeper.readUser(mActivity).sid;
        dataList= new ArrayList<>();
        adapter = new VolunteerDetailsAdapter();
        // With nested scrolling off, the RecyclerView does not dispatch its scrolls to an
        // enclosing nested-scrolling parent.
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
        setOnClick();
        // First load, with pageIndex still at 1.
        detailsResponse();
    }

    private void setOnClick() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                detailsResponse();
                // The header closes after a fixed 1000 ms delay whether or not the request has
                // finished.
                refreshLayout.finishRefresh(1000, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                detailsResponse();
                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    private void detailsResponse() {
        // The listeners can change pageIndex before the response arrives. Example: page 3 is
        // requested, then a refresh sets pageIndex to 1. A late failure of page 3 sees pageIndex
        // != 3 and leaves 1 in place.
        final int page = pageIndex;
        OkGo.<String>get("https://volunteer.example:8089/volunteer_service/service/volunteer/history")
                .headers("sid",sid)
                .params("page",page)
                .params("limit",10)
                .params("volunteerId",volunteerBean.getVolunteerId())
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        MyCommonUtil.printLogInterfaceOkGoOnStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        boolean jsonValid = MyCommonUtil.isJSONValid(body);
                        if (jsonValid){
                            LogUtil.d(UnionCommon.TAG,body);
                            VolunteerJoinBean joinBean = JSON.parseObject(body, VolunteerJoinBean.class);
                            if (joinBean.getStatus()==200){
                                // Page 1 replaces the list, so a refresh drops old rows. Later
                                // pages append: after pages 1 and 2, with ten items each, the list
                                // holds 20.
                                if (page==1){
                                    dataList.clear();
                                }
                                dataList.addAll(joinBean.getData().getItems());
                                adapter.notifyDataSetChanged();
                                // The empty state is judged on the whole accumulated list, not on
                                // the page just loaded, so an empty load-more page leaves the
                                // existing rows showing.
                                if (dataList.size() ==0){
                                    empty_status_view.setErrorType(5);
                                    empty_status_view.setErrorImag(R.mipmap.ym_mrpic_view);
                                    empty_status_view.setErrorMessage("暂无参加活动");
                                }else {
                                    empty_status_view.setErrorType(4);
                                }
                            }else if (page > 1 && pageIndex == page){
                                pageIndex = page - 1;
                            }
                        }else {
                            // A body that is not valid JSON is shown as an expired login;
                            // pageIndex is not rolled back on this path.
                            empty_status_view.setErrorType(5);
                            empty_status_view.setErrorMessage("TOKEN失效请重新登录!");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed load-more gives its page number back. The list and empty
                        // view keep their previous state.
                        super.onError(response);
                        if (page > 1 && pageIndex == page){
                            pageIndex = page - 1;
                        }
                    }
                });
    }


    private void setData() {
        // The default icon shows while the photo loads.
        Glide.with(mActivity).load(volunteerBean.getPhoto()).placeholder(R.mipmap.icon_volunteer_default).into(iv_volunteer_photo);
        ViewUpdateUtil.setShowPhone(volunteerBean.getName(),tv_nike_name);
       String age =  volunteerBean.getAge();
        // An empty age leaves the field blank instead of showing the years suffix alone.
        if (MyCommonUtil.isEmpty(age)){
            tv_age.setText("");
        }else {
            tv_age.setText(age+"岁");
        }
        ViewUpdateUtil.setVolunteerSex(iv_sex,volunteerBean.getSex());
        int serviceTime = volunteerBean.getServiceTime();
        float serviceRatio1 = volunteerBean.getServiceRatio();
        // The ratio is passed as a String into getServiceRatio, and that one result drives both
        // the stars and the text label, so the two always agree.
        float serviceRatio = ViewUpdateUtil.getServiceRatio(String.valueOf(serviceRatio1));
        rb_star.setRating(serviceRatio);
        tv_volunteer_sy.setText("守约:"+serviceRatio);
        // The integer service time is converted by getMtoH from its string form and labelled in
        // hours.
        tv_time.setText(ViewUpdateUtil.getMtoH(String.valueOf(serviceTime))+"小时");
    }


    /**
     * Holds no data of its own: it reads the activity's dataList, so every change to that list
     * needs a notify call, as onSuccess makes.
     */
    class VolunteerDetailsAdapter extends RecyclerView.Adapter<VolunteerDetailsAdapter.ViewHolder>{
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_volunteer_detail, parent,false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions map one-to-one onto dataList indexes.
            VolunteerJoinBean.DataBean.ItemsBean itemsBean = dataList.get(position);
            holder.groupName.setText(itemsBean.getGroupTitle());
            holder.projectTitle.setText(itemsBean.getProjectTitle());
            holder.projectAddress.setText(itemsBean.getAddress());
            int serviceTime = itemsBean.getServiceTime();
            // Each row converts its service time with the same getMtoH call the header uses.
            holder.projectTime.setText("服务时长"+ViewUpdateUtil.getMtoH(serviceTime+"")+"小时");
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            /**
             * The four views are looked up once per holder and reused each time the holder is
             * rebound.
             */
            private TextView groupName,projectTitle,projectAddress,projectTime;
            public ViewHolder(View itemView) {
                super(itemView);
                groupName = itemView.findViewById(R.id.tv_project_name);
                projectTitle = itemView.findViewById(R.id.tv_project_title);
                projectAddress = itemView.findViewById(R.id.tv_project_address);
                projectTime = itemView.findViewById(R.id.tv_project_time);
            }
        }
    }
}
