/*
 * Lets the user pick a point on an AMap map and hands it back to the caller as latitude, longitude
 * and a text address. Once location permission passes, a location fix centres the camera. Each
 * finished camera move takes the map centre as the selection, reverse-geocodes it into the two
 * address labels and bounces the centre marker. Typing in the search box requests city-limited
 * input tips, and choosing one moves the camera there while skipping the reverse geocode for that
 * move. searchLatlonPoint and addressDetailes hold the shared selection, and the confirm button
 * returns them through setResult only when both are set.
 */
package org.dorretro.ym.module.volunteer.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.TUtils;
import org.dorretro.ym.common.util.TextColorBean;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.PermissionUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.volunteer.base.BaseVolunteerActivity;
import org.dorretro.ym.module.volunteer.util.AMapUtil;
import org.dorretro.ym.module.volunteer.view.AMapLocationListener;

public class EstablishVolunteerSelectAddressAmapActivity extends BaseVolunteerActivity
        implements View.OnClickListener, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    private Activity mActivity = this;
    private MapView mAMap;
    private AMap map;
    private AutoCompleteTextView searchText;
    private List<TextColorBean> beanList = new ArrayList<>();

    private Marker marker;
    /**
     * Becomes true when the first valid location fix creates marker, so later fixes move that
     * marker instead of adding another.
     */
    private boolean isExist = false;

    /**
     * Current selected coordinate, written by camera moves, location fixes, tip selection and
     * reverse-geocode results, and read by the confirm button.
     */
    private LatLonPoint searchLatlonPoint;
    private GeocodeSearch geocoderSearch;
    private ProgressDialog progDialog = null;
    /**
     * Only the first successful tip list forces the drop-down open; later lists just replace the
     * adapter.
     */
    private boolean isfirstinput = true;

    /**
     * These two flags are set before a programmatic camera move so that the next
     * onCameraChangeFinish skips reverse geocoding and keeps the tip text; every camera finish
     * clears both.
     */
    private boolean isItemClickAction;
    private boolean isInputKeySearch;

    /**
     * Reused builder for the label texts, so each build starts with setLength(0) to drop the
     * previous contents.
     */
    private StringBuffer mStringBuffer = new StringBuffer();
    /**
     * Latest tip list; drop-down positions index into it because the adapter is built from the tip
     * names in the same order.
     */
    private List<Tip> autoTips;

    private TextView tv_volunteer_def_address1;
    private TextView tv_volunteer_def_address;
    private TextView tv_volunteer_ok;
    private TextView tv_select_address;

    /**
     * Client passed in by the location callback, kept only so onDestroy can release it.
     */
    private AMapLocationClient locationClientSingle;
    /**
     * Marker pinned to the screen centre once the map has loaded; startJumpAnimation bounces it.
     */
    private Marker locationMarker;
    /**
     * Address text returned as the "address" extra; while it is empty the confirm button refuses
     * to close.
     */
    private String addressDetailes;

    @Override
    protected void initBaseView() {
        titlebar_txt_title.setVisibility(View.VISIBLE);
        titlebar_txt_title.setText("选择地址");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_estalish_volunteer_selcet_map);
        mAMap = (MapView) findViewById(R.id.map);
        tv_select_address = (TextView) findViewById(R.id.tv_select_address);

        tv_volunteer_ok = (TextView) findViewById(R.id.tv_volunteer_ok);
        tv_volunteer_def_address1 = (TextView) findViewById(R.id.tv_volunteer_def_address1);
        tv_volunteer_def_address = (TextView) findViewById(R.id.tv_volunteer_def_address);
        searchText = (AutoCompleteTextView) findViewById(R.id.keyWord);

        // The MapView must get onCreate with the saved state before getMap is used; onPause,
        // onResume and onDestroy forward the rest of the lifecycle to it.
        mAMap.onCreate(savedInstanceState);
        map = mAMap.getMap();

        map.getUiSettings().setZoomControlsEnabled(false);

        // Reverse-geocode results from this searcher arrive in onRegeocodeSearched on this
        // activity.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        progDialog = new ProgressDialog(this);

        setOnClick();
    }

    private void setOnClick() {
        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The camera centre becomes the selection after every finished move, including
                // moves made by tip selection or location fixes.
                searchLatlonPoint = new LatLonPoint(cameraPosition.target.latitude,
                        cameraPosition.target.longitude);

                // Only user-driven moves geocode and animate; after a tip selection, the tip's own
                // name and address stay in the labels.
                if (!isItemClickAction && !isInputKeySearch) {
                    geoAddress();
                    startJumpAnimation();
                }

                isInputKeySearch = false;
                isItemClickAction = false;
            }
        });
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                locationMarker = new AMapUtil().addMarkerInScreenCenter(map);
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newText = s.toString().trim();
                // Blank or whitespace-only input sends no request, so the previous suggestions
                // stay in the adapter.
                if (newText.length() > 0) {
                    InputtipsQuery inputquery = new InputtipsQuery(newText, "玉门市");
                    Inputtips inputTips = new Inputtips(EstablishVolunteerSelectAddressAmapActivity.this, inputquery);
                    // Limits suggestions to the city passed to the query instead of ranking it
                    // first.
                    inputquery.setCityLimit(true);
                    inputTips.setInputtipsListener(inputtipsListener);
                    inputTips.requestInputtipsAsyn();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a position that the latest tip list does not cover.
                if (autoTips != null && autoTips.size() > position) {
                    Tip tip = autoTips.get(position);
                    searchPoi(tip);
                }
            }
        });
        tv_volunteer_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before the coordinate, so a point with no resolved address is refused
                // with a toast.
                if (MyCommonUtil.isEmpty(addressDetailes)) {
                    ToastMyUtil.showToast(mActivity, "无法确定选择位置请重新选择");
                    return;
                }
                if (searchLatlonPoint != null) {
                    double lat = searchLatlonPoint.getLatitude();
                    double lon = searchLatlonPoint.getLongitude();
                    setCloseActivity(lat, lon, addressDetailes);
                } else {
                    ToastMyUtil.showToast(mActivity, "请选择项目坐标点");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Location starts only through the permission success path, in PermissionPassed.
        applicationAuthority();
    }

    @Override
    public void onClick(View v) {
    }
    private void initLocation() {
        AMapUtil aMapUtil = new AMapUtil();
        aMapUtil.startLocation(map, mActivity, this);
    }
    public void geoAddress() {
        showDialog();
        if (searchLatlonPoint != null) {
            // Asks for the address within 200 metres of the point in AMap coordinates; the reply
            // arrives asynchronously in onRegeocodeSearched, which dismisses the dialog shown
            // above.
            RegeocodeQuery query = new RegeocodeQuery(searchLatlonPoint, 200,
                    GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        }
    }
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        dismissDialog();
        // A non-success code only shows a toast, so the labels and addressDetailes keep their
        // previous values.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            RegeocodeQuery regeocodeQuery = result.getRegeocodeQuery();
            LatLonPoint mLatLonPoint = regeocodeQuery.getPoint();
            // The queried point is copied into the existing selection object rather than replacing
            // the reference.
            searchLatlonPoint.setLatitude(mLatLonPoint.getLatitude());
            searchLatlonPoint.setLongitude(mLatLonPoint.getLongitude());

            LogUtil.e("HYY", searchLatlonPoint.getLatitude() + "," + searchLatlonPoint.getLongitude());
            RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
            String address = regeocodeAddress == null ? null : regeocodeAddress.getFormatAddress();
            if (result == null || regeocodeAddress == null || address == null) {
                return;
            } else {
                mStringBuffer.setLength(0);
                String quxianName = regeocodeAddress.getDistrict();
                String township = regeocodeAddress.getTownship();
                // The upper label is district followed by township, for example "A" and "B" give
                // "AB".
                mStringBuffer.append(quxianName).append(township);

                tv_volunteer_def_address.setText(mStringBuffer.toString());



                mStringBuffer.setLength(0);
                StreetNumber number = regeocodeAddress.getStreetNumber();
                String mStreetNumber = number.getNumber();
                String street = number.getStreet();

                // The detailed address is township, street and street number joined without
                // separators, and it becomes the value returned on confirm.
                mStringBuffer.append(township).append(street).append(mStreetNumber);
                addressDetailes = mStringBuffer.toString();
                tv_volunteer_def_address1.setText(addressDetailes);
            }
        } else {
            ToastMyUtil.showToast(mActivity, "error code is " + rCode);
        }
    }
    private void searchPoi(Tip result) {
        // A tip without a coordinate leaves the selection, the labels and the camera unchanged.
        if (result.getPoint() == null) {
            return;
        }
        // Set before moveCamera so that the resulting camera finish does not overwrite the tip
        // text with a reverse geocode.
        isInputKeySearch = true;
        searchLatlonPoint = result.getPoint();
        String tipAddress = result.getAddress();
        String zhenduiname = result.getName();
        mStringBuffer.setLength(0);
        // The detailed address here is the tip name followed by its address, while the upper label
        // shows the name alone.
        mStringBuffer.append(zhenduiname + tipAddress);
        addressDetailes = mStringBuffer.toString();
        tv_volunteer_def_address.setText(zhenduiname);
        tv_volunteer_def_address1.setText(mStringBuffer.toString());

        // Jumps straight to zoom level 16 without animation.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(searchLatlonPoint.getLatitude(),
                        searchLatlonPoint.getLongitude()), 16));

        hideSoftKey(searchText);
    }

    Inputtips.InputtipsListener inputtipsListener = new Inputtips.InputtipsListener() {
        @Override
        public void onGetInputtips(List<Tip> list, int rCode) {
            // On success the tip list and the adapter are replaced together, so the name at index
            // i always belongs to autoTips.get(i).
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                autoTips = list;
                List<String> listString = new ArrayList<String>();
                for (int i = 0; i < list.size(); i++) {
                    listString.add(list.get(i).getName());
                }
                ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
                        getApplicationContext(),
                        R.layout.route_inputs, listString);
                searchText.setAdapter(aAdapter);
                aAdapter.notifyDataSetChanged();
                if (isfirstinput) {
                    isfirstinput = false;
                    searchText.showDropDown();
                }
            } else {
                 ToastMyUtil.showToast(mActivity, "erroCode " + rCode);
            }
        }
    };

    private void hideSoftKey(View view) {
        InputMethodManager m = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is forced up and then hidden at once, so the method ends with it hidden.
        m.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        m.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation, AMap map, AMapLocationClient locationClientSingle) {
        this.locationClientSingle = locationClientSingle;
        // Fixes with a null location, a non-zero error code or a point rejected by
        // AMapUtil.isLocation change nothing.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                LatLng locationLat = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());

                boolean isValidLocation = AMapUtil.isLocation(locationLat);
                if (isValidLocation) {
                    String city = amapLocation.getCity();
                    if (!MyCommonUtil.isEmpty(city))
                        tv_select_address.setText(city);

                    searchLatlonPoint = new LatLonPoint(locationLat.latitude
                            , locationLat.longitude);
                    // Clears the tip flag so that a tip selection made before this fix cannot
                    // suppress a later user pan.
                    isInputKeySearch = false;
                    if (isExist) {
                        marker.setPosition(locationLat);
                        map.moveCamera(CameraUpdateFactory.changeLatLng(locationLat));
                    } else {
                        isExist = true;
                        AMapUtil aMapUtil = new AMapUtil();
                        // The first fix adds the marker and zooms to 13; later fixes only recentre
                        // and keep the user's zoom.
                        marker = aMapUtil.addGrowMarker(locationLat, map, mActivity, 1);
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLat, 13));
                    }
                }
            }
        }
    }
    private void applicationAuthority() {
        if (beanList != null || beanList.size() == 0) {
            beanList.add(new TextColorBean(7, 13));
        }
        // Request code 101 is the one that onRequestPermissionsResult handles; the success
        // callback starts location through PermissionPassed.
        PermissionUtil.DetectionPermission(mActivity, PermissionUtil.LOCATION_PERMISSION,
                beanList, "isLocationFirst", 101, 7, new PermissionUtil.PermissionRequestSuccessCallBack() {
                    @Override
                    public void onHasPermission() {
                        PermissionPassed();
                    }
                });
    }
    private void PermissionPassed() {
        LogUtil.e("HYY", "检测授权成功");
        initLocation();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // For code 101 a grant starts location, while a refusal is only logged, so the camera is
        // never centred on the user.
        switch (requestCode) {
            case 101:
                PermissionUtil.onPermissionsResult(permissions, grantResults, new PermissionUtil.PermissionRequestCallBack() {
                    @Override
                    public void onHasPermission() {
                        PermissionPassed();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... perm) {
                        LogUtil.e("HYY", "检测未授权的:" + JSON.toJSONString(perm));
                    }
                });
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (mAMap != null)
            mAMap.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (mAMap != null)
            mAMap.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client, the map and the marker, each only if it was created.
        if (locationClientSingle != null)
            locationClientSingle.onDestroy();
        if (mAMap != null)
            mAMap.onDestroy();
        if (marker != null)
            marker.destroy();
    }
    public void dismissDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    @Override
    public void onLocationChanged(MapView aMap, AMapLocation aMapLocation, AMap map, int postId, AMapLocationClient locationClientSingle) {
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    public void showDialog() {
        // Spinner style and cancelable, so a back press can close it before the geocode replies;
        // onRegeocodeSearched dismisses it otherwise.
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在加载...");
        progDialog.show();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }
    public void startJumpAnimation() {
        if (locationMarker != null) {
            LatLng latLng = locationMarker.getPosition();
            // Converts the marker to screen pixels, moves 125dp upward and converts back, giving a
            // target just above the marker for the translate animation.
            Point point = map.getProjection().toScreenLocation(latLng);
            // Screen y grows downward, so subtracting lifts the target.
            point.y -= dip2px(this, 125);
            LatLng target = map.getProjection()
                    .fromScreenLocation(point);
            Animation animation = new TranslateAnimation(target);
            // Marker rises to the target during the first half, then drops back
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    if (input <= 0.5) {
                        // The curve starts at 0, reaches 0.5 at the midpoint and returns to 0 at
                        // the end; for example an input of 0.25 gives 0.5 - 2 * 0.0625 = 0.375,
                        // and an input of 1 gives 0.5 - sqrt(0.5 * 0.5) = 0.
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f)
                                * (1.5f - input)));
                    }
                }
            });
            animation.setDuration(600);
            locationMarker.setAnimation(animation);
            locationMarker.startAnimation();
        } else {
            Log.e("ama", "screenMarker is null");
        }
    }
    /**
     * Rounds to the nearest pixel, for example 125dp at density 2.0 gives 250.5, which truncates
     * to 250.
     */
    private static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The caller reads the extras "address", "latitude" and "longitude" with RESULT_OK, and this
     * screen then closes.
     */
    private void setCloseActivity(double latitude, double longitude, String address) {
        Intent intent = new Intent();
        intent.putExtra("address", address);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);

        setResult(Activity.RESULT_OK, intent);
        TUtils.closeActivity(mActivity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String address;
            double latitude;
            double longitude;
            switch (requestCode) {
                // A successful result for request 102 is passed straight back to this screen's
                // caller; missing coordinates default to 0.0.
                case 102:
                    address = data.getStringExtra("address");
                    latitude = data.getDoubleExtra("latitude", 0.0);
                    longitude = data.getDoubleExtra("longitude", 0.0);

                    setCloseActivity(latitude, longitude, address);
                    break;
                default:
                    break;
            }
        }
    }
}
