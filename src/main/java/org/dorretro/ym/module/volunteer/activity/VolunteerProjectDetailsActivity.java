/*
 * Shows one volunteer project, chosen by the "projectId" extra of the launching intent, with two
 * tabs that switch between the project's details and the list of posts it is recruiting for.
 * initData reads the stored user, whose session id goes out as a "sid" header on every request,
 * then starts the project-detail request (which in turn fetches share data) and the post-list
 * request. The post list feeds both the RecyclerView adapter and setSignIn, which finds the post
 * the user signed up for and wires the sign-in button. Each post row with coordinates hosts a
 * MapView that starts a single location request; results come back through onLocationChanged and
 * are kept per post in mAMapLocationBeans, which the lifecycle methods use to pause, resume and
 * release maps and location clients.
 */
package org.dorretro.ym.module.volunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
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
import org.dorretro.ym.module.personal.activity.BindPhoneActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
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
 * Implements AMapLocationListener because initLocation passes this activity to
 * AMapUtil.startSingleLocation, so location results for each post's map come back to
 * onLocationChanged here.
 */
public class VolunteerProjectDetailsActivity extends BaseVolunteerActivity implements AMapLocationListener {
    /**
     * Both aliases point at this activity so the many anonymous callbacks below can pass it
     * without qualifying it with the outer class name.
     */
    private Context mContext = this;
    private Activity mActivity = this;

    private LinearLayout ll_tab_one, ll_tab_two, ll_details_one, ll_details_two;
    private TextView tv_details_project_status, tv_details_project_title, tv_details_group_title
            , tv_view_list, tv_view_details;
    private TextView tvDetailsProjectServiceClass;
    private TextView tvDetailsProjectServiceObject;
    private TextView tvDetailsProjectRecruitDate;
    private TextView tvDetailsProjectDate;
    private TextView tvDetailsProjectAddress;
    private TextView tvDetailsProjectServiceDate;
    private TextView tvDetailsProjectContacts;
    private TextView tvDetailsProjectContactWay;
    private TextView tvDetailsProjectNumber;
    private ImageView iv_details_project_photo, iv_volunteer_phone;

    /**
     * Read in initData and read again in onActivityResult after RESULT_OK, so a phone number bound
     * in BindPhoneActivity is seen by the next signup tap.
     */
    private User user;
    /**
     * Taken once from the user in initData and sent as the "sid" header by every request; it is
     * not refreshed when the user is read again.
     */
    private String sid;
    /**
     * Stays null until the detail request succeeds; the sign-in button checks it before opening
     * the sign-in screen.
     */
    private VolunteerProjectObjBean.DataBean vPobDb;
    /**
     * From the intent extra, 0 when the extra is missing; used in the detail, share and post-list
     * requests.
     */
    private int projectId;
    private RecyclerView rv_station_list;
    /**
     * The adapter reads mItemsBeans directly, so that list must be changed before
     * notifyDataSetChanged is called.
     */
    private VolunteerProjectDetailsAdapter mProjectDetailsAdapter = new VolunteerProjectDetailsAdapter();
    /**
     * Stays null until the share request returns valid JSON; until then the title bar menu tap
     * does nothing.
     */
    private SharePopupWindow sharePopupWindow;
    /**
     * Set to error type 4 after a successful detail load, and to type 5 with an image and message
     * when it fails.
     */
    private EmptyLayoutTwo elt_details_project_ing;
    /**
     * Backing list of the adapter; getPostList clears and refills this same instance, so the
     * adapter never needs a new reference.
     */
    private List<PostListBean.DataBean.ItemsBean> mItemsBeans = new ArrayList<>();
    /**
     * Contact number from the project detail; used by the phone icon and by the call-permission
     * result (request code 102). It is null before the detail arrives.
     */
    private String phone;
    /**
     * Shared query map for selectPostRecruitNumber and getPostList; each clears it before putting
     * its own keys.
     */
    private Map<String, String> mParams;
    /**
     * Raw status from the intent extra; ViewUpdateUtil maps it both to the header label and to the
     * sign-in button label.
     */
    private String projectStatus;

    /**
     * These four fields are copied by setSignIn from the post whose signStatus is "1" (the last
     * such post if several), and are handed to the sign-in and sign-in-record screens.
     */
    private String longitude;
    private String latitude;
    private int postId;
    private String itemsBeanAddress;

    /**
     * Passed to PermissionUtil with the location permission request; applicationAuthority appends
     * a TextColorBean(7, 13) to it.
     */
    private List<TextColorBean> beanList = new ArrayList<>();
    /**
     * At most one entry per post id, created only in onLocationChanged; each holds the post's
     * MapView, AMap, last location, location marker and single-shot location client for later
     * lifecycle calls.
     */
    private List<AMapLocationBean> mAMapLocationBeans = new ArrayList<>();


    /**
     * The title-bar views belong to the base activity; the menu text is made visible because
     * clickShare uses it as the share trigger.
     */
    @Override
    protected void initBaseView() {
        titlebar_txt_title.setVisibility(View.VISIBLE);
        titlebar_txt_menu.setVisibility(View.VISIBLE);
        titlebar_txt_title.setText("项目详情");
    }

    @Override
    protected void initView() {
        // Binds all view fields; initData and the click setup read them, so this binding has to
        // happen before those run.
        setContentView(R.layout.volunteer_details_activity);
        rv_station_list = findViewById(R.id.rv_station_list);
        tv_view_list = findViewById(R.id.tv_view_list);
        tv_view_details = findViewById(R.id.tv_view_details);
        ll_tab_one = findViewById(R.id.ll_tab_one);
        ll_tab_two = findViewById(R.id.ll_tab_two);
        ll_details_one = findViewById(R.id.ll_details_one);
        ll_details_two = findViewById(R.id.ll_details_two);
        elt_details_project_ing = findViewById(R.id.elt_details_project_ing);
        iv_volunteer_phone = findViewById(R.id.iv_volunteer_phone);

        tvDetailsProjectServiceClass = findViewById(R.id.tv_details_project_service_class);
        tvDetailsProjectServiceObject = findViewById(R.id.tv_details_project_service_object);
        tvDetailsProjectRecruitDate = findViewById(R.id.tv_details_project_recruit_date);
        tvDetailsProjectDate = findViewById(R.id.tv_details_project_date);
        tvDetailsProjectAddress = findViewById(R.id.tv_details_project_address);
        tvDetailsProjectServiceDate = findViewById(R.id.tv_details_project_service_date);
        tvDetailsProjectContacts = findViewById(R.id.tv_details_project_contacts);
        tvDetailsProjectContactWay = findViewById(R.id.tv_details_project_contact_way);
        tvDetailsProjectNumber = findViewById(R.id.tv_details_project_number);

        iv_details_project_photo = findViewById(R.id.iv_details_project_photo);
        tv_details_project_title = findViewById(R.id.tv_details_project_title);
        tv_details_group_title = findViewById(R.id.tv_details_group_title);
        tv_details_project_status = findViewById(R.id.tv_details_project_status);


    }

    /**
     * Order matters: user and intent extras are read before the requests that use sid, projectId
     * and projectStatus, and click handlers are set before any response can arrive.
     */
    @Override
    protected void initData() {

        //申请定位权限
        applicationAuthority();

        user = UserKeeper.readUser(mContext);
        sid = user.sid;
        mParams = new HashMap<>();
        // Without the extra, 0 is used as the project id in every request.
        projectId = getIntent().getIntExtra("projectId", 0);
        projectStatus = getIntent().getStringExtra("projectStatus");

        //判断项目状态，返回修改后的项目状态，为空就不显示
        String stringProjectStatus = ViewUpdateUtil.getStringProjectStatus(projectStatus);
        tv_details_project_status.setText(stringProjectStatus);
        // The adapter is attached empty; getItemCount stays 0 until the post-list response fills
        // mItemsBeans.
        rv_station_list.setLayoutManager(new LinearLayoutManager(this));
        rv_station_list.setAdapter(mProjectDetailsAdapter);

        setOnClick();

        clickShare();

        //查询项目详情
        selectProjectDetail();

        //查询志愿者岗位列表
        getPostList();

    }

    /**
     * The phone icon dials the project contact, and the two tabs are mirror images: each shows its
     * own pane, hides the other, and swaps the rounded backgrounds and text colors between the two
     * tab labels.
     */
    private void setOnClick() {
        //拨打电话点击事件
        iv_volunteer_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拨打电话
                ViewUpdateUtil.callPhone(mActivity, phone);
            }
        });

        //查看详情的点击事件
        ll_tab_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab one selected: the details pane shows, the post list pane hides, and the
                // "view details" label takes the highlight color.
                ll_tab_one.setBackgroundResource(R.drawable.background_view_rounded_select_noright);
                ll_tab_two.setBackgroundResource(R.drawable.background_view_rounded_no_select_noleft);
                ll_details_one.setVisibility(View.VISIBLE);
                ll_details_two.setVisibility(View.GONE);
                tv_view_details.setTextColor(ContextCompat.getColor(mActivity, R.color.volunteer_status));
                tv_view_list.setTextColor(ContextCompat.getColor(mActivity, R.color.union_text));
            }
        });
        //查看列表点击事件
        ll_tab_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab two selected: the list pane shows and the "view list" label takes the
                // highlight color, the reverse of the tab one handler.
                ll_tab_two.setBackgroundResource(R.drawable.background_view_rounded_select_noleft);
                ll_tab_one.setBackgroundResource(R.drawable.background_view_rounded_no_select_noright);
                ll_details_one.setVisibility(View.GONE);
                ll_details_two.setVisibility(View.VISIBLE);
                tv_view_details.setTextColor(ContextCompat.getColor(mActivity, R.color.union_text));
                tv_view_list.setTextColor(ContextCompat.getColor(mActivity, R.color.volunteer_status));
            }
        });


    }

    //设置分享点击事件
    private void clickShare() {
        //设置分享点击事件
        titlebar_txt_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share window is built only after selectdetailShare gets a valid response, so
                // earlier taps are ignored.
                if (sharePopupWindow != null) {
                    sharePopupWindow.setDisLine(false);
                    sharePopupWindow.show(findViewById(R.id.ll_volunteer_details_activity));
                }
            }
        });
    }

    //志愿者报名
    private void selectPostRecruitNumber(final int projectId, final int postId, final TextView tvItemVolunteerPost) {
        boolean isSub = true;

        // The loop has no break; one post with signStatus "1" is enough to block signup.
        for (int i = 0; i < mItemsBeans.size(); i++) {
            PostListBean.DataBean.ItemsBean itemsBean = mItemsBeans.get(i);
            String signStatus = itemsBean.getSignStatus();
            if ("1".equals(signStatus)) {
                isSub = false;
            }
        }

        if (!isSub) {
            ToastMyUtil.showToast(mContext, "一个项目只能报名一个岗位");
            //判断用户是否绑定了手机号码
        } else if (StringUtils.isEmpty(user.telephone)) {
            ToastMyUtil.showToast(mContext, "请先绑定手机号");
            // onActivityResult reads the user again on RESULT_OK so the telephone check passes on
            // the next tap.
            Intent intent = new Intent(this, BindPhoneActivity.class);
            startActivityForResult(intent, 1);
        } else {
            mParams.clear();
            mParams.put("projectId", projectId + "");
            mParams.put("postId", postId + "");
            // The row button is disabled while the request runs and re-enabled in both callbacks,
            // which prevents a second tap from sending a duplicate check.
            tvItemVolunteerPost.setClickable(false);

            OkHttpUtils.get()

                    .url("https://volunteer.example:8089/volunteer_service/service/project/postRecruitNumber")
                    .params(mParams)
                    .addHeader("sid", sid)
                    .build().
                    execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            //联网错误再次显示按钮
                            tvItemVolunteerPost.setClickable(true);
                            LogUtil.d(UnionCommon.TAG, e.toString());
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            LogUtil.d(UnionCommon.TAG, s);
                            //联网成功再次显示按钮
                            tvItemVolunteerPost.setClickable(true);
                            // A body that is not valid JSON becomes an empty object, so state is
                            // null and the response is dropped without a toast.
                            JSONObject jsonObject = MyCommonUtil.isJSONValid(s) ? JSONObject.parseObject(s) : new JSONObject();
                            Boolean state = jsonObject.getBoolean("state");
                            // Boolean.TRUE.equals treats a missing or null state the same as
                            // false.
                            if (Boolean.TRUE.equals(state)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                Boolean recruitNumberIsFull = data.getBoolean("recruitNumberIsFull");
                                // Only a false recruitNumberIsFull leads to the join request; true
                                // shows a "signup is full" toast.
                                if (!recruitNumberIsFull) {
                                    //调用志愿者确认参加岗位接口
                                    setVolunteerJoin(projectId, postId);
                                } else {
                                    ToastMyUtil.showToast(mContext, "报名已满");
                                }

                            }
                        }
                    });
        }
    }

    //志愿者报名
    private void setVolunteerJoin(int projectId, int postId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("projectId", projectId);
        jsonObject.put("postId", postId);
        OkGo.<String>post("https://volunteer.example:8089/volunteer_service/service/post/volunteer/join")
                .headers("sid", sid)
                .upJson(JSON.toJSONString(jsonObject))
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject result = MyCommonUtil.isJSONValid(response.body()) ? JSONObject.parseObject(response.body()) : null;
                        if (result != null && Boolean.TRUE.equals(result.getBoolean("state"))) {
                            ToastMyUtil.showToast(mContext,"报名成功");
                        } else {
                            ToastMyUtil.showToast(mContext,"报名失败");
                        }
                        // Reloading the list is what switches the row button to "signed up" and
                        // lets setSignIn reveal the sign-in button.
                        getPostList();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastMyUtil.showToast(mContext,"网络原因请稍后重试");
                    }
                });
    }

    //查询志愿者岗位列表
    private void getPostList() {
        mParams.clear();
        mParams.put("projectId", projectId + "");
        MyCommonUtil.printLog("https://volunteer.example:8089/volunteer_service/service/project/getPostList?", mParams);
        OkHttpUtils.get()
                .url("https://volunteer.example:8089/volunteer_service/service/project/getPostList")
                .params(mParams)
                .addHeader("sid", sid)
                .build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtil.d(UnionCommon.TAG, e.toString());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtil.d(UnionCommon.TAG, s);
                        PostListBean mPostListBean = JSON.parseObject(s, PostListBean.class);
                        if (mPostListBean.isState()) {
                            PostListBean.DataBean data = mPostListBean.getData();
                            List<PostListBean.DataBean.ItemsBean> items = data.getItems();
                            // Clearing and refilling this same list keeps the adapter's reference
                            // valid, since the adapter reads mItemsBeans directly.
                            mItemsBeans.clear();
                            mItemsBeans.addAll(items);
                        }

                        //判断报名的岗位，查看详情可以赋值
                        setSignIn();
                        mProjectDetailsAdapter.notifyDataSetChanged();
                    }
                });
    }


    //判断报名的岗位，查看详情可以赋值
    private void setSignIn() {
        if (mItemsBeans != null && mItemsBeans.size() > 0) {
            boolean isShowSgin = false;
            for (int i = 0; i < mItemsBeans.size(); i++) {
                PostListBean.DataBean.ItemsBean itemsBean = mItemsBeans.get(i);
                String signStatus = itemsBean.getSignStatus();
                // A switch on a String compares by equals; only "1" stores fields, and if several
                // posts match, the last one wins.
                switch (signStatus) {
                    case "1":
                        isShowSgin = true;
                        longitude = itemsBean.getLongitude();
                        latitude = itemsBean.getLatitude();
                        postId = itemsBean.getPostId();
                        itemsBeanAddress = itemsBean.getAddress();
                        break;

                }
            }
            if (isShowSgin) {
                //判断项目状态，根据项目状态显示不同的签到状态及点击事件
                String pjtStatus = ViewUpdateUtil.getProjectStatus(projectStatus);
                // An empty label leaves the button's visibility and click handler as they were,
                // even though a signed-up post exists.
                if (!MyCommonUtil.isEmpty(pjtStatus)) {
                    ll_txt_sign_in.setVisibility(View.VISIBLE);
                    tv_txt_sign_in.setText(pjtStatus);
                    //跳转到签到页面，并把项目的数据传过去
                    ll_txt_sign_in.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent;
                            // The switch matches the exact label text from ViewUpdateUtil: "签到"
                            // (sign in) opens the sign-in screen and "签到记录" (sign-in record) opens
                            // the record screen. Any other label makes the tap do nothing.
                            switch (pjtStatus) {
                                case "签到"://签到
                                    // The sign-in screen needs the project detail bean, so a tap
                                    // before the detail request succeeds does nothing.
                                    if (vPobDb != null) {
                                        intent = new Intent(mActivity, VolunteerProjectSignInActivity.class);
                                        intent.putExtra("vPobDb", vPobDb);
                                        intent.putExtra("latitude", latitude);
                                        intent.putExtra("longitude", longitude);
                                        intent.putExtra("postId", postId);
                                        intent.putExtra("itemsBeanAddress", itemsBeanAddress);
                                        startActivity(intent);
                                    }
                                    break;
                                case "签到记录"://签到记录
                                    intent = new Intent(mActivity, VolunteerProjectSignInRecordActivity.class);
                                    intent.putExtra("projectId", projectId);
                                    intent.putExtra("postId", postId);
                                    intent.putExtra("itemsBeanAddress", itemsBeanAddress);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    });
                }
            } else {
                // Runs only when the list is non-empty but no post has signStatus "1", for example
                // after signup is undone on the server.
                ll_txt_sign_in.setVisibility(View.GONE);
            }
        }
    }


    //获取分享的内容数据
    private void selectdetailShare(final String projectTitle, final String serviceObject, final String photo) {
        OkHttpUtils.get()
                .url("https://volunteer.example:8089/volunteer_service/service/project/detailShare/" + projectId)
                .addHeader("sid", sid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtil.d(UnionCommon.TAG, e.toString());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // For a body that is not JSON, no window is built and the share menu stays
                        // inert.
                        if (MyCommonUtil.isJSONValid(s)) {
                            LogUtil.d(UnionCommon.TAG, s);
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            JSONObject data = jsonObject.getJSONObject("data");
                            String shareUrl = data.getString("shareUrl");
                            sharePopupWindow = new SharePopupWindow(mActivity,
                                    shareUrl,
                                    projectTitle,
                                    "服务对象：" + serviceObject,
                                    photo
                            );
                            sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    //使手机屏幕为正常亮度
                                    sharePopupWindow.backgroundAlpha(1f);
                                }
                            });
                        }
                    }
                });
    }

    //查询项目详情
    private void selectProjectDetail() {
        OkHttpUtils.get()
                .url("https://volunteer.example:8089/volunteer_service/service/project/detail/" + projectId)
                .addHeader("sid", sid)
                .build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtil.d(UnionCommon.TAG, e.toString());
                        elt_details_project_ing.setErrorType(5);
                        elt_details_project_ing.setErrorImag(R.mipmap.icon_union_in_rejected);
                        elt_details_project_ing.setErrorMessage("网络原因加载失败");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (MyCommonUtil.isJSONValid(s)) {
                            LogUtil.d(UnionCommon.TAG, s);
                            VolunteerProjectObjBean mVolunteerProjectObjBean = JSON.parseObject(s, VolunteerProjectObjBean.class);
                            if (mVolunteerProjectObjBean.isState()) {
                                // Error type 4 is set only on this success path; every failure
                                // path sets type 5.
                                elt_details_project_ing.setErrorType(4);

                                vPobDb = mVolunteerProjectObjBean.getData();
                                String photo = vPobDb.getPhoto();
                                String serviceClass = vPobDb.getServiceClass();
                                final String projectTitle = vPobDb.getProjectTitle();
                                final String serviceObject = vPobDb.getServiceObject();

                                // Glide is given the application context rather than the activity,
                                // with a placeholder image and GlideRoundTransform(mContext, 3)
                                // applied to the photo.
                                Glide.with(mContext.getApplicationContext())
                                        .load(vPobDb.getPhoto())
                                        .placeholder(R.drawable.error_home_pre_category)
                                        .transform(new GlideRoundTransform(mContext,3))
                                        .into(iv_details_project_photo);
                                tv_details_project_title.setText(projectTitle);
                                tv_details_group_title.setText(vPobDb.getGroupTitle());
                                tvDetailsProjectServiceClass.setText(serviceClass);
                                tvDetailsProjectServiceObject.setText(serviceObject);
                                // Ranges are joined with "至" (to), so the view shows
                                // "<start>至<end>"; a null field shows up as the text "null".
                                tvDetailsProjectRecruitDate.setText(vPobDb.getRecruitStartDate() + "至" + vPobDb.getRecruitEndDate());
                                tvDetailsProjectDate.setText(vPobDb.getProjectStartDate() + "至" + vPobDb.getProjectEndDate());
                                tvDetailsProjectAddress.setText(vPobDb.getAddress());
                                tvDetailsProjectContacts.setText(vPobDb.getContacts());
                                // Stored for the phone icon and the call-permission retry;
                                // ViewUpdateUtil.setShowPhone decides how it is displayed.
                                phone = vPobDb.getContactWay();
                                ViewUpdateUtil.setShowPhone(phone, tvDetailsProjectContactWay);
                                String serviceStartTime = vPobDb.getServiceStartTime();
                                String serviceEndTime = vPobDb.getServiceEndTime();
                                // The service time text and the number field are both derived by
                                // ViewUpdateUtil from the same start and end times.
                                tvDetailsProjectServiceDate.setText(ViewUpdateUtil.getHHMMTime(serviceStartTime, serviceEndTime));
                                tvDetailsProjectNumber.setText(ViewUpdateUtil.getHHTime(serviceStartTime, serviceEndTime));

                                //获取分享的内容数据
                                selectdetailShare(projectTitle, serviceObject, photo);
                            } else {
                                elt_details_project_ing.setErrorType(5);
                                elt_details_project_ing.setErrorImag(R.mipmap.icon_union_in_rejected);
                                elt_details_project_ing.setErrorMessage("加载失败,请稍后重试");
                            }

                        } else {
                            elt_details_project_ing.setErrorType(5);
                            elt_details_project_ing.setErrorMessage("TOKEN失效请重新登录!");
                        }
                    }
                });
    }


    //接收请求反馈回来的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //读取当前登录的用户
            user = UserKeeper.readUser(mContext);
        }
    }

    /**
     * Adapter for the post list. It reads mItemsBeans and calls back into the activity for signup
     * and for map setup.
     */
    class VolunteerProjectDetailsAdapter extends RecyclerView.Adapter<VolunteerProjectDetailsAdapter.ViewHolder> {


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(VolunteerProjectDetailsActivity.this).inflate(R.layout.item_volunteer_station, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Binds one post. It sets the text fields, sets the signup listener, derives the
            // button's label, color and clickability from postStatus and signStatus, then shows
            // and locates the map only when both coordinates are present. Because holders are
            // recycled, every state is set again on each bind.
            final PostListBean.DataBean.ItemsBean itemsBean = mItemsBeans.get(position);
            holder.tvVolunteerPlan.setText("计划招募：" + itemsBean.getRecruitNumber());
            holder.tvVolunteerRecruit.setText("已招募：" + itemsBean.getVolunteerNumber());
            holder.tvItemVolunteerPostDesc.setText(itemsBean.getPostDesc());
            holder.tvItemVolunteerPostCondition.setText(itemsBean.getPostCondition());
            holder.tvItemVolunteerAddress.setText(itemsBean.getAddress());
            String postStatus = itemsBean.getPostStatus();
            String signStatus = itemsBean.getSignStatus();
            final String latitudes = itemsBean.getLatitude();//纬度
            final String longitudes = itemsBean.getLongitude();//经度


            // setOnClickListener makes a view clickable, so the setClickable(false) calls in the
            // switch below must come after it to keep disabled buttons disabled.
            holder.tvItemVolunteerPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ids come from the bound item at tap time, not from the activity's postId
                    // field set by setSignIn.
                    final int postId = itemsBean.getPostId();
                    final int projectId = itemsBean.getProjectId();
                    selectPostRecruitNumber(projectId, postId, holder.tvItemVolunteerPost);
                }
            });
            // postStatus "0" means not started. "1" gives "报名" (sign up) when signStatus is "0",
            // or greyed "已报名" (signed up) when it is "1". "2" gives "已招满" (full), and "3" gives
            // "已结束" (ended), each unless signed up. A postStatus or signStatus outside these
            // values leaves whatever the recycled holder showed before.
            switch (postStatus) {
                case "0":
                    holder.tvItemVolunteerPost.setClickable(false);
                    holder.tvItemVolunteerPost.setText("活动未开始");
                    holder.tvItemVolunteerPost.setBackgroundResource(R.drawable.background_view_rounded_middle_hui);

                    break;
                case "1":
                    switch (signStatus) {
                        case "0":
                            holder.tvItemVolunteerPost.setClickable(true);
                            holder.tvItemVolunteerPost.setText("报名");
                            // The original background saved in the ViewHolder restores the active
                            // look after a recycled holder was greyed.
                            holder.tvItemVolunteerPost.setBackground(holder.postBackground);
                            break;
                        case "1":
                            holder.tvItemVolunteerPost.setClickable(false);
                            holder.tvItemVolunteerPost.setText("已报名");
                            holder.tvItemVolunteerPost.setBackgroundResource(R.drawable.background_view_rounded_middle_hui);
                            break;
                    }
                    break;
                case "2":
                    holder.tvItemVolunteerPost.setClickable(false);
                    switch (signStatus) {
                        case "0":
                            holder.tvItemVolunteerPost.setText("已招满");
                            break;
                        case "1":
                            holder.tvItemVolunteerPost.setText("已报名");
                            break;
                    }
                    holder.tvItemVolunteerPost.setBackgroundResource(R.drawable.background_view_rounded_middle_hui);
                    break;
                case "3":
                    holder.tvItemVolunteerPost.setClickable(false);
                    switch (signStatus) {
                        case "0":
                            holder.tvItemVolunteerPost.setText("已结束");
                            break;
                        case "1":
                            holder.tvItemVolunteerPost.setText("已报名");
                            break;
                    }
                    holder.tvItemVolunteerPost.setBackgroundResource(R.drawable.background_view_rounded_middle_hui);
                    break;

            }

            // Both coordinates must be non-empty strings. Example: "30.5" and "114.3" parse to
            // LatLng(30.5, 114.3). A non-numeric string would make parseDouble throw here.
            if (!MyCommonUtil.isEmpty(latitudes) && !MyCommonUtil.isEmpty(longitudes)) {
                holder.map_click_details.setVisibility(View.VISIBLE);
                holder.v_volunteer_station.setVisibility(View.VISIBLE);
                //传地址 如果为空则不显示地图
                //定位到当前点
                double latitudeD = Double.parseDouble(latitudes);
                double longitudeD = Double.parseDouble(longitudes);
                LatLng latLng = new LatLng(latitudeD, longitudeD);
                // Runs on every bind, so scrolling a row back into view starts another location
                // request for the same post id.
                initLocation(latLng, holder, itemsBean.getPostId());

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
         * Caches the row's views. postMarker keeps the post-location marker so initLocation can
         * remove the old one before adding a new one on rebind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private View v_volunteer_station;
            private LinearLayout llDetailsOne;
            private TextView tvVolunteerTitle;
            private TextView tvVolunteerPlan;
            private TextView tvVolunteerRecruit;
            private TextView tvItemVolunteerPost;
            private TextView tvItemVolunteerPostDesc;
            private TextView tvItemVolunteerPostCondition;
            private TextView tvItemVolunteerAddress;
            private MapView mAMap;
            private MapContainer map_click_details;
            private Drawable postBackground;
            private Marker postMarker;


            public ViewHolder(View view) {
                super(view);
                v_volunteer_station = view.findViewById(R.id.v_volunteer_station);
                llDetailsOne = view.findViewById(R.id.ll_details_one);
                tvVolunteerTitle = view.findViewById(R.id.tv_volunteer_title);
                tvVolunteerPlan = view.findViewById(R.id.tv_volunteer_plan);
                tvVolunteerRecruit = view.findViewById(R.id.tv_volunteer_recruit);
                tvItemVolunteerPost = view.findViewById(R.id.tv_item_volunteer_post);
                // The background is captured right after lookup, before any bind can replace it,
                // and used later to restore the "sign up" look.
                postBackground = tvItemVolunteerPost.getBackground();
                tvItemVolunteerPostDesc = view.findViewById(R.id.tv_item_volunteer_post_desc);
                tvItemVolunteerPostCondition = view.findViewById(R.id.tv_item_volunteer_post_condition);
                tvItemVolunteerAddress = view.findViewById(R.id.tv_item_volunteer_address);

                mAMap = view.findViewById(R.id.map);
                map_click_details = view.findViewById(R.id.map_click_details);
            }
        }
    }

    //初始化定位
    private void initLocation(LatLng latLng, VolunteerProjectDetailsAdapter.ViewHolder holder, int postId) {

        //定为当前坐标
        MapView mapView = holder.mAMap;
        mapView.onCreate(savedInstanceState);
        // 获取地图对象
        AMap map = holder.mAMap.getMap();
        //开始定位
        AMapUtil mAMapUtil = new AMapUtil();
        mAMapUtil.startSingleLocation(mapView, map, mActivity, this, postId);

        //添加气泡
        if (holder.postMarker != null) {
            holder.postMarker.remove();
        }
        holder.postMarker = mAMapUtil.addGrowMarker(latLng, map, mActivity, 2);
    }

    //申请定位权限
    private void applicationAuthority() {

        if (beanList != null || beanList.size() == 0) {
            beanList.add(new TextColorBean(7, 13));
        }
        PermissionUtil.DetectionPermission(mActivity, PermissionUtil.LOCATION_PERMISSION, beanList, "isLocationFirst", 101, 7, new PermissionUtil.PermissionRequestSuccessCallBack() {
            @Override
            public void onHasPermission() {
                //有权限
                PermissionPassed();
            }
        });
    }

    //授权成功后调用的方法
    private void PermissionPassed() {
        LogUtil.e("HYY", "检测授权成功");
    }

    //高德地图定位回调
    @Override
    public void onLocationChanged(MapView aMap, AMapLocation amapLocation, AMap map, int postId, AMapLocationClient locationClientSingle) {
        if (amapLocation != null) {
            LogUtil.e("HYY", "定位成功Longitude:" + amapLocation.getLongitude() + "Latitude:" + amapLocation.getLatitude());
            //定位成功

            LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            boolean isLocation = AMapUtil.isLocation(latLng);
            if (isLocation) {
                boolean isLocationExist = false;

                int size = mAMapLocationBeans.size();
                AMapLocationBean aMapLocationBeanEx = null;
                // There is no break, so the last match wins. Entries are added only when no match
                // exists, so at most one entry per post id is present.
                for (int i = 0; i < size; i++) {
                    AMapLocationBean aMapLocationBean = mAMapLocationBeans.get(i);
                    int postId1 = aMapLocationBean.getPostId();
                    if (postId1 == postId) {
                        isLocationExist = true;
                        aMapLocationBeanEx = aMapLocationBean;
                    }
                }
                // A rebind starts a new client for an already tracked post; that new client is
                // destroyed here so only the stored client is kept and later released in
                // onDestroy.
                if (isLocationExist && locationClientSingle != null && locationClientSingle != aMapLocationBeanEx.getLocationClientSingle()) {
                    locationClientSingle.onDestroy();// 销毁定位客户端
                }
                if (isLocationExist && aMapLocationBeanEx.getMarker() == null) {
                    Marker marker = new AMapUtil().addGrowMarker(latLng, map, mActivity, 1);
                    // The entry is rebuilt keeping its original MapView and stored client, but
                    // with the map and marker from this result.
                    mAMapLocationBeans.set(mAMapLocationBeans.indexOf(aMapLocationBeanEx), new AMapLocationBean(postId, aMapLocationBeanEx.getAMap(), map, latLng, marker, aMapLocationBeanEx.getLocationClientSingle()));
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
                } else if (isLocationExist) {
                    aMapLocationBeanEx.setLocation(latLng);
                    Marker marker = aMapLocationBeanEx.getMarker();
                    marker.setPosition(latLng);
                    //移动到当前位置
                    map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));

                } else {
                    //添加气泡
                    AMapUtil mAMapUtil = new AMapUtil();
                    Marker marker = mAMapUtil.addGrowMarker(latLng, map, mActivity, 1);
                    AMapLocationBean aMapLocationBean = new AMapLocationBean(postId, aMap, map, latLng, marker, locationClientSingle);
                    mAMapLocationBeans.add(aMapLocationBean);
                    //移动地图到当前位置
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));

                }


            } else {
                ToastMyUtil.showToast(mActivity, "定位失败");
                if (!hasLocationBean(postId)) {
                    // The first failure for a post stores its MapView and client with no marker,
                    // so lifecycle forwarding and onDestroy reach them.
                    mAMapLocationBeans.add(new AMapLocationBean(postId, aMap, map, latLng, null, locationClientSingle));
                } else if (locationClientSingle != null) {
                    locationClientSingle.onDestroy();// 销毁定位客户端
                }
            }
        }
    }

    /**
     * Linear scan of the tracked entries for the given post id.
     */
    private boolean hasLocationBean(int postId) {
        for (AMapLocationBean bean : mAMapLocationBeans) {
            if (bean.getPostId() == postId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Left empty; this screen acts only on the overload that carries a post id.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation, AMap map, AMapLocationClient locationClientSingle) {

    }

    //权限申请反馈结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 101: {
                PermissionUtil.onPermissionsResult(permissions, grantResults, new PermissionUtil.PermissionRequestCallBack() {
                    @Override
                    public void onHasPermission() {
                        PermissionPassed();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        LogUtil.e("HYY", "检测未授权的:" + JSON.toJSONString(permission));
                        ToastMyUtil.showToast(mContext, "定位失败");
                    }

                });
                break;
            }
            case 102: {
                //拨打电话权限
                PermissionUtil.onPermissionsResult(permissions, grantResults, new PermissionUtil.PermissionRequestCallBack() {
                    @Override
                    public void onHasPermission() {
                        //拨打电话
                        ViewUpdateUtil.callPhone(mActivity, phone);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        LogUtil.e("HYY", "检测未授权的:" + JSON.toJSONString(permission));
                        ToastMyUtil.showToast(mContext, "拨打电话未授权");
                    }
                });
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    //同步地图的生命周期
    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause and resume to every tracked MapView, as the map SDK requires. Maps
        // whose location result has not arrived yet are not in this list.
        for (int i = 0; i < mAMapLocationBeans.size(); i++) {
            AMapLocationBean aMapLocationBean = mAMapLocationBeans.get(i);
            MapView map = aMapLocationBean.getAMap();

            if (map != null) {
                map.onPause();
            }
        }
    }

    @Override
    protected void onResume() {
        // Dismissing the share window on return also runs its dismiss listener, which restores the
        // background alpha to 1.
        super.onResume();
        //判断是否退出了分享
        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        }

        // Mirrors onPause so the same tracked MapViews receive resume.
        for (int i = 0; i < mAMapLocationBeans.size(); i++) {
            AMapLocationBean aMapLocationBean = mAMapLocationBeans.get(i);
            MapView map = aMapLocationBean.getAMap();

            if (map != null) {
                map.onResume();
            }
        }
    }

    //保存当前Activity的状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (rv_station_list != null) {
            rv_station_list.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        }

        // Releases the map view, marker and single-shot location client kept for each post. Only
        // posts whose location result reached onLocationChanged appear in this list.
        for (int i = 0; i < mAMapLocationBeans.size(); i++) {
            AMapLocationBean aMapLocationBean = mAMapLocationBeans.get(i);
            MapView map = aMapLocationBean.getAMap();
            Marker marker = aMapLocationBean.getMarker();
            AMapLocationClient locationClientSingle = aMapLocationBean.getLocationClientSingle();
            if (map != null) {
                map.onDestroy();
            }
            if (marker != null) {
                marker.destroy();
            }
            if (locationClientSingle != null) {
                locationClientSingle.onDestroy();
            }
        }
    }
}
