/*
 * Shows the signed-in user's volunteer group in two tabs: one with the group's details and review
 * state, and one with a paged list of the group's projects. initData reads the session id, wires
 * the listeners and calls getVolunteerMine. Its response fills data, and only an approved group
 * (checkStatus "2") goes on to getVolunteerProject, which needs data because it sends data's
 * groupId. Every screen opened for a result uses request code 102, and a RESULT_OK for that code
 * reloads the group, so edits, new projects and resubmissions show on return. Refresh, load-more,
 * deletion and the adapter all share pageIndex and mVolunteerProjectBeans.
 */
package org.dorretro.ym.module.volunteer.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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
import org.dorretro.ym.module.union.util.DialogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.PermissionUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.volunteer.base.BaseVolunteerActivity;
import org.dorretro.ym.module.volunteer.bean.GroupObjBean;
import org.dorretro.ym.module.volunteer.bean.VolunteerProjectBean;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;
import org.dorretro.ym.module.volunteer.view.ViewUpdateUtil;

/**
 * 项目描述：义工 JAVA -- 我的团体
 *
 */
public class MyVolunteerActivity extends BaseVolunteerActivity implements View.OnClickListener {
    //我的团体
    private LinearLayout ll_tab_one;
    /**
     * ll_tab_one and ll_tab_two act as a two-way switch. Their click handlers swap backgrounds and
     * text colors, and show either ll_details_one or ll_details_two.
     */
    private LinearLayout ll_tab_two;
    private TextView tv_view_list;   //集体列表
    private TextView tv_view_details;
    /**
     * Paging is switched on and off with setEnabled instead of adding and removing listeners. It
     * stays off on the details tab.
     */
    private SmartRefreshLayout refreshLayout;
    private LinearLayout ll_details_one;  //我的集体
    private LinearLayout ll_details_two;
    /**
     * emptyLayout serves the project list area: no projects, group under review or rejected, or a
     * network error. empty_status_view serves the group area: no group yet, or the group request
     * failed.
     */
    private EmptyLayoutTwo emptyLayout; //默认展示
    private EmptyLayoutTwo empty_status_view;

    /**
     * The adapter holds no list of its own. It reads mVolunteerProjectBeans directly, so that list
     * must only change together with notifyDataSetChanged.
     */
    private VolunteerGroupDetailsAdapter mVolunteerGroupDetailsAdapter;
    private RecyclerView rv_station_list; // 站点

    /**
     * Holds the query parameters for the project request. It is reused and cleared on each call,
     * so no value from an earlier page carries over.
     */
    private Map<String, String> mParams = new HashMap<>();
    /**
     * The session id, read in initData and sent as the "sid" header on every request this screen
     * makes.
     */
    private String sid;

    /**
     * One-based page number of the project list. Load-more raises it; refresh, approval and
     * deletion reset it to 1; a failed load-more page steps it back.
     */
    private int pageIndex = 1;
    private Activity mActivity = this;
    /**
     * Backing list of the adapter. Page 1 replaces its contents and later pages are appended.
     */
    private List<VolunteerProjectBean.DataBean.ItemsBean> mVolunteerProjectBeans = new ArrayList<>();
    // 查看集体信息
    private ImageView iv_volunteer_phone, iv_my_volunteer_image;// 联系电话
    private TextView tv_volunteer_group_phone,  //联系号码
            tv_volunteer_group_address,        // 集体地址
            tv_volunteer_group_contacts,
            tv_volunteer_group_number,  // 集体人数
            tv_volunteer_group_update,  //更新时间
            tv_volunteer_group_areaId,
            tv_my_volunteer_group_status,
            tv_my_volunteer_group_nuber,
            tv_my_volunteer_group_title;
    // 审核不通过
    private TextView tv_group_et, tv_volunteer_plan;
    private RelativeLayout rl_group_examine_view; // 审核信息显示 （不通过时显示）

    /**
     * The last group received from the server. It is null until a successful response carries a
     * group, and the tab, menu, edit and project-request code all read it.
     */
    private GroupObjBean.DataBean data;
    /**
     * Contact number of the loaded group. The phone icon uses it, and so does the call placed when
     * the permission result arrives.
     */
    private String phone;

    @Override
    protected void initBaseView() {
        // The title bar menu opens project creation for the current group. It does nothing before
        // a group is loaded, and getVolunteerMine makes it clickable only for an approved group.
        titlebar_txt_title.setVisibility(View.VISIBLE);
        rl_titlebar_add.setVisibility(View.VISIBLE);
        titlebar_img_menu.setImageResource(R.mipmap.ym_view_shenqin);
        titlebar_txt_title.setText("我的团体");

        titlebar_frame_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    int groupId = data.getGroupId();
                    if (MyCommonUtil.isEmpty(groupId + "")) {
                        return;
                    }
                    Intent intent = new Intent(MyVolunteerActivity.this, EstablishVolunteerProjectActivity.class);
                    intent.putExtra("groupId", data.getGroupId());
                    // Uses code 102, so a RESULT_OK from project creation reloads the group and,
                    // for an approved group, page 1 of the list.
                    startActivityForResult(intent, 102);
                }

            }
        });
    }

    @Override
    protected void initView() {
        // The view lookups below need this layout to be set first. initData then uses these
        // fields, so initView must run before it.
        setContentView(R.layout.activity_my_volunteer);
        rv_station_list = (RecyclerView) findViewById(R.id.rv_station_list);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        emptyLayout = (EmptyLayoutTwo) findViewById(R.id.empty);
        tv_view_list = (TextView) findViewById(R.id.tv_view_list);
        tv_view_details = (TextView) findViewById(R.id.tv_view_details);
        ll_tab_one = (LinearLayout) findViewById(R.id.ll_tab_one);
        ll_tab_two = (LinearLayout) findViewById(R.id.ll_tab_two);
        ll_details_one = (LinearLayout) findViewById(R.id.ll_details_one);
        ll_details_two = (LinearLayout) findViewById(R.id.ll_details_two);
        empty_status_view = (EmptyLayoutTwo) findViewById(R.id.empty_status_view);

        tv_group_et = (TextView) findViewById(R.id.tv_group_et);
        tv_volunteer_plan = (TextView) findViewById(R.id.tv_volunteer_plan);
        rl_group_examine_view = (RelativeLayout) findViewById(R.id.rl_group_examine_view);

        //  查看集体信息
        iv_my_volunteer_image = (ImageView) findViewById(R.id.iv_my_volunteer_image);
        iv_volunteer_phone = (ImageView) findViewById(R.id.iv_volunteer_phone);


        tv_my_volunteer_group_title = (TextView) findViewById(R.id.tv_my_volunteer_group_title);
        tv_my_volunteer_group_nuber = (TextView) findViewById(R.id.tv_my_volunteer_group_nuber);
        tv_my_volunteer_group_status = (TextView) findViewById(R.id.tv_my_volunteer_group_status);
        tv_volunteer_group_areaId = (TextView) findViewById(R.id.tv_volunteer_group_areaId);
        tv_volunteer_group_update = (TextView) findViewById(R.id.tv_volunteer_group_update);
        tv_volunteer_group_number = (TextView) findViewById(R.id.tv_volunteer_group_number);
        tv_volunteer_group_contacts = (TextView) findViewById(R.id.tv_volunteer_group_contacts);
        tv_volunteer_group_phone = (TextView) findViewById(R.id.tv_volunteer_group_phone);
        tv_volunteer_group_address = (TextView) findViewById(R.id.tv_volunteer_group_address);

    }

    @Override
    protected void initData() {
        // sid is read before getVolunteerMine is called below, because that request sends it as a
        // header.
        sid = UserKeeper.readUser(mActivity).sid;
        // The details tab is shown first, so the project tab's content starts hidden and paging
        // starts disabled.
        ll_details_two.setVisibility(View.GONE);
        mVolunteerGroupDetailsAdapter = new VolunteerGroupDetailsAdapter();
        rv_station_list.setLayoutManager(new LinearLayoutManager(this));

        tv_group_et.setOnClickListener(this);
        rv_station_list.setAdapter(mVolunteerGroupDetailsAdapter);

        tv_view_list.setText("团体项目");
        refreshLayout.setEnabled(false);
        viewClickListener();
        // Only the group is requested here. The project list is loaded later, from
        // getVolunteerMine, once the group is known to be approved.
        getVolunteerMine();
        setOnClick();
    }

    private void setOnClick() {
        iv_volunteer_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phone stays null until the group has loaded. ViewUpdateUtil handles the actual
                // call.
                ViewUpdateUtil.callPhone(mActivity, phone);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for request code 102 go to PermissionUtil. On grant, the call is placed again
        // with the current phone; on refusal, the denied permissions are logged and a toast is
        // shown. Other request codes go to the superclass.
        switch (requestCode) {
            case 102://拨打电话

                PermissionUtil.onPermissionsResult(permissions, grantResults, new PermissionUtil.PermissionRequestCallBack() {
                    @Override
                    public void onHasPermission() {
                        ViewUpdateUtil.callPhone(mActivity, phone);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        LogUtil.e("HYY", "检测未授权的:" + JSON.toJSONString(permission));
                        ToastMyUtil.showToast(mActivity, "拨打电话未授权");
                    }
                });
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    void viewClickListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts at page 1, so the response replaces the list instead
                // of appending to it.
                pageIndex = 1;
                getVolunteerProject();
                // The refresh indicator closes after a fixed delay, not when the request answers.
                refreshLayout.finishRefresh(1000, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageIndex is raised before the request so that getVolunteerProject asks for the
                // next page. If that page fails, the callback lowers it again.
                pageIndex++;
                getVolunteerProject();
                refreshLayout.finishLoadMore(1000);
            }
        });

        ll_tab_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_tab_one.setBackgroundResource(R.drawable.background_view_rounded_select_noright);
                ll_tab_two.setBackgroundResource(R.drawable.background_view_rounded_no_select_noleft);
                ll_details_one.setVisibility(View.VISIBLE);
                ll_details_two.setVisibility(View.GONE);
                tv_view_details.setTextColor(ContextCompat.getColor(mActivity, R.color.volunteer_status));
                tv_view_list.setTextColor(ContextCompat.getColor(mActivity, R.color.union_text));
                // The details tab never pages, whatever the group's state.
                refreshLayout.setEnabled(false);

            }
        });
        ll_tab_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_tab_two.setBackgroundResource(R.drawable.background_view_rounded_select_noleft);
                ll_tab_one.setBackgroundResource(R.drawable.background_view_rounded_no_select_noright);
                ll_details_one.setVisibility(View.GONE);
                ll_details_two.setVisibility(View.VISIBLE);
                tv_view_details.setTextColor(ContextCompat.getColor(mActivity, R.color.union_text));
                tv_view_list.setTextColor(ContextCompat.getColor(mActivity, R.color.volunteer_status));
                // Before the group has loaded there is nothing to page, and getVolunteerProject
                // could not build its groupId parameter.
                if (data == null) {
                    refreshLayout.setEnabled(false);
                    return;
                }
                String checkStatus = data.getCheckStatus();

                // Refresh and load-more are only enabled on this tab when the group's checkStatus
                // is neither "1" nor "3", so the project list can be paged only after the group
                // has passed review. Until the group has been loaded, paging stays off.
                switch (checkStatus) {
                    case "1": // 审核中
                        refreshLayout.setEnabled(false);
                        break;
                    case "3": // 未通过
                        refreshLayout.setEnabled(false);
                        break;

                    default:
                        refreshLayout.setEnabled(true);
                        break;
                }

            }
        });

        /*** 未创建集体 ***/
        empty_status_view.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens group creation. On RESULT_OK, onActivityResult reloads the group, which
                // replaces the create prompt with the new group's details.
                Intent intentDetials = new Intent(MyVolunteerActivity.this, EstablishVolunteerActivity.class);
                startActivityForResult(intentDetials, 102);
            }
        });

        // 点击创建项目
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens project creation with the loaded group's groupId. On RESULT_OK the group
                // is reloaded and, if it is approved, so is the list.
                Intent intent = new Intent(MyVolunteerActivity.this, EstablishVolunteerProjectActivity.class);
                intent.putExtra("groupId", data.getGroupId());
                startActivityForResult(intent, 102);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for code 102 reloads. A cancelled screen leaves the current display
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102: //操作项目列表相关
                    getVolunteerMine();
                    break;
                default:
                    break;
            }
        }
    }

    /*** 我的团体 ***/
    private void getVolunteerMine() {

        // This response decides the whole screen. With no group, the create prompt is shown; with
        // a group, its fields are filled and checkStatus picks the review branch.
        OkHttpUtils.get()
                .url("https://volunteer.example:8089/volunteer_service/service/group/mine")
                .addHeader("sid", sid)
                .build().
                execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(UnionCommon.TAG, response);
                        GroupObjBean mGroupObjBean = JSON.parseObject(response, GroupObjBean.class);
                        // When state is false nothing on screen changes, and data keeps its
                        // previous value.
                        if (mGroupObjBean.isState()) {
                            data = mGroupObjBean.getData();
                            if (data != null) {
                                empty_status_view.setErrorType(4); //默认状态下的布局隐藏显示布局
                                tv_my_volunteer_group_title.setText(data.getGroupTitle());
                                String groupVolunteerNumber = data.getGroupVolunteerNumber();
                                // An empty member count is shown as "0人" rather than a bare "人",
                                // both here and in the details below.
                                if (MyCommonUtil.isEmpty(groupVolunteerNumber)) {
                                    groupVolunteerNumber = "0";
                                }
                                tv_my_volunteer_group_nuber.setText(groupVolunteerNumber + "人");
                                String checkStatus = data.getCheckStatus();//1=审核中;2=审核通过;3=审核不通过

                                String stringCheck = ""; //审核状态
                                // Under review ("1") and rejected ("3") both block project
                                // creation: the list area shows a message and the menu becomes
                                // unclickable. Only the rejected branch shows the review opinion.
                                // Approved ("2") re-enables the menu and loads page 1.
                                switch (checkStatus) {
                                    case "1":   //审核中
                                        stringCheck = "审核中";
                                        rl_group_examine_view.setVisibility(View.GONE);
                                        emptyLayout.setErrorType(5); //默认状态下的布局隐藏显示布局
                                        emptyLayout.setErrorImag(R.mipmap.ym_mrpic_view);
                                        emptyLayout.setErrorMessage("团体审核中...");
                                        emptyLayout.setClickable(false);
                                        titlebar_frame_menu.setClickable(false);
                                        break;
                                    case "2"://"审核通过"
                                        stringCheck = "审核通过";
                                        rl_group_examine_view.setVisibility(View.GONE);
                                        titlebar_frame_menu.setClickable(true);
                                        // The page is reset so that a reload, after returning from
                                        // another screen, replaces the list from the first page.
                                        pageIndex = 1;
                                        getVolunteerProject();
                                        break;
                                    case "3": //"审核未通过";
                                        stringCheck = "审核未通过";
                                        rl_group_examine_view.setVisibility(View.VISIBLE);
                                        tv_volunteer_plan.setText(data.getCheckOpinion()); //审核意见
                                        emptyLayout.setErrorType(5); //默认状态下的布局隐藏显示布局
                                        emptyLayout.setErrorImag(R.mipmap.ym_mrpic_view);
                                        emptyLayout.setErrorMessage("审核未通过无法创建团体项目");
                                        emptyLayout.setClickable(false);
                                        titlebar_frame_menu.setClickable(false);
                                        break;
                                }

                                tv_my_volunteer_group_status.setText(stringCheck);
                                // The area label is fixed text and does not come from the group's
                                // data.
                                tv_volunteer_group_areaId.setText("玉门市");
                                // createTime is reformatted to TimeUtils.DEFAULT_FORMAT for the
                                // update-time label.
                                tv_volunteer_group_update.setText(TimeUtils.string2String(data.getCreateTime(), TimeUtils.DEFAULT_FORMAT));
                                tv_volunteer_group_number.setText(groupVolunteerNumber + "人");
                                tv_volunteer_group_address.setText(data.getAddress());
                                tv_volunteer_group_contacts.setText(data.getContacts());
                                phone = data.getPhone();
                                // The raw number stays in phone for dialing. The text view shows
                                // whatever form ViewUpdateUtil.setShowPhone gives it.
                                ViewUpdateUtil.setShowPhone(phone, tv_volunteer_group_phone);

                                String groupPhoto = data.getGroupPhoto();

                                String imageName = ViewUpdateUtil.getImageName(groupPhoto);
                                // The image name derived from the photo address is saved under
                                // "imageName" in the "image" preferences file, replacing any
                                // earlier value. apply writes it without blocking.
                                mActivity.getSharedPreferences("image", MODE_PRIVATE)
                                        .edit()
                                        .putString("imageName", imageName)
                                        .apply();
                                // Glide gets the application context, not the activity. The
                                // placeholder shows until the photo loads, and GlideRoundTransform
                                // receives the value 3.
                                Glide.with(mActivity.getApplicationContext())
                                        .load(groupPhoto)
                                        .placeholder(R.drawable.error_home_pre_category)
                                        .transform(new GlideRoundTransform(mActivity, 3))
                                        .into(iv_my_volunteer_image);
                            } else {
                                // A successful answer with no group means the user has none yet.
                                // empty_status_view then invites creation, and its click listener
                                // opens group creation.
                                empty_status_view.setErrorType(5); //默认状态下的布局隐藏显示布局
                                empty_status_view.setErrorImag(R.mipmap.ym_mrpic_view);
                                empty_status_view.setErrorMessage("点击我创建团体");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.d(UnionCommon.TAG, e.toString());
                        // On a network failure the group area shows an error and is made not
                        // clickable. data keeps whatever it held before.
                        empty_status_view.setErrorType(5); //默认状态下的布局隐藏显示布局
                        empty_status_view.setErrorImag(R.mipmap.ym_mrpic_view);
                        empty_status_view.setErrorMessage("网络异常请稍候再试");
                        empty_status_view.setClickable(false);
                    }
                });
    }


    /*** 获取集体项目 ***/
    private void getVolunteerProject() {
        // The page is captured so the callbacks know which request they answer, even if pageIndex
        // changes meanwhile, for example when a refresh resets it during a load-more.
        final int page = pageIndex;
        mParams.clear();
        mParams.put("page", "" + page);
        mParams.put("limit", "10");
        // data must already be set here. Paging is enabled only once a group is loaded, and the
        // other callers run after a group response.
        mParams.put("groupId", data.getGroupId() + "");
        MyCommonUtil.printLog("https://volunteer.example:8089/volunteer_service/service/project/getByGroup/mine?", mParams);
        OkHttpUtils.get()
                .url("https://volunteer.example:8089/volunteer_service/service/project/getByGroup/mine")
                .params(mParams)
                .addHeader("sid", sid)
                .build().
                execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(UnionCommon.TAG, response);
                        VolunteerProjectBean mVolunteerProjectBean = JSON.parseObject(response, VolunteerProjectBean.class);
                        if (mVolunteerProjectBean.isState()) {
                            List<VolunteerProjectBean.DataBean.ItemsBean> items = mVolunteerProjectBean.getData().getItems();
                            // Page 1 replaces the list and later pages append to it. An empty
                            // later page adds nothing but leaves pageIndex raised.
                            if (page == 1) {
                                mVolunteerProjectBeans.clear();
                            }
                            mVolunteerProjectBeans.addAll(items);
                        } else if (page > 1 && pageIndex == page) {
                            pageIndex--;
                        }
                        // The empty view is chosen from the whole accumulated list, not from this
                        // page alone. So an empty later page still leaves earlier items visible.
                        if (mVolunteerProjectBeans.size() == 0) {
                            emptyLayout.setErrorType(5); //默认状态下的布局隐藏显示布局
                            emptyLayout.setErrorImag(R.mipmap.ym_mrpic_view);
                            emptyLayout.setErrorMessage("您还未创建团体项目");
                            emptyLayout.setClickable(true);
                        } else {
                            emptyLayout.setErrorType(4);
                        }
                        mVolunteerGroupDetailsAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.d(UnionCommon.TAG, e.toString());
                        // Uses the same rollback as an unsuccessful response: only a later page
                        // still current in pageIndex is stepped back.
                        if (page > 1 && pageIndex == page) {
                            pageIndex--;
                        }
                        // The error state is set even when earlier pages are already loaded.
                        // mVolunteerProjectBeans itself is kept.
                        emptyLayout.setErrorType(5); //默认状态下的布局隐藏显示布局
                        emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                        emptyLayout.setErrorMessage("网络原因加载失败");
                        emptyLayout.setClickable(false);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Only tv_group_et is registered with this listener, in initData. It opens the group
        // editor with the loaded bean and isUpdata set to true, and a RESULT_OK reloads the group.
        switch (v.getId()) {
            case R.id.tv_group_et: //修改团体
                Intent intentDetials = new Intent(this, EstablishVolunteerActivity.class);
                intentDetials.putExtra("DataBean", data);
                intentDetials.putExtra("isUpdata", true);
                startActivityForResult(intentDetials, 102);
                break;

        }
    }

    /*** 项目列表的适配器 ***/
    class VolunteerGroupDetailsAdapter extends RecyclerView.Adapter<VolunteerGroupDetailsAdapter.ViewHolder> {

        @Override
        public VolunteerGroupDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with the parent passed but not attached, as RecyclerView requires.
            return new ViewHolder(LayoutInflater.from(MyVolunteerActivity.this).inflate(R.layout.item_volunteer_group_station, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final VolunteerProjectBean.DataBean.ItemsBean itemsBean = mVolunteerProjectBeans.get(position);// 数据
            holder.tvVolunteerProjectTitle.setText(itemsBean.getProjectTitle());
            holder.tvVolunteerProjectRecruit.setText(itemsBean.getRecruitStartDate() + "至" + itemsBean.getRecruitEndDate());
            holder.tvVolunteerProjectRecruitNumber.setText(itemsBean.getRecruitNumber() + "");
            holder.tvVolunteerProjectVolunteerNumber.setText(itemsBean.getVolunteerNumber() + "");
            // Holders are reused, so the rejection text is hidden on every bind and shown again
            // only for status "3".
            holder.tv_volunteer_group_check_opinion.setVisibility(View.GONE);

            // checkStatus is final because the click listener below reads it to choose between the
            // editor and the details screen.
            final String checkStatus = itemsBean.getCheckStatus();//1=审核中;2=审核通过;3=审核不通过

            switch (checkStatus) {
                case "1":// 审核中
                    holder.tvVolunteerProjectProjectStatus.setText("审核中");
                    break;
                case "2":// 通过
                    // For an approved project, the label comes from its projectStatus through
                    // ViewUpdateUtil.getStringProjectStatus.
                    String projectStatus = itemsBean.getProjectStatus();
                    holder.tvVolunteerProjectProjectStatus.setText(ViewUpdateUtil.getStringProjectStatus(projectStatus));
                    break;
                case "3":// 未通过
                    holder.tvVolunteerProjectProjectStatus.setText("审核未通过");
                    holder.tv_volunteer_group_check_opinion.setVisibility(View.VISIBLE);
                    holder.tv_volunteer_group_check_opinion.setText("未通过原因: " + itemsBean.getCheckOpinion());
                    break;
            }

            holder.ll_volunteer_group_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A rejected project opens the editor for a result, so a resubmission reloads
                    // the group. Any other project opens the details screen without expecting a
                    // result.
                    if ("3".equals(checkStatus)) {
                        Intent intent = new Intent(MyVolunteerActivity.this, UpdateEstablishVolunteerProjectActivity.class);
                        intent.putExtra("itemsBean", itemsBean);
                        startActivityForResult(intent, 102);
                    } else {
                        Intent intent = new Intent(mActivity, VolunteerMyToProjectDetailsActivity.class);
                        intent.putExtra("projectId", itemsBean.getProjectId());// 项目id
                        intent.putExtra("projectStatus", itemsBean.getProjectStatus()); //项目状态
                        intent.putExtra("volunteerNumber", itemsBean.getVolunteerNumber()); //参与人数
                        intent.putExtra("checkStatus", checkStatus);
                        startActivity(intent);
                    }

                }
            });
            // A long press asks for confirmation in a dialog. Both buttons close it, and only the
            // agree button calls deleteProject.
            holder.ll_volunteer_group_click.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final AlertDialog alertDialog = DialogUtil.getAlertDialog(mActivity);
                    View dialogView = View.inflate(mActivity, R.layout.dialog_show_is_prompting, null);
                    alertDialog.setView(dialogView);

                    TextView tv_protocol_abandon = (TextView) dialogView.findViewById(R.id.tv_protocol_abandon);
                    TextView tv_protocol_agree = (TextView) dialogView.findViewById(R.id.tv_protocol_agree);

                    tv_protocol_abandon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }

                    });

                    tv_protocol_agree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            deleteProject(itemsBean.getProjectId());
                        }
                    });
                    alertDialog.show();
                    // The long press is consumed, so lifting the finger does not open the project too.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count always follows the shared list, so notifyDataSetChanged after each
            // change keeps the two in step.
            return mVolunteerProjectBeans.size();
        }

        /**
         * Looks up a row's views once, so onBindViewHolder does not search the layout on every
         * bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout ll_volunteer_group_click;
            private TextView tvVolunteerProjectTitle; //项目名称
            private TextView tvVolunteerProjectRecruit; // 招募
            private TextView tvVolunteerProjectRecruitNumber; //招募人数
            private TextView tvVolunteerProjectVolunteerNumber; //参与人数
            private TextView tvVolunteerProjectProjectStatus; //项目状态
            private TextView tv_volunteer_group_check_opinion; //未通过原因


            public ViewHolder(View view) {
                super(view);
                ll_volunteer_group_click = (LinearLayout) view.findViewById(R.id.ll_volunteer_group_click);
                tv_volunteer_group_check_opinion = (TextView) view.findViewById(R.id.tv_volunteer_group_check_opinion);
                tvVolunteerProjectTitle = (TextView) view.findViewById(R.id.tv_volunteer_project_title);
                tvVolunteerProjectRecruit = (TextView) view.findViewById(R.id.tv_volunteer_project_recruit);
                tvVolunteerProjectRecruitNumber = (TextView) view.findViewById(R.id.tv_volunteer_project_recruit_number);
                tvVolunteerProjectVolunteerNumber = (TextView) view.findViewById(R.id.tv_volunteer_project_volunteer_number);
                tvVolunteerProjectProjectStatus = (TextView) view.findViewById(R.id.tv_volunteer_project_project_status);
            }
        }
    }


    /**
     * Sends the project id as a string inside a JSON body, for example 42 becomes
     * {"projectId":"42"}, with the sid header. The answer counts as success only when the body is
     * valid JSON with state true. An invalid body, or a missing or false state, shows the retry
     * toast.
     */
    private void deleteProject(int projectId) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("projectId", projectId + "");
        OkGo.<String>post("https://volunteer.example:8089/volunteer_service/service/project/delete")
                .upJson(jsonObject.toJSONString())
                .headers("sid", sid)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                             @Override
                             public void onSuccess(com.lzy.okgo.model.Response<String> strResponse) {
                                 String body = strResponse.body();
                                 LogUtil.d(UnionCommon.TAG, body);
                                 Boolean state = MyCommonUtil.isJSONValid(body) ? JSONObject.parseObject(body).getBoolean("state") : null;
                                 if (Boolean.TRUE.equals(state)) {
                                     ToastMyUtil.showToast(mActivity, "删除成功");
                                     // This reloads from page 1, so the list is cleared first.
                                     pageIndex = 1;
                                     getVolunteerProject();

                                 } else {
                                     ToastMyUtil.showToast(mActivity, "删除异常请稍后重试");
                                 }
                             }

                             @Override
                             public void onError(com.lzy.okgo.model.Response<String> response) {
                                 // Transport failures show a separate toast, and the list is not
                                 // reloaded.
                                 super.onError(response);
                                 ToastMyUtil.showToast(mActivity, "删除失败请稍后重试");
                             }
                         }
                );
    }
}
