/*
 * Shows one volunteer project's details to the current user. It reads the project id and the two
 * status strings from the launching Intent. It then sends two independent HTTP requests, each
 * carrying the session sid header: one for the project detail, which fills the header views, and
 * one for the post list, which feeds the RecyclerView. Each post that has coordinates gets an
 * embedded map with a marker and a single location request. Location results return through
 * onLocationChanged, which keeps one AMapLocationBean per postId; onPause, onResume and onDestroy
 * walk that list to forward lifecycle calls. The share popup exists only after the detail succeeds
 * and a second request returns the share URL.
 */
package org.dorretro.ym.module.volunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.TextColorBean;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.news.widget.SharePopupWindow;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.PermissionUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.volunteer.base.BaseVolunteerActivity;
import org.dorretro.ym.module.volunteer.bean.AMapLocationBean;
import org.dorretro.ym.module.volunteer.bean.PostListBean;
import org.dorretro.ym.module.volunteer.bean.VolunteerProjectObjBean;
import org.dorretro.ym.module.volunteer.util.AMapUtil;
import org.dorretro.ym.module.volunteer.view.AMapLocationListener;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;
import org.dorretro.ym.module.volunteer.view.MapContainer;
import org.dorretro.ym.module.volunteer.view.ViewUpdateUtil;

/**
 * 志愿项目详情页
 */

public class VolunteerMyToProjectDetailsActivity extends BaseVolunteerActivity implements AMapLocationListener {

    /**
     * mContext and mActivity both refer to this activity instance, so helpers that want either a
     * Context or an Activity can take it.
     */
    private Context mContext = VolunteerMyToProjectDetailsActivity.this;
    /**
     * Created with the activity and reads mItemsBeans directly. That list must therefore be
     * changed in place and followed by notifyDataSetChanged, never replaced.
     */
    private VolunteerProjectDetailsAdapter mProjectDetailsAdapter = new VolunteerProjectDetailsAdapter();
    /**
     * Backing list of posts for the adapter; cleared and refilled only by a successful getPostList
     * response.
     */
    private List<PostListBean.DataBean.ItemsBean> mItemsBeans = new ArrayList<>();
    private TextView tv_view_list, tv_view_details, tvDetailsProjectServiceClass,tvDetailsProjectServiceObject, tvDetailsProjectRecruitDate;
    private TextView tvDetailsProjectDate, tvDetailsProjectAddress, tvDetailsProjectServiceDate, tvDetailsProjectContacts;
    private LinearLayout ll_tab_one, ll_tab_two, ll_details_one, ll_details_two;
    private TextView tvDetailsProjectContactWay;
    /**
     * Shared request-parameter map, created in initData and cleared at the start of getPostList so
     * stale keys do not leak into the query.
     */
    private Map<String, String> mParams;
    /**
     * Session id read from UserKeeper in initData and sent as the "sid" header on every request,
     * so it must be set before any request method runs.
     */
    private String sid;
    /**
     * Project detail from the last successful detail response; it stays null until then and is
     * forwarded to BeenRecruitedActivity when a post's link is clicked.
     */
    private VolunteerProjectObjBean.DataBean data;
    /**
     * Falls back to 0 when the Intent has no "projectId" extra, and that value then goes into both
     * request paths.
     */
    private int projectId = 0;
    private RecyclerView rv_station_list;
    private TextView tvDetailsProjectNumber;
    private TextView tv_details_project_title;
    private TextView tv_details_group_title;
    private TextView tv_details_project_status;
    private ImageView iv_details_project_photo;
    private ImageView iv_volunteer_phone;
    /**
     * Contact number taken from the detail response; it is null until that response arrives, and
     * both the phone icon and the request-code 102 result use it.
     */
    private String phone;
    /**
     * Stays null until selectdetailShare gets a valid response, so until then a tap on the menu
     * does nothing.
     */
    private SharePopupWindow sharePopupWindow;
    private EmptyLayoutTwo elt_details_project_ing;
    /**
     * Taken from the Intent and passed unchanged to BeenRecruitedActivity; onBindViewHolder
     * declares a local with the same name for the per-post count.
     */
    private int volunteerNumber = 0;
    private String projectStatus;
    private String checkStatus;
    private Activity mActivity = VolunteerMyToProjectDetailsActivity.this;
    /**
     * Holds at most one entry per postId, added the first time a valid location is reported for
     * that post. Each entry owns its MapView, its marker and its location client until onDestroy.
     */
    private List<AMapLocationBean> mAMapLocationBeans = new ArrayList<>();
    /**
     * Passed to PermissionUtil when asking for location permission; applicationAuthority adds one
     * TextColorBean to it.
     */
    private List<TextColorBean> beanList = new ArrayList<>();


    /**
     * The title bar views come from BaseVolunteerActivity; this only shows its title text with the
     * fixed page title.
     */
    @Override
    protected void initBaseView() {
        titlebar_txt_title.setVisibility(View.VISIBLE);
        titlebar_txt_title.setText("项目详情");
    }

    /**
     * Inflates the layout and binds every view field. initData writes to tv_details_project_status
     * and attaches the adapter, so these lookups must happen first.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.volunteer_details_activity);
        rv_station_list = (RecyclerView) findViewById(R.id.rv_station_list);
        tv_view_list = (TextView) findViewById(R.id.tv_view_list);
        tv_view_details = (TextView) findViewById(R.id.tv_view_details);
        ll_tab_one = (LinearLayout) findViewById(R.id.ll_tab_one);
        ll_tab_two = (LinearLayout) findViewById(R.id.ll_tab_two);
        ll_details_one = (LinearLayout) findViewById(R.id.ll_details_one);
        ll_details_two = (LinearLayout) findViewById(R.id.ll_details_two);
        elt_details_project_ing = (EmptyLayoutTwo) findViewById(R.id.elt_details_project_ing);
        tvDetailsProjectServiceClass = (TextView) findViewById(R.id.tv_details_project_service_class);
        tvDetailsProjectServiceObject = (TextView) findViewById(R.id.tv_details_project_service_object);
        tvDetailsProjectRecruitDate = (TextView) findViewById(R.id.tv_details_project_recruit_date);
        tvDetailsProjectDate = (TextView) findViewById(R.id.tv_details_project_date);
        tvDetailsProjectAddress = (TextView) findViewById(R.id.tv_details_project_address);
        tvDetailsProjectServiceDate = (TextView) findViewById(R.id.tv_details_project_service_date);
        tvDetailsProjectContacts = (TextView) findViewById(R.id.tv_details_project_contacts);
        tvDetailsProjectContactWay = (TextView) findViewById(R.id.tv_details_project_contact_way);
        tvDetailsProjectNumber = (TextView) findViewById(R.id.tv_details_project_number);
        iv_details_project_photo = (ImageView) findViewById(R.id.iv_details_project_photo);
        iv_volunteer_phone = (ImageView) findViewById(R.id.iv_volunteer_phone);
        tv_details_project_title = (TextView) findViewById(R.id.tv_details_project_title);
        tv_details_group_title = (TextView) findViewById(R.id.tv_details_group_title);
        tv_details_project_status = (TextView) findViewById(R.id.tv_details_project_status);
    }

    @Override
    protected void initData() {
        // Asks for location permission before loading data. Nothing below waits for the answer,
        // because a grant only logs.
        applicationAuthority();
        // readUser is dereferenced directly, so a stored user is expected whenever this page is
        // opened.
        sid = UserKeeper.readUser(mContext).sid;
        mParams = new HashMap<>();
        projectId = getIntent().getIntExtra("projectId", 0);
        volunteerNumber = getIntent().getIntExtra("volunteerNumber", 0);
        projectStatus = getIntent().getStringExtra("projectStatus");
        checkStatus = getIntent().getStringExtra("checkStatus");
        // A null checkStatus skips the switch, and an unknown value leaves the status text as the
        // layout defines it. Only "2" (approved) also reveals the title-bar menu that clickShare
        // wires to sharing.
        if (checkStatus != null)
            switch (checkStatus) {
                case "1"://审核中
                    tv_details_project_status.setText("审核中");
                    break;
                case "2"://审核已通过
                    // For approved projects, the shown text comes from projectStatus through
                    // ViewUpdateUtil, not from the review state.
                    tv_details_project_status.setText(ViewUpdateUtil.getStringProjectStatus(projectStatus));
                    titlebar_txt_menu.setVisibility(View.VISIBLE);
                    break;
                case "3"://审核未通过
                    tv_details_project_status.setText("审核未通过");
                    break;
            }
        // The adapter is attached before the requests run, so the list shows empty until
        // getPostList notifies it.
        rv_station_list.setLayoutManager(new LinearLayoutManager(this));
        rv_station_list.setAdapter(mProjectDetailsAdapter);
        setOnClick();
        clickShare();
        // The detail and post-list requests run in parallel and their responses may arrive in
        // either order. Only the post click handler reads the shared field data.
        selectProjectDetail();
        getPostList();
    }

    //设置条目点击事件
    private void setOnClick() {
        // Tab one shows ll_details_one, hides ll_details_two and highlights tv_view_details; the
        // second listener mirrors this exactly. Any new tab state must be set in both.
        ll_tab_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_tab_one.setBackgroundResource(R.drawable.background_view_rounded_select_noright);
                ll_tab_two.setBackgroundResource(R.drawable.background_view_rounded_no_select_noleft);
                ll_details_one.setVisibility(View.VISIBLE);
                ll_details_two.setVisibility(View.GONE);
                tv_view_details.setTextColor(getResources().getColor(R.color.volunteer_status));
                tv_view_list.setTextColor(getResources().getColor(R.color.union_text));
            }
        });
        ll_tab_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_tab_two.setBackgroundResource(R.drawable.background_view_rounded_select_noleft);
                ll_tab_one.setBackgroundResource(R.drawable.background_view_rounded_no_select_noright);
                ll_details_one.setVisibility(View.GONE);
                ll_details_two.setVisibility(View.VISIBLE);
                tv_view_details.setTextColor(getResources().getColor(R.color.union_text));
                tv_view_list.setTextColor(getResources().getColor(R.color.volunteer_status));
            }
        });
        iv_volunteer_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phone is null if the detail response has not arrived yet;
                // ViewUpdateUtil.callPhone receives whatever is stored.
                ViewUpdateUtil.callPhone(mActivity, phone); //打电话

            }
        });
    }

    //分享点击事件
    private void clickShare() {
        // Only reachable once checkStatus "2" made the menu visible. The null check covers taps
        // that happen before the share URL has loaded.
        titlebar_txt_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharePopupWindow != null){
                    // setDisLine(false) is set before every show, so the popup is configured the
                    // same way whenever it opens.
                    sharePopupWindow.setDisLine(false);
                    sharePopupWindow.show(findViewById(R.id.ll_volunteer_details_activity));
                }
            }});
    }

    //加载站点信息
    private void getPostList() {
        // mParams is shared, so it is cleared first. projectId is sent as a string query
        // parameter, e.g. 12 becomes "12".
        mParams.clear();
        mParams.put("projectId", projectId + "");
        MyCommonUtil.printLog("https://appclient.example:8089/volunteer_service/service/project/getPostList?", mParams);
        OkHttpUtils
                .get()
                .url("https://appclient.example:8089/volunteer_service/service/project/getPostList")
                .params(mParams)
                .addHeader("sid", sid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(UnionCommon.TAG, response);
                        PostListBean mPostListBean = JSON.parseObject(response,
                                PostListBean.class);
                        // When state is false, the previous items stay in place; the adapter is
                        // still notified, which simply redraws them.
                        if (mPostListBean.isState()) {
                            List<PostListBean.DataBean.ItemsBean> items = mPostListBean.getData().getItems();
                            mItemsBeans.clear();
                            // The response items replace the whole list rather than appending, so
                            // calling this again does not duplicate posts.
                            mItemsBeans.addAll(items);

                        }
                        mProjectDetailsAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures are only logged; the list keeps whatever it showed
                        // before.
                        LogUtil.d(UnionCommon.TAG, e.toString());
                    }
                });
    }

    //分享
    private void selectdetailShare(final String projectTitle, final String serviceObject, final String photo) {
        // Called only from a successful detail response, which supplies the title, service object
        // and photo used as the share text and image.
        OkHttpUtils.get()
                .url("https://appclient.example:8089/volunteer_service/service/project/detailShare/" + projectId)
                .addHeader("sid", sid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.d(UnionCommon.TAG, e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A response that is not valid JSON is ignored, which leaves
                        // sharePopupWindow null and the menu inert.
                        if (MyCommonUtil.isJSONValid(response)) {
                            LogUtil.d(UnionCommon.TAG, response);
                            JSONObject jsonObject = JSONObject.parseObject(response);
                            String shareUrl = jsonObject.getJSONObject("data").getString("shareUrl");
                            // A new popup is built on each successful response. It replaces any
                            // earlier one, and its description is prefixed with "服务对象：".
                            sharePopupWindow = new SharePopupWindow(mActivity, shareUrl,
                                    projectTitle, "服务对象：" + serviceObject, photo);
                            sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    // Sets the popup's background alpha back to 1 whenever it is
                                    // dismissed, whether by the user or by onResume.
                                    sharePopupWindow.backgroundAlpha(1f);
                                }
                            });
                        }
                    }
                });
    }

    //项目详情
    private void selectProjectDetail() {
        // Fills the header from the project detail. On success it chains selectdetailShare; on a
        // false state or a network error it switches the empty layout to its failure view with a
        // different message for each case.
        OkHttpUtils
                .get()
                .url("https://appclient.example:8089/volunteer_service/service/project/detail/" + projectId)
                .addHeader("sid", sid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(UnionCommon.TAG, response);
                        VolunteerProjectObjBean mVolunteerProjectObjBean = JSON.parseObject(response,
                                VolunteerProjectObjBean.class);
                        if (mVolunteerProjectObjBean.isState()) {
                            // Success sets error type 4 on the empty layout, while both failure
                            // paths set type 5 together with an image and a message.
                            elt_details_project_ing.setErrorType(4);
                            data = mVolunteerProjectObjBean.getData();
                            final String photo = data.getPhoto();
                            final String serviceClass = data.getServiceClass();
                            final String projectTitle = data.getProjectTitle();
                            final String serviceObject = data.getServiceObject();
                            // The application context is used so the image load is not tied to
                            // this activity instance. The photo is drawn with rounded corners and
                            // a placeholder until it loads.
                            Glide.with(mContext.getApplicationContext())
                                    .load(photo)
                                    .placeholder(R.drawable.error_home_pre_category)
                                    .transform(new GlideRoundTransform(mContext, 3))
                                    .into(iv_details_project_photo);
                            tv_details_project_title.setText(projectTitle);
                            tv_details_group_title.setText(data.getGroupTitle());
                            tvDetailsProjectServiceClass.setText(serviceClass);
                            tvDetailsProjectServiceObject.setText(serviceObject);
                            // Start and end dates are joined with "至", e.g.
                            // "2020-01-01至2020-02-01" from two separate fields.
                            tvDetailsProjectRecruitDate.setText(data.getRecruitStartDate() + "至" + data.getRecruitEndDate());
                            tvDetailsProjectDate.setText(data.getProjectStartDate() + "至" + data.getProjectEndDate());
                            tvDetailsProjectAddress.setText(data.getAddress());
                            tvDetailsProjectContacts.setText(data.getContacts());
                            // Kept in a field so the phone icon listener and the permission result
                            // can dial it later.
                            phone = data.getContactWay();
                            ViewUpdateUtil.setShowPhone(phone,tvDetailsProjectContactWay);
                            String serviceStartTime = data.getServiceStartTime();
                            String serviceEndTime = data.getServiceEndTime();
                            // Both the service-time text and the number text are derived from the
                            // same start and end times through ViewUpdateUtil.
                            tvDetailsProjectServiceDate.setText(ViewUpdateUtil.getHHMMTime(serviceStartTime, serviceEndTime));
                            tvDetailsProjectNumber.setText(ViewUpdateUtil.getHHTime(serviceStartTime, serviceEndTime));
                            selectdetailShare(projectTitle, serviceObject, photo);


                        } else {
                            elt_details_project_ing.setErrorType(5);
                            elt_details_project_ing.setErrorImag(R.mipmap.icon_union_in_rejected);
                            elt_details_project_ing.setErrorMessage("加载失败,请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.d(UnionCommon.TAG, e.toString());
                        elt_details_project_ing.setErrorType(5);
                        elt_details_project_ing.setErrorImag(R.mipmap.icon_union_in_rejected);
                        elt_details_project_ing.setErrorMessage("网络原因加载失败");
                    }
                });
    }

    /**
     * Receives the result of a single location request started in initLocation, tagged with the
     * postId of the map that asked. A null amapLocation is ignored entirely: nothing is shown and
     * the client is not destroyed.
     */
    @Override
    public void onLocationChanged(com.amap.api.maps.MapView aMap, AMapLocation amapLocation, AMap map
            , int postId, AMapLocationClient locationClientSingle) {
        //得到坐标装地位器成功
        if (amapLocation != null) {
            LogUtil.e("HYY", "定位成功Longitude:" + amapLocation.getLongitude() + "Latitude:" + amapLocation.getLatitude());
            LatLng location = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            // Coordinates that AMapUtil.isLocation rejects take the failure branch, which destroys
            // the client and shows a toast.
            if (AMapUtil.isLocation(location)) {
                boolean isExist = false;
                int size = mAMapLocationBeans.size();
                AMapLocationBean existingBean = null;
                // Scans the whole list for an entry with this postId. Entries are only added when
                // none exists, so at most one can match.
                for (int i = 0; i < size; i++) {
                    AMapLocationBean mapLocationBean = mAMapLocationBeans.get(i);
                    int postId1 = mapLocationBean.getPostId();
                    if (postId1 == postId) {
                        isExist = true;
                        existingBean = mapLocationBean;
                    }
                }
                if (isExist) {
                    existingBean.setLocation(location);
                    // Keeps only the first client stored for a post. Example: post 5 first reports
                    // with client A, which is stored; a later rebind reports with client B, so the
                    // bean is updated and B is destroyed because B is not A.
                    if (locationClientSingle != null && locationClientSingle != existingBean.getLocationClientSingle()) {
                        locationClientSingle.onDestroy();// 销毁定位客户端
                    }
                    Marker marker = existingBean.getMarker();
                    marker.setPosition(location);
                    // A repeat fix for the post moves its existing marker and recentres the camera
                    // without changing the zoom.
                    map.moveCamera(CameraUpdateFactory.changeLatLng(location));
                } else {
                    // The first fix for a post adds a marker and records the map, marker and
                    // client together. This makes the lifecycle methods start managing that
                    // MapView.
                    Marker marker = new AMapUtil().addGrowMarker(location, map, mActivity, 1);
                    AMapLocationBean newBean = new AMapLocationBean(postId, aMap,
                            map, location, marker, locationClientSingle);
                    mAMapLocationBeans.add(newBean);
                    // Only the first fix sets zoom level 13; later fixes keep whatever zoom the
                    // user chose.
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 13));
                }
            } else {
                if (locationClientSingle != null) {
                    locationClientSingle.onDestroy();// 销毁定位客户端
                }
                ToastMyUtil.showToast(mActivity, "定位失败");
            }
        }

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation, AMap map
            , AMapLocationClient locationClientSingle) {
    }

    //申请授权
    private void applicationAuthority() {
        if (beanList != null || beanList.size() == 0) {
            beanList.add(new TextColorBean(7, 13));
        }
        // Uses request code 101, which onRequestPermissionsResult routes to the location case,
        // along with the "isLocationFirst" key and beanList. If permission is already held, the
        // callback just calls PermissionPassed.
        PermissionUtil.DetectionPermission(mActivity, PermissionUtil.LOCATION_PERMISSION, beanList,
                "isLocationFirst", 101, 7, new PermissionUtil.PermissionRequestSuccessCallBack() {
                    @Override
                    public void onHasPermission() {
                        PermissionPassed();
                    }
                });
    }

    /**
     * Only logs. Map setup and location requests in initLocation do not depend on it being called.
     */
    private void PermissionPassed() {
        LogUtil.e("HYY", "检测授权成功");
    }

    //权限回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]
            permissions, @NonNull int[] grantResults) {
        // 101 is the location request from applicationAuthority and 102 is the call-phone request.
        // Any other code is passed to the superclass.
        switch (requestCode) {
            case 101://定位
                PermissionUtil.onPermissionsResult(permissions, grantResults, new PermissionUtil.PermissionRequestCallBack() {
                    @Override
                    public void onHasPermission() {
                        PermissionPassed();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... deniedPermission) {
                        LogUtil.e("HYY", "检测未授权的:" + JSON.toJSONString(deniedPermission));
                    }
                });
                break;
                case 102://打电话
                // On grant, the stored phone is dialled again. On denial, the denied permissions
                // are logged and the user is told the call is not authorised.
                PermissionUtil.onPermissionsResult(permissions, grantResults, new PermissionUtil.PermissionRequestCallBack() {
                    @Override
                    public void onHasPermission() {
                        ViewUpdateUtil.callPhone(mActivity, phone); //打电话
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... deniedPermission) {
                        LogUtil.e("HYY", "检测未授权的:" + JSON.toJSONString(deniedPermission));
                        ToastMyUtil.showToast(mContext,"拨打电话未授权");
                    }
                });
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    //适配器
    class VolunteerProjectDetailsAdapter extends RecyclerView.Adapter<VolunteerProjectDetailsAdapter.ViewHolder> {
        @Override
        public VolunteerProjectDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent without attaching, as RecyclerView requires, so the item
            // layout keeps its layout params.
            return new VolunteerProjectDetailsAdapter.ViewHolder(
                    LayoutInflater.from(VolunteerMyToProjectDetailsActivity.this).inflate(R.layout.item_volunteer_station, parent, false));
        }

        @Override
        public void onBindViewHolder(VolunteerProjectDetailsAdapter.ViewHolder holder, int position) {
            // Declared final so the click listener below captures this exact post, even after the
            // holder is rebound.
            final PostListBean.DataBean.ItemsBean itemsBean = mItemsBeans.get(position);
            holder.tvVolunteerPlan.setText("计划招募：" + itemsBean.getRecruitNumber());
            holder.tvVolunteerRecruit.setText("已招募：" + itemsBean.getVolunteerNumber());
            holder.tvItemVolunteerPostDesc.setText(itemsBean.getPostDesc());
            holder.tvItemVolunteerPostCondition.setText(itemsBean.getPostCondition());
            holder.tvItemVolunteerAddress.setText(itemsBean.getAddress());
            holder.tvItemVolunteerPost.setText("查看已招募");
            // A new listener is set on every bind, replacing the one from the holder's previous
            // post.
            holder.tvItemVolunteerPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BeenRecruitedActivity.class);
                    // data may still be null here if the post list arrived before the detail.
                    // volunteerNumber is the activity field, because the local with that name is
                    // declared only below.
                    intent.putExtra("data", data);
                    intent.putExtra("postItemsBean", itemsBean);
                    intent.putExtra("postId", itemsBean.getPostId());
                    intent.putExtra("projectStatus", projectStatus);
                    intent.putExtra("volunteerNumber", volunteerNumber);
                    startActivity(intent);
                }
            });
            // Shows the recruited link only when at least one volunteer has been recruited. Both
            // branches set visibility because holders are recycled.
            int volunteerNumber = itemsBean.getVolunteerNumber();
            if (volunteerNumber != 0) {
                holder.tvItemVolunteerPost.setVisibility(View.VISIBLE);
            } else {
                holder.tvItemVolunteerPost.setVisibility(View.GONE);
            }
            String latitudes = itemsBean.getLatitude();
            String longitudes = itemsBean.getLongitude();
            // A map needs both coordinate strings; if either is empty, the map container and its
            // divider are hidden.
            if (!MyCommonUtil.isEmpty(latitudes) && !MyCommonUtil.isEmpty(longitudes)) {
                holder.map_click_details.setVisibility(View.VISIBLE);
                holder.v_volunteer_station.setVisibility(View.VISIBLE);
                double latitude = Double.parseDouble(latitudes);
                double longitude = Double.parseDouble(longitudes);
                LatLng markerPosition = new LatLng(latitude, longitude);
                // Delegates to initLocation, which skips the work when this holder already shows
                // the same post at the same position.
                initLocation(markerPosition, holder, itemsBean.getPostId());

            } else {
                holder.map_click_details.setVisibility(View.GONE);
                holder.v_volunteer_station.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mItemsBeans.size();
        }

        /**
         * Besides the views, it remembers which post and position its map currently shows and the
         * marker it placed. This lets initLocation skip repeat binds and clear old markers.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout llDetailsOne;
            private TextView tvVolunteerTitle;
            private TextView tvVolunteerPlan;
            private TextView tvVolunteerRecruit;
            private TextView tvItemVolunteerPost;
            private TextView tvItemVolunteerPostDesc;
            private TextView tvItemVolunteerPostCondition;
            private TextView tvItemVolunteerAddress;
            private com.amap.api.maps.MapView mAMap;
            private View v_volunteer_station;
            private MapContainer map_click_details;
            /**
             * Null until the holder's first map bind; compared with the post id in initLocation.
             */
            private Integer boundPostId;
            private LatLng boundPosition;
            private Marker postMarker;

            public ViewHolder(View view) {
                super(view);
                llDetailsOne = (LinearLayout) view.findViewById(R.id.ll_details_one);
                tvVolunteerTitle = (TextView) view.findViewById(R.id.tv_volunteer_title);
                tvVolunteerPlan = (TextView) view.findViewById(R.id.tv_volunteer_plan);
                tvVolunteerRecruit = (TextView) view.findViewById(R.id.tv_volunteer_recruit);
                tvItemVolunteerPost = (TextView) view.findViewById(R.id.tv_item_volunteer_post);
                tvItemVolunteerPostDesc = (TextView) view.findViewById(R.id.tv_item_volunteer_post_desc);
                tvItemVolunteerPostCondition = (TextView) view.findViewById(R.id.tv_item_volunteer_post_condition);
                tvItemVolunteerAddress = (TextView) view.findViewById(R.id.tv_item_volunteer_address);
                mAMap = (com.amap.api.maps.MapView) view.findViewById(R.id.map);
                v_volunteer_station = view.findViewById(R.id.v_volunteer_station);
                map_click_details = (MapContainer) view.findViewById(R.id.map_click_details);
            }
        }
    }

    //加载地图
    private void initLocation(LatLng markerPosition, VolunteerProjectDetailsAdapter.ViewHolder holder, int postId) {
        // boundPostId is unboxed for the comparison, so it compares values. Example: a holder
        // showing post 3 at (30.1, 120.2) returns early on the same bind, but is set up again for
        // post 4 or for a moved position.
        if (holder.boundPostId != null && holder.boundPostId == postId
                && markerPosition.equals(holder.boundPosition)) {
            return;
        }
        holder.boundPostId = postId;
        holder.boundPosition = markerPosition;
        MapView aMap = holder.mAMap;
        // The MapView must get onCreate before getMap() is used. This runs when the holder is
        // bound to a new post, so a recycled holder is set up again for it.
        aMap.onCreate(savedInstanceState);
        final AMap map = holder.mAMap.getMap();
        AMapUtil aMapUtil = new AMapUtil();
        // The result comes back through onLocationChanged with this postId. That is where the
        // MapView first joins mAMapLocationBeans.
        aMapUtil.startSingleLocation(aMap, map, mActivity, this, postId);
        // Removes the previous post's marker so a recycled holder does not show two markers.
        if (holder.postMarker != null) {
            holder.postMarker.remove();
        }
        // Keeps the new marker on the holder so the next rebind to a different post can remove it.
        holder.postMarker = aMapUtil.addGrowMarker(markerPosition, map, mActivity, 2);

    }

    //当activity执行了onPause()时同时调用MapView的onPause()方法
    @Override
    protected void onPause() {
        super.onPause();
        // Only maps that have received a location callback are in the list. A map bound but not
        // yet located is not paused here.
        for (int i = 0; i < mAMapLocationBeans.size(); i++) {
            AMapLocationBean aMapLocationBean = mAMapLocationBeans.get(i);
            MapView aMap = aMapLocationBean.getAMap();
            if (aMap != null) {
                aMap.onPause();//暂停地图的绘制
            }

        }

    }

    //当activity执行了onResume()时同时调用MapView的onResume()方法
    @Override
    protected void onResume() {
        super.onResume();
        // Closes any share popup still open when the user returns, for example from the sharing
        // app.
        if (sharePopupWindow != null)
            sharePopupWindow.dismiss();
        for (int i = 0; i < mAMapLocationBeans.size(); i++) {
            AMapLocationBean aMapLocationBean = mAMapLocationBeans.get(i);
            MapView aMap = aMapLocationBean.getAMap();
            if (aMap != null) {
                aMap.onResume();//重新绘制加载地图
            }

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    //当activity执行了onDestroy()时同时调用MapView的onDestroy()方法
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases, for each located post, its MapView, marker and stored location client. Clients
        // destroyed earlier in onLocationChanged were never stored.
        for (int i = 0; i < mAMapLocationBeans.size(); i++) {
            AMapLocationBean aMapLocationBean = mAMapLocationBeans.get(i);
            MapView aMap = aMapLocationBean.getAMap();
            Marker marker = aMapLocationBean.getMarker();
            AMapLocationClient clientSingle = aMapLocationBean.getLocationClientSingle();
            if (aMap != null) {
                aMap.onDestroy();//销毁地图
            }
            if (marker != null)
                marker.destroy();
            if (clientSingle != null) {
                clientSingle.onDestroy();// 销毁定位客户端
            }
        }
    }
}
