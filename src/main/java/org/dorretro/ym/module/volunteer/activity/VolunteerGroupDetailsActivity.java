/*
 * Shows one volunteer group on two tabs: a details panel and a paged list of the group's projects,
 * with join and call actions. initData reads the session sid and the intent's groupId, then starts
 * two independent requests. getGroupDetails fills the info views and sets volunteerGroupStatus and
 * phone, which decide the join button and feed the call action. getVolunteerProject fills
 * mVolunteerProjectBeans, which the inner adapter reads directly; refresh and load-more move
 * pageIndex and fetch again. initData uses views that initView looks up, so it must run after
 * initView.
 */
package org.dorretro.ym.module.volunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.TimeUtils;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.PermissionUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.volunteer.base.BaseVolunteerActivity;
import org.dorretro.ym.module.volunteer.bean.GroupDetailsBean;
import org.dorretro.ym.module.volunteer.bean.VolunteerProjectBean;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;
import org.dorretro.ym.module.volunteer.view.ViewUpdateUtil;

/**
 * 志愿团体详情
 */
public class VolunteerGroupDetailsActivity extends BaseVolunteerActivity {
    /**
     * Kept so the anonymous listeners and callbacks below can reach the activity without writing
     * VolunteerGroupDetailsActivity.this.
     */
    private Context mContext = this;
    private Activity mActivity = this;
    private RecyclerView rv_station_list;
    private SmartRefreshLayout refreshLayout;
    private EmptyLayoutTwo emptyLayout;
    private TextView tv_view_list;
    private TextView tv_view_details;
    private TextView tv_volunteer_add_group;
    private LinearLayout ll_tab_one;
    private LinearLayout ll_tab_two;
    private LinearLayout ll_details_one;
    private LinearLayout ll_details_two;
    private EmptyLayoutTwo elt_group_details_ing;
    private RelativeLayout rl_group_examine_view;
    private TextView iv_volunteer_group_title;
    private TextView iv_volunteer_group_number;
    private ImageView iv_volunteer_group_photo;
    private ImageView iv_volunteer_phone;
    private TextView tv_volunteer_group_areaId;
    private TextView tv_volunteer_group_update;
    private TextView tv_volunteer_group_number;
    private TextView tv_volunteer_group_contacts;
    private TextView tv_volunteer_group_phone;
    private TextView tv_volunteer_group_address;
    private VolunteerGroupDetailsAdapter mVolunteerGroupDetailsAdapter;
    /**
     * One query map shared by every project-list request; getVolunteerProject clears it before
     * filling it, so no keys carry over from the previous page.
     */
    private Map<String, String> mParams = new HashMap<>();
    /**
     * One-based page of the project list: load-more raises it, refresh resets it to 1, and a
     * failed load-more request lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Stays 0 when the intent carries no "groupId" extra, and 0 is then sent in both the detail
     * path and the project query.
     */
    private int groupId = 0;
    /**
     * Sent as the "sid" header on all three requests in this screen.
     */
    private String sid;
    /**
     * Starts as "3", the one value that lets the details-tab click show the join button, so that
     * button can show before the details arrive; getGroupDetails overwrites it with the server's
     * status.
     */
    private String volunteerGroupStatus = "3";
    /**
     * Null until getGroupDetails succeeds, so a call tapped earlier passes null to callPhone.
     */
    private String phone;

    @Override
    protected void initBaseView() {
        // Only the title bar text is set here; the page layout itself is set in initView.
        titlebar_txt_title.setVisibility(View.VISIBLE);
        titlebar_txt_title.setText("团体详情");
    }

    @Override
    protected void initView() {
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.volunteer_group_details_activity);
        rv_station_list = (RecyclerView) findViewById(R.id.rv_station_list);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        emptyLayout = (EmptyLayoutTwo) findViewById(R.id.empty);
        tv_view_list = (TextView) findViewById(R.id.tv_view_list);
        tv_view_details = (TextView) findViewById(R.id.tv_view_details);
        tv_volunteer_add_group = (TextView) findViewById(R.id.tv_volunteer_add_group);

        //联动tab
        ll_tab_one = (LinearLayout) findViewById(R.id.ll_tab_one);
        ll_tab_two = (LinearLayout) findViewById(R.id.ll_tab_two);
        ll_details_one = (LinearLayout) findViewById(R.id.ll_details_one);
        ll_details_two = (LinearLayout) findViewById(R.id.ll_details_two);
        elt_group_details_ing = (EmptyLayoutTwo) findViewById(R.id.elt_group_details_ing);
        rl_group_examine_view = (RelativeLayout) findViewById(R.id.rl_group_examine_view);
        iv_volunteer_group_title = (TextView) findViewById(R.id.iv_volunteer_group_title);
        iv_volunteer_group_number = (TextView) findViewById(R.id.iv_volunteer_group_number);
        iv_volunteer_group_photo = (ImageView) findViewById(R.id.iv_volunteer_group_photo);
        iv_volunteer_phone = (ImageView) findViewById(R.id.iv_volunteer_phone);
        tv_volunteer_group_areaId = (TextView) findViewById(R.id.tv_volunteer_group_areaId);
        tv_volunteer_group_update = (TextView) findViewById(R.id.tv_volunteer_group_update);
        tv_volunteer_group_number = (TextView) findViewById(R.id.tv_volunteer_group_number);
        tv_volunteer_group_contacts = (TextView) findViewById(R.id.tv_volunteer_group_contacts);
        tv_volunteer_group_phone = (TextView) findViewById(R.id.tv_volunteer_group_phone);
        tv_volunteer_group_address = (TextView) findViewById(R.id.tv_volunteer_group_address);

        // Hides the join button and the examine area until the group status is known;
        // getGroupDetails then decides whether the join button shows.
        isViewUpdata();
    }

    /**
     * Backs the adapter: a page-1 response replaces its contents and later pages are appended.
     */
    private List<VolunteerProjectBean.DataBean.ItemsBean> mVolunteerProjectBeans = new ArrayList<>();

    @Override
    protected void initData() {
        sid = UserKeeper.readUser(mContext).sid;
        groupId = getIntent().getIntExtra("groupId", 0);
        // The adapter is created before either request starts, so notifyDataSetChanged in the
        // project callback always has an adapter to update.
        mVolunteerGroupDetailsAdapter = new VolunteerGroupDetailsAdapter();
        rv_station_list.setLayoutManager(new LinearLayoutManager(this));
        rv_station_list.setAdapter(mVolunteerGroupDetailsAdapter);
        tv_view_list.setText("志愿项目");
        //刷新
        setOnClick();
        //先禁用刷新
        refreshLayout.setEnabled(false);
        //请求数据
        getGroupDetails();
        // Both requests run at once and touch different views, so their responses can come back in
        // either order.
        getVolunteerProject();
    }

    private void setOnClick() {
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh always goes back to page 1, so the page-1 branch in the response clears
                // the old list before adding.
                pageIndex = 1;
                getVolunteerProject();
                // The indicator is closed after a fixed delay, not when the response arrives, so
                // it can finish before or after the data shows.
                refreshlayout.finishRefresh(1000, true);
            }
        });
        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is raised before the request; if the request fails, onError lowers it
                // again so the next load-more asks for the same page.
                pageIndex++;
                getVolunteerProject();
                // Like refresh, the load-more indicator ends on a timer and not when the response
                // arrives.
                refreshlayout.finishLoadMore(1000);
            }
        });
        //点击详情
        ll_tab_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_tab_one.setBackgroundResource(R.drawable.background_view_rounded_select_noright);
                ll_tab_two.setBackgroundResource(R.drawable.background_view_rounded_no_select_noleft);
                ll_details_one.setVisibility(View.VISIBLE);
                ll_details_two.setVisibility(View.GONE);
                tv_view_details.setTextColor(getResources().getColor(R.color.volunteer_status));
                tv_view_list.setTextColor(getResources().getColor(R.color.union_text));
                // The details panel cannot be refreshed, so pulling is disabled whenever this tab
                // is shown.
                refreshLayout.setEnabled(false);
                // The join button comes back only while the status is still "3", so after a join
                // the reloaded status keeps it hidden.
                if ("3".equals(volunteerGroupStatus)) {
                    tv_volunteer_add_group.setVisibility(View.VISIBLE);
                }
            }
        });
        //点击站点
        ll_tab_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_tab_two.setBackgroundResource(R.drawable.background_view_rounded_select_noleft);
                ll_tab_one.setBackgroundResource(R.drawable.background_view_rounded_no_select_noright);
                ll_details_one.setVisibility(View.GONE);
                ll_details_two.setVisibility(View.VISIBLE);
                tv_view_details.setTextColor(getResources().getColor(R.color.union_text));
                tv_view_list.setTextColor(getResources().getColor(R.color.volunteer_status));
                // Only the project list can be pulled; the join button is hidden on this tab
                // whatever the status.
                refreshLayout.setEnabled(true);
                tv_volunteer_add_group.setVisibility(View.GONE);
            }
        });
        //加入团体
        tv_volunteer_add_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGroupJion();
            }
        });
        //拨打电话
        iv_volunteer_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses whatever phone the last details response stored, possibly null.
                ViewUpdateUtil.callPhone(mActivity, phone);
            }
        });
    }

    //查询项目列表
    private void getVolunteerProject() {
        // Copies the page into a final local so both callbacks know which page this request was
        // for, even if pageIndex changes before the reply.
        final int page = pageIndex;
        mParams.clear();
        //页码
        mParams.put("page", page + "");
        //每页条数
        mParams.put("limit", "10");
        //团体id
        mParams.put("groupId", groupId + "");
        // Logs the URL together with the query map for debugging; the request itself is built
        // below.
        MyCommonUtil.printLog("https://api.volunteer.example:8089/volunteer_service/service/project/getByGroup?", mParams);
        OkHttpUtils.get()
                .url("https://api.volunteer.example:8089/volunteer_service/service/project/getByGroup")
                .params(mParams).addHeader("sid", sid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // A body that is not valid JSON is shown as an expired token, and the list
                        // is not touched.
                        if (MyCommonUtil.isJSONValid(response)) {
                            LogUtil.d(UnionCommon.TAG, response);
                            VolunteerProjectBean mVolunteerProjectBean = JSON.parseObject(response, VolunteerProjectBean.class);
                            // When state is false the list is left as it was, but the empty check
                            // below still runs on it.
                            if (mVolunteerProjectBean.isState()) {
                                List<VolunteerProjectBean.DataBean.ItemsBean> items = mVolunteerProjectBean.getData().getItems();
                                // Only page 1 clears, so pages 2 and later add onto what is shown;
                                // for example, page 1 with 10 items, then page 2 with 4, leaves 14
                                // rows.
                                if (page == 1) {
                                    mVolunteerProjectBeans.clear();
                                }
                                mVolunteerProjectBeans.addAll(items);
                            }
                            // Empty is judged on the whole list, not on this page, so a later page
                            // with no items still leaves earlier rows visible.
                            if (mVolunteerProjectBeans.size() == 0) {
                                // The empty view gets error type 5 with an image and message when
                                // there is nothing to show, and type 4 otherwise.
                                emptyLayout.setErrorType(5);
                                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                                emptyLayout.setErrorMessage("暂无数据");
                            } else {
                                emptyLayout.setErrorType(4);
                            }
                            // The adapter reads mVolunteerProjectBeans directly, so this one call
                            // refreshes the rows after the list was cleared or extended.
                            mVolunteerGroupDetailsAdapter.notifyDataSetChanged();
                        } else {
                            emptyLayout.setErrorType(5);
                            emptyLayout.setErrorMessage("TOKEN失效请重新登录!");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.d(UnionCommon.TAG, e.toString());
                        // Rolls back only a failed load-more whose page is still current: if
                        // load-more took pageIndex from 2 to 3 and page 3 fails, pageIndex returns
                        // to 2; a page-1 failure or a page already moved past is left alone.
                        if (page > 1 && pageIndex == page) {
                            pageIndex--;
                        }
                        // Even after a failed load-more the empty view is switched to its error
                        // state, though earlier rows stay in the list.
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                        emptyLayout.setErrorMessage("网络原因加载失败");
                    }
                });
    }

    //获取团体详情
    private void getGroupDetails() {
        MyCommonUtil.printLog("https://api.volunteer.example:8089/volunteer_service/service/group/detail/" + groupId, null);
        // The group id goes in the path, not in a query parameter, and only the sid header is
        // added.
        OkGo.<String>get("https://api.volunteer.example:8089/volunteer_service/service/group/detail/" + groupId)
                .headers("sid", sid)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        if (MyCommonUtil.isJSONValid(json)) {//判断是否json
                            LogUtil.d(UnionCommon.TAG, json);
                            GroupDetailsBean mGroupDetailsBean = JSON.parseObject(json, GroupDetailsBean.class);
                            if (mGroupDetailsBean.isState()) {
                                // Error type 4 is set on the details empty view before the fields
                                // are filled, while failures below set type 5.
                                elt_group_details_ing.setErrorType(4);
                                // The area text is a fixed string, not a value from the response.
                                tv_volunteer_group_areaId.setText("玉门市");
                                GroupDetailsBean.DataBean groupDetails = mGroupDetailsBean.getData();
                                String groupVolunteerNumber = groupDetails.getGroupVolunteerNumber();
                                // An empty count is replaced by "0", so both count labels read
                                // "0人" and not "人".
                                if (MyCommonUtil.isEmpty(groupVolunteerNumber)) {
                                    groupVolunteerNumber = 0 + "";
                                }
                                iv_volunteer_group_title.setText(groupDetails.getGroupTitle());
                                iv_volunteer_group_number.setText(groupVolunteerNumber + "人");
                                // Loads through the application context with a placeholder and a
                                // rounded-corner transform of radius 3.
                                Glide.with(mContext.getApplicationContext())
                                        .load(groupDetails.getGroupPhoto())
                                        .placeholder(R.drawable.error_home_pre_category)
                                        .transform(new GlideRoundTransform(mContext, 3))
                                        .into(iv_volunteer_group_photo);
                                // The update time is reformatted with TimeUtils.DEFAULT_FORMAT
                                // before display.
                                tv_volunteer_group_update.setText(TimeUtils.string2String(groupDetails.getUpdateTime(), TimeUtils.DEFAULT_FORMAT));
                                tv_volunteer_group_address.setText(groupDetails.getAddress());
                                tv_volunteer_group_contacts.setText(groupDetails.getContacts());
                                tv_volunteer_group_number.setText(groupVolunteerNumber + "人");
                                // Stored for the call button and for the permission result below,
                                // both of which pass it to callPhone.
                                phone = groupDetails.getPhone();
                                //校验电话隐藏
                                ViewUpdateUtil.setShowPhone(phone, tv_volunteer_group_phone);
                                //加入状态
                                volunteerGroupStatus = groupDetails.getVolunteerGroupStatus();
                                // Only "3" shows the join button; any other value, including null,
                                // hides it.
                                if ("3".equals(volunteerGroupStatus)) {
                                    //可以加入
                                    tv_volunteer_add_group.setVisibility(View.VISIBLE);
                                } else {
                                    //已经加入
                                    tv_volunteer_add_group.setVisibility(View.GONE);
                                }
                            } else {
                                //显示错误提示
                                elt_group_details_ing.setErrorType(5);
                                // A response whose state is false gets the same error type as a
                                // network failure, but with a retry message.
                                elt_group_details_ing.setErrorImag(R.mipmap.icon_union_in_rejected);
                                elt_group_details_ing.setErrorMessage("加载失败,请稍后重试");
                            }
                        } else {
                            //显示错误提示
                            elt_group_details_ing.setErrorType(5);
                            elt_group_details_ing.setErrorMessage("TOKEN失效请重新登录!");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // super.onError runs first, then the details empty view shows the network
                        // error; earlier field values, if any, stay in their views.
                        super.onError(response);
                        LogUtil.d(UnionCommon.TAG, response.message());
                        //显示错误提示
                        elt_group_details_ing.setErrorType(5);
                        elt_group_details_ing.setErrorImag(R.mipmap.icon_union_in_rejected);
                        elt_group_details_ing.setErrorMessage("网络原因加载失败");
                    }
                });
    }

    /**
     * 加入志愿团体
     */
    private void addGroupJion() {
        // Posts a JSON body holding only groupId, with the sid header and an explicit JSON content
        // type.
        JSONObject mJSONObject = new JSONObject();
        HttpHeaders httpHeaders = new HttpHeaders();
        //加入团体参数
        mJSONObject.put("groupId", groupId);
        httpHeaders.put("sid", sid);
        httpHeaders.put("Content-Type", "application/json");
        OkGo.<String>post("https://api.volunteer.example:8089/volunteer_service/service/group/volunteer/join")
                .headers(httpHeaders)
                .upJson(JSON.toJSONString(mJSONObject))
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        LogUtil.d(UnionCommon.TAG, json);
                        // state is null when the body is not JSON or has no "state" key;
                        // Boolean.TRUE.equals treats null and false alike, so both lead to the
                        // failure toast.
                        Boolean state = MyCommonUtil.isJSONValid(json) ? JSONObject.parseObject(json).getBoolean("state") : null;
                        // The button is hidden at once, and the details are fetched again so
                        // volunteerGroupStatus matches the server; otherwise a later details-tab
                        // click would still see "3" and show the button again.
                        if (Boolean.TRUE.equals(state)) {
                            //更新加入状态
                            tv_volunteer_add_group.setVisibility(View.GONE);
                            ToastMyUtil.showToast(mContext, "加入成功");
                            getGroupDetails();
                        } else {
                            ToastMyUtil.showToast(mContext, "加入失败,请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        LogUtil.d(UnionCommon.TAG, response.message());
                        // A network failure only shows a toast; the join button stays visible so
                        // the user can try again.
                        ToastMyUtil.showToast(mContext, "网络异常,请稍后重试");
                    }
                });
    }

    //展示特殊条件
    private void isViewUpdata() {
        //加入按钮
        tv_volunteer_add_group.setVisibility(View.GONE);
        //审核区域
        rl_group_examine_view.setVisibility(View.GONE);
    }

    /**
     * Holds no list of its own: rows and count come from mVolunteerProjectBeans, so any change
     * there must be followed by notifyDataSetChanged.
     */
    class VolunteerGroupDetailsAdapter extends RecyclerView.Adapter<VolunteerGroupDetailsAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(VolunteerGroupDetailsActivity.this).inflate(R.layout.item_volunteer_group_station, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The item is read by position on each bind, and the click listener is set again, so a
            // recycled holder opens the project it now shows.
            VolunteerProjectBean.DataBean.ItemsBean itemsBean = mVolunteerProjectBeans.get(position);
            holder.tvVolunteerProjectTitle.setText(itemsBean.getProjectTitle());
            // The recruit period is the start and end dates joined by "至", shown as returned with
            // no date formatting.
            holder.tvVolunteerProjectRecruit.setText(itemsBean.getRecruitStartDate() + "至" + itemsBean.getRecruitEndDate());
            // Numbers are turned into text with + "" because setText with a bare int would be read
            // as a resource id.
            holder.tvVolunteerProjectRecruitNumber.setText(itemsBean.getRecruitNumber() + "");
            holder.tvVolunteerProjectVolunteerNumber.setText(itemsBean.getVolunteerNumber() + "");
            //项目状态
            holder.tvVolunteerProjectProjectStatus.setText(ViewUpdateUtil.getStringProjectStatus(itemsBean.getProjectStatus()));
            //点击项目详情
            holder.ll_volunteer_group_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The project screen receives both projectId and projectStatus as extras from
                    // the tapped row.
                    Intent intent = new Intent(mContext, VolunteerProjectDetailsActivity.class);
                    intent.putExtra("projectId", itemsBean.getProjectId());
                    intent.putExtra("projectStatus", itemsBean.getProjectStatus());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Tracks the shared list, so clearing it on refresh drops the row count to zero until
            // the new page arrives.
            return mVolunteerProjectBeans.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout ll_volunteer_group_click;
            private TextView tvVolunteerProjectTitle;
            private TextView tvVolunteerProjectRecruit;
            private TextView tvVolunteerProjectRecruitNumber;
            private TextView tvVolunteerProjectVolunteerNumber;
            private TextView tvVolunteerProjectProjectStatus;

            /**
             * Looks up every row view once per holder, so binding only sets text and the click
             * listener.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                ll_volunteer_group_click = itemView.findViewById(R.id.ll_volunteer_group_click);
                tvVolunteerProjectTitle = itemView.findViewById(R.id.tv_volunteer_project_title);
                tvVolunteerProjectRecruit = itemView.findViewById(R.id.tv_volunteer_project_recruit);
                tvVolunteerProjectRecruitNumber = itemView.findViewById(R.id.tv_volunteer_project_recruit_number);
                tvVolunteerProjectVolunteerNumber = itemView.findViewById(R.id.tv_volunteer_project_volunteer_number);
                tvVolunteerProjectProjectStatus = itemView.findViewById(R.id.tv_volunteer_project_project_status);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 102 is handled here; any other code goes to the superclass.
        switch (requestCode) {
            case 102:
                //权限管理----动态权限适配
                PermissionUtil.onPermissionsResult(permissions, grantResults, new PermissionUtil.PermissionRequestCallBack() {
                    @Override
                    public void onHasPermission() {
                        // Once permission is granted, the call goes to the phone stored by the
                        // last details response.
                        ViewUpdateUtil.callPhone(mActivity, phone);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        // Logs the refused permissions as JSON, then tells the user calling is not
                        // authorised.
                        LogUtil.e("HYY", "检测未授权的:" + JSON.toJSONString(permission));
                        ToastMyUtil.showToast(mContext, "拨打电话未授权");
                    }
                });
                break;
            default:
                // Codes other than 102 are passed to the superclass unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }
}
