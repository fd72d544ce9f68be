// Stand-in for AMap's Marker: a point the app put on the map, kept in memory with its title, icon, object,
// visibility and info window state; nothing is drawn and nothing is tapped.
package com.amap.api.maps.model;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public class Marker {
    private final AMap map;
    private LatLng position;
    private Point pixels;
    private final String title;
    private BitmapDescriptor icon;
    private final boolean infoWindowEnable;
    private Object object;
    private boolean visible = true;
    private float zIndex;
    private Animation animation;
    private boolean infoWindowShown;
    private View infoWindow;

    /** Made by AMap.addMarker. */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
        icon = options.icon;
        infoWindowEnable = options.infoWindowEnable;
    }

    /** The point given, or for a marker fixed to screen pixels the point under them now. */
    public LatLng getPosition() {
        return pixels != null ? map.getProjection().fromScreenLocation(pixels) : position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pixels = null;
    }

    /** Fixes the marker to a screen point: it stays there as the camera moves. */
    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) hideInfoWindow();
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    /** Kept only: nothing moves on screen. */
    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void startAnimation() {
    }

    /**
     * Asks the map's InfoWindowAdapter for the window (getInfoWindow, else getInfoContents) and marks it shown,
     * closing any other marker's window; markers added with infoWindowEnable(false) show none.
     */
    public void showInfoWindow() {
        if (!infoWindowEnable) return;
        for (Marker other : map.getMapScreenMarkers()) other.hideInfoWindow();
        AMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter != null) {
            infoWindow = adapter.getInfoWindow(this);
            if (infoWindow == null) infoWindow = adapter.getInfoContents(this);
        }
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        infoWindow = null;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        hideInfoWindow();
        map.removeOverlay(this);
    }

    public void destroy() {
        remove();
    }
}
