/*
 * Groups one integer post id with a MapView, an AMap, a coordinate and, optionally, a marker and a
 * location client, exposed through plain getters and setters. The three constructors fill fewer
 * fields in turn, and anything not passed stays null. No logic ties the fields together, so
 * keeping the MapView and the AMap consistent with each other is up to the caller.
 */
package org.dorretro.ym.module.volunteer.bean;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class AMapLocationBean {
    private int postId;
    private MapView mAMap;
    private AMap map;
    private LatLng location;
    private Marker marker;
    private AMapLocationClient locationClientSingle;

    /**
     * Leaves every reference null and postId at 0 until the setters are called.
     */
    public AMapLocationBean() {
    }

    public AMapLocationBean(int postId, MapView AMap, AMap map, LatLng location, Marker marker, AMapLocationClient locationClientSingle) {
        this.postId = postId;
        mAMap = AMap;
        this.map = map;
        this.location = location;
        this.marker = marker;
        this.locationClientSingle = locationClientSingle;
    }

    public AMapLocationBean(int postId, MapView AMap,AMap map,  LatLng location, Marker marker) {
        this.postId = postId;
        this.mAMap = AMap;
        this.map = map;
        this.location = location;
        this.marker = marker;
    }

    /**
     * The marker and location client stay null here until setMarker or setLocationClientSingle is
     * called.
     */
    public AMapLocationBean(int postId, MapView AMap,AMap map, LatLng location) {
        this.postId = postId;
        this.mAMap = AMap;
        this.map = map;
        this.location = location;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public AMapLocationClient getLocationClientSingle() {
        return locationClientSingle;
    }

    public void setLocationClientSingle(AMapLocationClient locationClientSingle) {
        this.locationClientSingle = locationClientSingle;
    }


    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    /**
     * Returns the MapView held in mAMap, not the AMap; getMap returns the AMap.
     */
    public MapView getAMap() {
        return mAMap;
    }

    public void setAMap(MapView AMap) {
        mAMap = AMap;
    }

    public AMap getMap() {
        return map;
    }

    public void setMap(AMap map) {
        this.map = map;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }
}
