// Stand-in for AMap's MarkerOptions: what a marker is added with.
package com.amap.api.maps.model;

/**
 * Unlike the SDK's MarkerOptions, this class is not Parcelable and has no getters.
 */
public class MarkerOptions {
    LatLng position;
    String title;
    BitmapDescriptor icon;
    float anchorU = 0.5f, anchorV = 1f;
    boolean infoWindowEnable = true;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions infoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
        return this;
    }
}
