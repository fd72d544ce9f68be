/*
 * Map and location helpers for the volunteer screens, built on the AMap SDK. Static methods test
 * whether a coordinate is usable and measure the great-circle distance between two points in whole
 * meters. startLocation and startSingleLocation each start a one-shot location client with address
 * lookup and no cache, turn on the map's location button and blue dot, and install a
 * LocationSource whose activate runs a second, high-accuracy client. Fixes from both clients go to
 * the caller's AMapLocationListener together with the one-shot client, and deactivate stops and
 * destroys both clients. The marker methods place labeled pins or a screen-centered pin.
 */
package org.dorretro.ym.module.volunteer.util;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import org.dorretro.ym.R;
import org.dorretro.ym.module.volunteer.view.AMapLocationListener;

public class AMapUtil {

    /**
     * Tolerance in degrees below which a coordinate counts as zero. One millionth of a degree of
     * latitude is roughly a tenth of a meter.
     */
    private static final double DEFAULT_DELTA = 0.000001;

    /**
     * 判断是否是有效地理位置
     *
     * @param target
     * @return
     */
    public static boolean isLocation(LatLng target) {
        // target must not be null. A point is rejected when either coordinate lies within
        // DEFAULT_DELTA of zero, so (0.0000005, 116.4) returns false while (39.9, 116.4) returns
        // true.
        double longitude = target.longitude;
        double latitude = target.latitude;

        boolean isLongitudeZero = considerZero(longitude, DEFAULT_DELTA);
        boolean isLatitudeZero = considerZero(latitude, DEFAULT_DELTA);

        if (isLongitudeZero) {
            return false;
        }
        if (isLatitudeZero) {
            return false;
        }
        return true;
    }

    /**
     * 考虑零值
     *
     * @param var
     * @param fatLimit
     * @return
     */
    public static boolean considerZero(double var, double fatLimit) {
        // The limit is inclusive: with fatLimit 0.000001, a value of exactly -0.000001 still
        // counts as zero.
        if (Math.abs(var) <= fatLimit) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 开始定位
     *
     * @param map
     */
    public void startLocation(final AMap map, final Activity mActivity, final AMapLocationListener mapLocationListener) {
        AMapLocationClient locationClientSingle = null;
        if (locationClientSingle == null) {
            locationClientSingle = new AMapLocationClient(mActivity.getApplicationContext());
        }
        // These options make the client report a single fix with a resolved address and never
        // serve a cached position.
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        //获取一次定位结果
        locationClientOption.setOnceLocation(true);
        //获取当前位置信息
        locationClientOption.setNeedAddress(true);
        //设置是否开启缓存
        locationClientOption.setLocationCacheEnable(false);
        locationClientSingle.setLocationOption(locationClientOption);
        // A final copy is needed because locationClientSingle is reassigned above, so the
        // anonymous listener and the LocationSource cannot capture it directly.
        final AMapLocationClient finalLocationClientSingle1 = locationClientSingle;
        locationClientSingle.setLocationListener(new com.amap.api.location.AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Passes the one-shot client along so the caller can stop or destroy it after
                // using the fix.
                mapLocationListener.onLocationChanged(aMapLocation, map, finalLocationClientSingle1);
            }
        });
        locationClientSingle.startLocation();
        UiSettings mUiSettings = map.getUiSettings();
        mUiSettings.setMyLocationButtonEnabled(true);//设置可触发定位并显示当前位置
        map.setMyLocationEnabled(true);//显示定位，即蓝色点
        // The map calls activate when it wants position updates for its blue dot and deactivate
        // when it stops. The one-shot client above is already running apart from these calls.
        map.setLocationSource(new LocationSource() {

            private AMapLocationClient mActivateClient;

            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                if (onLocationChangedListener != null) {
                    AMapLocationClientOption mLocationOption = null;
                    //初始化定位
                    AMapLocationClient mlocationClient = new AMapLocationClient(mActivity);
                    mActivateClient = mlocationClient;
                    mLocationOption = new AMapLocationClientOption();
                    //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
                    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    mlocationClient.setLocationOption(mLocationOption);
                    //设置定位回调监听
                    mlocationClient.setLocationListener(new com.amap.api.location.AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation aMapLocation) {
                            if (aMapLocation != null) {
                                // Stopping on the first non-null result makes this client one-shot
                                // too, even though it was not given the once option.
                                mlocationClient.stopLocation();

                                // Only a successful fix (error code 0) moves the map's dot. The
                                // caller is told of every non-null result, failed ones included,
                                // and can read the error code itself.
                                if (aMapLocation.getErrorCode() == 0) {
                                    onLocationChangedListener.onLocationChanged(aMapLocation);
                                }
                                mapLocationListener.onLocationChanged(aMapLocation, map, finalLocationClientSingle1);
                            }
                        }
                    });
                    mlocationClient.startLocation();
                }
            }

            @Override
            public void deactivate() {
                // Deactivate stops and destroys the one-shot client and the client created in
                // activate.
                if (finalLocationClientSingle1 != null) {
                    finalLocationClientSingle1.stopLocation();
                    finalLocationClientSingle1.onDestroy();
                }
                if (mActivateClient != null) {
                    mActivateClient.stopLocation();
                    mActivateClient.onDestroy();
                    // Clearing the field means a second deactivate does not touch the client that
                    // was already destroyed.
                    mActivateClient = null;
                }
            }
        });
    }

    /**
     * 开始定位
     *
     * @param map
     */
    public void startSingleLocation(final MapView mapView, final AMap map, final Activity mActivity, final AMapLocationListener mapLocationListener,
                                    final int postId) {
        // Created up front and never reassigned, so the LocationSource and the listeners below can
        // capture it without a copy. It is the client handed to the caller on both callback paths.
        AMapLocationClient locationClientSingle = new AMapLocationClient(mActivity.getApplicationContext());

        UiSettings mUiSettings = map.getUiSettings();
        mUiSettings.setMyLocationButtonEnabled(true);//设置可触发定位并显示当前位置
        map.setMyLocationEnabled(true);//显示定位，即蓝色点
        map.setLocationSource(new LocationSource() {

            private AMapLocationClient mActivateClient;

            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                if (onLocationChangedListener != null) {
                    AMapLocationClientOption mLocationOption = null;
                    //初始化定位
                    AMapLocationClient mlocationClient = new AMapLocationClient(mActivity);
                    mActivateClient = mlocationClient;
                    mLocationOption = new AMapLocationClientOption();
                    //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
                    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    mlocationClient.setLocationOption(mLocationOption);
                    //设置定位回调监听
                    mlocationClient.setLocationListener(new com.amap.api.location.AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation aMapLocation) {
                            if (aMapLocation != null) {
                                mlocationClient.stopLocation();

                                if (aMapLocation.getErrorCode() == 0) {
                                    onLocationChangedListener.onLocationChanged(aMapLocation);
                                }
                                // The five-argument overload also passes the map view and postId
                                // the caller supplied, unchanged.
                                mapLocationListener.onLocationChanged(mapView, aMapLocation, map, postId, locationClientSingle);
                            }
                        }
                    });
                    mlocationClient.startLocation();
                }
            }

            @Override
            public void deactivate() {
                if (locationClientSingle != null) {
                    locationClientSingle.stopLocation();
                    locationClientSingle.onDestroy();
                }
                if (mActivateClient != null) {
                    mActivateClient.stopLocation();
                    mActivateClient.onDestroy();
                    mActivateClient = null;
                }
            }
        });
        // Options and listener are set after the LocationSource is installed but before
        // startLocation, so the first fix already uses address lookup and no cache.
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        //获取一次定位结果
        locationClientOption.setOnceLocation(true);
        //获取当前位置信息
        locationClientOption.setNeedAddress(true);
        //设置是否开启缓存
        locationClientOption.setLocationCacheEnable(false);
        locationClientSingle.setLocationOption(locationClientOption);
        locationClientSingle.setLocationListener(new com.amap.api.location.AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Like the activate path, this callback passes the real client.
                mapLocationListener.onLocationChanged(mapView, aMapLocation, map, postId, locationClientSingle);
            }
        });
        //启动定位
        locationClientSingle.startLocation();

    }

    /**
     * 在地址上添加气泡
     *
     * @param position
     * @param map
     * @param mActivity
     * @param type      1 我的位置，2 岗位位置
     * @return
     */
    public Marker addGrowMarker(LatLng position, AMap map, Activity mActivity, int type) {
        // Adds a marker at position whose icon is a bitmap made from the view getMyView inflates
        // and labels by type.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position);
        Marker marker = map.addMarker(markerOptions);
        marker.setIcon(BitmapDescriptorFactory.fromView(getMyView("", mActivity, type)));
        marker.showInfoWindow();//显示信息窗口

        return marker;
    }

    /**
     * 在地图中心添加mark
     *
     * @param aMap
     * @return
     */
    public Marker addMarkerInScreenCenter(AMap aMap) {
        // The pin goes on the pixel where the camera target is drawn, which is the current center
        // of the map.
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        MarkerOptions markerOptions = new MarkerOptions();
        // Anchoring at the icon's middle puts the center of the pin, not its bottom edge, on that
        // pixel.
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin));
        final Marker locationMarker = aMap.addMarker(markerOptions);
        // Placing the marker by pixels ties it to that screen point, so it stays in the middle of
        // the screen while the map pans under it.
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        //设置Marker的zIndex
        locationMarker.setZIndex(1.f);
        return locationMarker;
    }

    /**
     * 在addmark处添加需要显示的内容
     *
     * @param pm_val
     * @param mActivity
     * @param type
     * @return
     */
    protected View getMyView(String pm_val, Activity mActivity, int type) {
        // Inflated without a parent, because the view is only rendered into a marker icon and is
        // never attached.
        View inflate = mActivity.getLayoutInflater().inflate(R.layout.item_amap_volunteer, null);
        TextView tv_val = inflate.findViewById(R.id.marker_tv_val);

        // Type 1 labels the pin as the user's position and type 2 as the post's position. Any
        // other value keeps the text defined in the layout.
        switch (type) {
            case 1:
                tv_val.setText("我的位置");
                break;
            case 2:
                tv_val.setText("岗位位置");
                break;
        }


        return inflate;
    }

    /**
     * Mean Earth radius in kilometers, so the central angle times this value gives kilometers.
     */
    private static double EARTH_RADIUS = 6371.393;

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 计算两点距离
     *
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     * @return
     */
    public static double GetDistance(double lat1, double lng1, double lat2,
                                     double lng2) {
        // Haversine formula: a and b are the latitude and longitude differences in radians, and s
        // becomes the central angle between the two points.
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.abs(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2))));
        s = s * EARTH_RADIUS;
        // Kilometers become meters rounded to a whole number. For two points one degree of
        // latitude apart on the same meridian, s is about 0.0174533 radians, or 111.2018 km, and
        // the method returns 111202.0.
        s = Math.round(s * 1000);
        return s;
    }
}
