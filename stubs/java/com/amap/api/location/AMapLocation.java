// Stand-in for AMap's AMapLocation: a fix (latitude, longitude, city, address) or an error code and text.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String city = "";
    private String address = "";
    private int errorCode;
    private String errorInfo = "success";

    AMapLocation(double latitude, double longitude, String city, String address) {
        super("amap");
        setLatitude(latitude);
        setLongitude(longitude);
        this.city = city;
        this.address = address;
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("amap");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    /** 0 for a fix. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
