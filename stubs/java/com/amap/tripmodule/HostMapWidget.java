// Stand-in for the map widget of AMap's trip demo module: a FrameLayout holding a MapView, with markers for the
// user's location ("我的位置") and a trip's start ("起点") and end ("终点").
package com.amap.tripmodule;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class HostMapWidget extends FrameLayout {
    private final MapView mapView;
    private Marker locationMarker, startMarker, destMarker;

    public HostMapWidget(Context context) {
        this(context, null);
    }

    public HostMapWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AMap getMap() {
        return mapView.getMap();
    }

    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onDestroy() {
        mapView.onDestroy();
    }

    /** Puts the user's location marker at the fix. */
    public void onLocationChanged(AMapLocation location) {
        locationMarker = place(locationMarker, new LatLng(location.getLatitude(), location.getLongitude()), "我的位置");
    }

    /** Centres the map on the point. */
    public void onStartLocChanged(LatLng latLng) {
        getMap().moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    /** Marks a trip's start and end and fits both into the view. */
    public void showPoiRes(LatLng start, LatLng dest) {
        startMarker = place(startMarker, start, "起点");
        destMarker = place(destMarker, dest, "终点");
        getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder().include(start).include(dest).build(), 100));
    }

    void clearPoiRes() {
        if (startMarker != null) startMarker.remove();
        if (destMarker != null) destMarker.remove();
        startMarker = destMarker = null;
    }

    /** Moves the marker, or adds it when it is new or was cleared off the map. */
    private Marker place(Marker marker, LatLng position, String title) {
        if (marker != null && getMap().getMapScreenMarkers().contains(marker)) {
            marker.setPosition(position);
            return marker;
        }
        return getMap().addMarker(new MarkerOptions().position(position).title(title));
    }
}
