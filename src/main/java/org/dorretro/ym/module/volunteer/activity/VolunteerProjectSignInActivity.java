/*
 * Runs the volunteer check-in screen for one post of a project. It reads the project, post id and
 * post coordinates from the launching Intent and fills the text fields. It then asks for location
 * permission and, once granted, starts a single AMap location fix and puts markers on the map for
 * the post and the device. Meanwhile a server query for the current sign status sets the check-in
 * button's label, background and clickability. A tap on that button checks the project dates, the
 * service end time, the post coordinates, the device fix and a distance of at most 300 (the toast
 * says meters) before it sends the sign request.
 */
package org.dorretro.ym.module.volunteer.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.TextColorBean;
import org.dorretro.ym.common.util.TimeUtils;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.PermissionUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.volunteer.base.BaseVolunteerActivity;
import org.dorretro.ym.module.volunteer.bean.VolunteerProjectObjBean;
import org.dorretro.ym.module.volunteer.bean.VolunteerSign;
import org.dorretro.ym.module.volunteer.util.AMapUtil;
import org.dorretro.ym.module.volunteer.view.AMapLocationListener;
import org.dorretro.ym.module.volunteer.view.MapContainer;
import org.dorretro.ym.module.volunteer.view.ViewUpdateUtil;

/**
 * 签到（志愿者）
 */

public class VolunteerProjectSignInActivity extends BaseVolunteerActivity implements AMapLocationListener {

    /**
     * 地图，mapView的引用
     */
    private MapView mAMap;
    /**
     * Marker for the device position. It is created on the first accepted fix, moved on later
     * fixes and destroyed in onDestroy.
     */
    private Marker marker;
    private Activity mActivity = this;
    /**
     * Handed to PermissionUtil.DetectionPermission; applicationAuthority adds one TextColorBean(7,
     * 13) to it before the permission check.
     */
    private List<TextColorBean> beanList = new ArrayList<>();
    /**
     * Set to true once marker has been created, so later fixes move the existing marker instead of
     * adding another.
     */
    private boolean isExist = false;
    /**
     * Latest device fix, stored by onLocationChanged. It stays null until a non-null AMapLocation
     * arrives, and while it is null onClikSgin refuses to sign with 定位失败.
     */
    private LatLng location;

    private TextView tvvolunteerdqsj;
    private TextView tvvolunteerttmc;
    private TextView tvvolunteerxmmc;
    private TextView tvvolunteerlxr;
    private ImageView tvvolunteerphone;
    private TextView tvvolunteerxmdz;
    private TextView tvvolunteerxmsj;
    private TextView tvvolunteerfwsj;
    private TextView tvvolunteerdqdz;
    private TextView tvvolunteersginadd;
    /**
     * Project data from the "vPobDb" Intent extra. initData and both requests read it directly, so
     * the launching Intent must supply it.
     */
    private VolunteerProjectObjBean.DataBean vPobDb;
    private String itemsBeanAddress;
    /**
     * The post coordinates arrive as strings and are parsed with Double.parseDouble only when both
     * latitude and longitude are non-empty.
     */
    private String latitude;
    private String longitude;
    /**
     * Post position for the post marker; it stays null when either coordinate string is empty.
     */
    public LatLng markerPosition;
    private MapContainer mapclickdetails;
    private LinearLayout llvolunteerdetailsactivity;
    private String sid;
    /**
     * Falls back to 0 when the launching Intent has no "postId" extra; it is sent with both
     * requests and passed to the record screen.
     */
    private int postId;
    /**
     * Client handed back by the location callback, kept only so onDestroy can release it.
     */
    private AMapLocationClient locationClientSingle;

    /**
     * Shows the title and the sign-in record entry in the title bar views provided by
     * BaseVolunteerActivity.
     */
    @Override
    protected void initBaseView() {

        titlebar_txt_title.setVisibility(View.VISIBLE);
        ll_txt_sign_in.setVisibility(View.VISIBLE);

        titlebar_txt_title.setText("签到");

    }

    @Override
    protected void initView() {

        // The layout must be set before the findViewById calls below, or every lookup returns
        // null.
        setContentView(R.layout.volunteer_sign_activity);

        mAMap = (MapView) findViewById(R.id.map);
        mapclickdetails = (MapContainer) findViewById(R.id.map_click_details);

        tvvolunteerdqsj = (TextView) findViewById(R.id.tv_volunteer_dqsj);
        tvvolunteerttmc = (TextView) findViewById(R.id.tv_volunteer_ttmc);
        tvvolunteerxmmc = (TextView) findViewById(R.id.tv_volunteer_xmmc);
        tvvolunteerlxr = (TextView) findViewById(R.id.tv_volunteer_lxr);
        tvvolunteerphone = (ImageView) findViewById(R.id.tv_volunteer_phone);

        tvvolunteerxmdz = (TextView) findViewById(R.id.tv_volunteer_xmdz);
        tvvolunteerxmsj = (TextView) findViewById(R.id.tv_volunteer_xmsj);
        tvvolunteerfwsj = (TextView) findViewById(R.id.tv_volunteer_fwsj);
        tvvolunteerdqdz = (TextView) findViewById(R.id.tv_volunteer_dqdz);
        tvvolunteersginadd = (TextView) findViewById(R.id.tv_volunteer_sgin_add);
        llvolunteerdetailsactivity = (LinearLayout) findViewById(R.id.ll_volunteer_details_activity);

    }



    @Override
    protected void initData() {

        // Session id of the saved user, sent as the "sid" header on both the status and sign
        // requests.
        sid = UserKeeper.readUser(mActivity).sid;
        vPobDb = (VolunteerProjectObjBean.DataBean) getIntent().getSerializableExtra("vPobDb");
        postId = getIntent().getIntExtra("postId", 0);
        latitude = getIntent().getStringExtra("latitude");
        itemsBeanAddress = getIntent().getStringExtra("itemsBeanAddress");
        longitude = getIntent().getStringExtra("longitude");
        // Double.parseDouble throws NumberFormatException on non-numeric text, so both strings
        // must be numeric whenever they are non-empty.
        if (!MyCommonUtil.isEmpty(latitude) && !MyCommonUtil.isEmpty(longitude)) {
            markerPosition = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        }

        tvvolunteerttmc.setText("团体名称：" + vPobDb.getGroupTitle());
        tvvolunteerxmmc.setText("项目名称：" + vPobDb.getProjectTitle());
        tvvolunteerlxr.setText("联系人：" + vPobDb.getContacts());
        tvvolunteerxmdz.setText("岗位地址：" + itemsBeanAddress);
        tvvolunteerxmsj.setText("项目时间：" + vPobDb.getProjectStartDate() + "至" + vPobDb.getProjectEndDate());
        String serviceStartTime = vPobDb.getServiceStartTime();
        String serviceEndTime = vPobDb.getServiceEndTime();
        tvvolunteerfwsj.setText("服务时间：" + ViewUpdateUtil.getHHMMTime(serviceStartTime, serviceEndTime));
        tvvolunteerdqsj.setText("当前时间：" + TimeUtils.getNowString(TimeUtils.DEFAULT_FORMAT_V2));

        // The permission check may start the map and location at once if permission is already
        // held; the status query runs asynchronously and later sets the check-in button state.
        applicationAuthority();
        getvolunteerSign();
        setOnClick();

    }

    private void setOnClick() {

        // Opens the sign-in record screen for this project and post, carrying projectId, the post
        // address and postId.
        tv_txt_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(mActivity, VolunteerProjectSignInRecordActivity.class);
                intent2.putExtra("projectId", vPobDb.getProjectId());
                intent2.putExtra("itemsBeanAddress", itemsBeanAddress);
                intent2.putExtra("postId", postId);
                startActivity(intent2);
            }
        });

        tvvolunteersginadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClikSgin();
            }
        });
        tvvolunteerphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = vPobDb.getContactWay();
                ViewUpdateUtil.callPhone(mActivity, phone);
            }
        });

    }

    /**
     * Local checks run in order before any request, and the first failing check shows its toast
     * and returns. The project window is built by joining each date with a service time: with
     * service times 08:00 and 17:00, start is the first project day at 08:00 and end is the last
     * project day at 17:00.
     */
    private void onClikSgin() {

        String projectStartDate = vPobDb.getProjectStartDate();
        String projectEndDate = vPobDb.getProjectEndDate();

        String serviceEndTime = vPobDb.getServiceEndTime();
        String serviceStartTime = vPobDb.getServiceStartTime();
        projectStartDate = projectStartDate + " " + serviceStartTime;
        projectEndDate = projectEndDate + " " + serviceEndTime;
        long start = TimeUtils.string2Millis(projectStartDate, TimeUtils.DEFAULT_FORMAT);

        long end = TimeUtils.string2Millis(projectEndDate, TimeUtils.DEFAULT_FORMAT);
        long nowMills = TimeUtils.getNowMills();

        // The service end time and the current time are both parsed with the same time-of-day
        // format, so the date is dropped and only the clock times are compared. Example: at 17:30
        // with a service end of 17:00, nowTimeLong > serviceEndTimeLong and the tap is refused,
        // even on a day inside the project range.
        long serviceEndTimeLong = TimeUtils.string2Millis(serviceEndTime, TimeUtils.DEFAULT_HH_MM_FORMAT);

        String nowTimeString = TimeUtils.millis2String(nowMills, TimeUtils.DEFAULT_HH_MM_FORMAT);

        long nowTimeLong = TimeUtils.string2Millis(nowTimeString, TimeUtils.DEFAULT_HH_MM_FORMAT);


        if (nowMills < start) {
            ToastMyUtil.showToast(mActivity,"签到时间未到");
            return;
        }

        if (nowMills > end) {
            ToastMyUtil.showToast(mActivity,"签到时间已过");
            return;
        }

        if (nowTimeLong > serviceEndTimeLong) {
            ToastMyUtil.showToast(mActivity,"签到时间已过");
            return;
        }
        // The post coordinates are re-checked here because markerPosition may never have been
        // built.
        if (MyCommonUtil.isEmpty(latitude) || MyCommonUtil.isEmpty(longitude)) {
            ToastMyUtil.showToast(mActivity,"岗位位置获取失败");
            return;
        }
        if (location == null) {
            ToastMyUtil.showToast(mActivity,"定位失败");
            return;
        }
        // Arguments go as post latitude, post longitude, then device latitude and longitude.
        double v = AMapUtil.GetDistance(Double.parseDouble(latitude), Double.parseDouble(longitude), location.latitude, location.longitude);//经度是longit,纬度是lat
       if (v <= 300) {
           // The button is disabled before the request goes out so a second tap cannot send a
           // second sign request. setvolunteerSign re-enables it on failure.
           tvvolunteersginadd.setClickable(false);
           setvolunteerSign();
       }else {
           ToastMyUtil.showToast(mActivity,"签到地点不能超过300米");
       }


    }

    /**
     * Asks the server for this user's sign status for the project and post, and applies it to the
     * check-in button. Status "1" makes it an orange, clickable 签到; status "2" makes it a grey,
     * disabled 已签到. The other listed codes leave the button as it is.
     */
    private void getvolunteerSign() {
        OkGo.<String>get("https://appclient.example:8089/volunteer_service/service/volunteerSign/volunteerSignStatus")
                .headers("sid", sid)
                .params("projectId", vPobDb.getProjectId())
                .params("postId", postId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        MyCommonUtil.printLogInterfaceOkGoOnStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.d(UnionCommon.TAG, response.body());

                        String body = response.body();
                        if (MyCommonUtil.isJSONValid(body)) {
                            // fastjson maps the body onto VolunteerSign, and the switch reads
                            // data.signStatus as a string code.
                            VolunteerSign volunteerSign = JSONObject.parseObject(body, VolunteerSign.class);
                            VolunteerSign.DataBean data = volunteerSign.getData();
                            String signStatus = data.getSignStatus();
                            switch (signStatus) {
                                case "0":
                                    break;
                                case "1":
                                    tvvolunteersginadd.setText("签到");
                                    tvvolunteersginadd.setBackgroundResource(R.drawable.background_view_rounded_middle_orange);
                                    tvvolunteersginadd.setClickable(true);
                                    break;
                                case "2":
                                    tvvolunteersginadd.setText("已签到");
                                    tvvolunteersginadd.setBackgroundResource(R.drawable.background_view_rounded_middle_hui);
                                    tvvolunteersginadd.setClickable(false);
                                    break;
                                case "3":
                                    break;
                                case "4":
                                    break;
                                case "5":
                                    break;
                                case "6":
                                    break;
                                case "7":
                                    break;
                                case "8":
                                    break;
                                case "9":
                                    break;
                            }

                        } else {
                            // A body that is not valid JSON leaves the button disabled, so no sign
                            // can be sent from this visit.
                            tvvolunteersginadd.setClickable(false);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastMyUtil.showToast(mActivity,"网络异常");
                        // A failed status query also disables the button, with a network toast.
                        tvvolunteersginadd.setClickable(false);
                    }
                });
    }

    /**
     * Sends the sign request with the same sid, projectId and postId as the status query, using
     * GET. Codes "1" and "2" mark the button as already signed. Code "3" reports the time-window
     * failure and code "4" through "9" a general failure; each failure re-enables the button. Any
     * other code leaves it disabled from the tap.
     */
    private void setvolunteerSign() {
        OkGo.<String>get("https://appclient.example:8089/volunteer_service/service/volunteerSign/volunteerSign")
                .headers("sid", sid)
                .params("projectId", vPobDb.getProjectId())
                .params("postId", postId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        MyCommonUtil.printLogInterfaceOkGoOnStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.d(UnionCommon.TAG, response.body());
                        String body = response.body();
                        if (MyCommonUtil.isJSONValid(body)) {
                            VolunteerSign volunteerSign = JSONObject.parseObject(body, VolunteerSign.class);
                            VolunteerSign.DataBean data = volunteerSign.getData();
                            String signStatus = data.getSignStatus();
                            switch (signStatus) {
                                case "1":
                                case "2":
                                    tvvolunteersginadd.setText("已签到");
                                    tvvolunteersginadd.setBackgroundResource(R.drawable.background_view_rounded_middle_hui);
                                    tvvolunteersginadd.setClickable(false);
                                    break;
                                case "3":
                                    ToastMyUtil.showToast(mActivity,"签到失败请在规定时间段签到");
                                    tvvolunteersginadd.setClickable(true);
                                    break;
                                case "4":
                                case "5":
                                case "6":
                                case "7":
                                case "8":
                                case "9":
                                    ToastMyUtil.showToast(mActivity,"签到失败");
                                    tvvolunteersginadd.setClickable(true);
                                    break;
                            }
                        } else {
                            ToastMyUtil.showToast(mActivity,"签到失败");
                            tvvolunteersginadd.setClickable(true);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastMyUtil.showToast(mActivity,"网络异常");
                        tvvolunteersginadd.setClickable(true);
                    }
                });
    }


    /**
     * MapView.onCreate has to run before getMap. The single location fix reports back through this
     * activity's onLocationChanged. The post marker is added with type 2 at markerPosition, which
     * may be null, while the device marker uses type 1.
     */
    private void initLocation() {
        mAMap.onCreate(savedInstanceState);AMap aMap = mAMap.getMap();
        AMapUtil aMapUtil = new AMapUtil();
        aMapUtil.startSingleLocation(mAMap, aMap, mActivity, this, 0);
        aMapUtil.addGrowMarker(markerPosition, aMap, mActivity, 2);
    }

    /**
     * android6.0动态申请权限
     */

    private void applicationAuthority() {

        // beanList is initialised at declaration and never null, so this branch runs on every
        // call.
        if (beanList != null || beanList.size() == 0) {
            beanList.add(new TextColorBean(7, 13));
        }
        // 检测申请定位权限并判断业务
        PermissionUtil.DetectionPermission(mActivity, PermissionUtil.LOCATION_PERMISSION, beanList, "isLocationFirst", 101, 7, new PermissionUtil.PermissionRequestSuccessCallBack() {
            @Override
            public void onHasPermission() {
                PermissionPassed();
            }
        });
    }

    /**
     * 所有权限均获得权限后处理该方法
     */
    private void PermissionPassed() {
        //初始化地图
        initLocation();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 101 belongs to this screen; other codes go to the superclass.
        switch (requestCode) {
            case 101:
                PermissionUtil.onPermissionsResult(permissions, grantResults, new PermissionUtil.PermissionRequestCallBack() {
                    @Override
                    public void onHasPermission() {
                        PermissionPassed();
                    }

                    // A denial is only logged. The map and location then never start, so location
                    // stays null and every check-in tap ends with 定位失败.
                    @Override
                    public void onUserHasAlreadyTurnedDown(String... deniedPermission) {
                        // 未被允许的权限
                        LogUtil.e("HYY", "检测未授权的:" + JSON.toJSONString(deniedPermission));
                    }
                });
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to the MapView, which needs its host's lifecycle calls.
        if (mAMap != null) mAMap.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view, the device marker and the location client kept from the callback.
        if (mAMap != null) mAMap.onDestroy();
        if (marker != null) marker.destroy();
        if (locationClientSingle != null) {
            locationClientSingle.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(MapView mapview, AMapLocation amapLocation, AMap aMap, int request, AMapLocationClient locationClientSingle) {

        // The client is stored before the null check, so onDestroy can release it even when no fix
        // arrived.
        this.locationClientSingle = locationClientSingle;

        if (amapLocation != null) {
            LogUtil.e("HYY", "定位成功Longitude:" + amapLocation.getLongitude() + "Latitude:" + amapLocation.getLatitude());
            // location is updated before the isLocation check, so a fix rejected there still
            // counts for the check-in distance.
            location = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            String address = amapLocation.getAddress();
            tvvolunteerdqdz.setText("当前位置：" + address);

            // The first accepted fix creates the device marker and zooms to level 13. Later fixes
            // move the marker and re-center the camera while keeping the current zoom.
            if (AMapUtil.isLocation(location)) {
                if (isExist) {
                    marker.setPosition(location);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(location));
                } else {
                    isExist = true;
                    marker = new AMapUtil().addGrowMarker(location, aMap, mActivity, 1);
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 13));
                }
            } else {
                ToastMyUtil.showToast(mActivity,"定位失败");
            }
        }
    }

    /**
     * This screen acts only on the MapView variant above, so this overload does nothing.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation, AMap aMap, AMapLocationClient locationClientSingle) {
    }
}
