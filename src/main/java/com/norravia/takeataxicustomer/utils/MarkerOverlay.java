/*
 * Places one AMap marker per point in a list and keeps the markers so they can later be hidden,
 * shown, removed or mapped back to their points. addToMap builds each marker through
 * getMarkerOptions, which asks getTitle and getBitmapDescriptor for its look, so subclasses
 * restyle markers by overriding those. mPoiMarks is filled in the same order as mOverlays, which
 * lets getOverlayIndex and getOverlayItem translate a tapped marker into its point. zoomToSpan
 * only reads the point list and can be called whether or not markers exist.
 */
package com.norravia.takeataxicustomer.utils;

import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class MarkerOverlay {


    //不带搜索结果的构造
    public MarkerOverlay(AMap amap, List<? extends OverlayLatLng> overlays) {
        mAMap = amap;
        mOverlays = overlays;
    }

    private String TAG = getClass().getSimpleName();
    private AMap mAMap;
    protected List<? extends OverlayLatLng> mOverlays;
    /**
     * Filled in the same order as mOverlays, so a position here is also a position there.
     */
    protected ArrayList<Marker> mPoiMarks = new ArrayList<>();

    /**
     * 添加Marker到地图中。
     */
    public void addToMap() {
        // A null list or a failing call is caught here; markers added before the failure stay on
        // the map and in mPoiMarks. Each call appends a fresh set, so two calls without removal
        // give two markers per point.
        try {
            for (int i = 0; i < mOverlays.size(); i++) {
                Marker marker = mAMap.addMarker(getMarkerOptions(i));
                // The stored object equals the point's position in mOverlays.
                marker.setObject(i);
                mPoiMarks.add(marker);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes markers off the map but leaves them in mPoiMarks, so hideMarks, showMarks and
     * getOverlayIndex still see them unless a subclass clears the list.
     */
    public void removeFromMap() {
        Log.d(TAG, "removeFromMap: " + mPoiMarks.size());
        for (Marker mark : mPoiMarks) {
            mark.remove();
        }
    }

    public void hideMarks() {
        for (Marker marker : mPoiMarks) {
            marker.setVisible(false);
        }
    }

    public void showMarks() {
        for (Marker marker : mPoiMarks) {
            marker.setVisible(true);
        }
    }


    /**
     * 自动设置geoMarker可视区域范围。
     */
    public void zoomToSpan() {
        try {
            if (mOverlays != null && mOverlays.size() > 0 && mAMap != null) {
                // A single point has no span, so the camera centres on it at zoom 18; two or more
                // are fitted into their bounds with a margin of 30.
                if (mOverlays.size() == 1) {
                    mAMap.moveCamera(CameraUpdateFactory
                            .newLatLngZoom(new LatLng(mOverlays.get(0).getLatitude(), mOverlays.get(0).getLongitude()), 18));
                } else {
                    LatLngBounds bounds = getLatLngBounds();
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 30));//地图自适应显示
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < mOverlays.size(); i++) {
            b.include(new LatLng(mOverlays.get(i).getLatitude(), mOverlays.get(i).getLongitude()));
        }
        return b.build();
    }

    protected MarkerOptions getMarkerOptions(int index) {
        return new MarkerOptions()
                .position(new LatLng(mOverlays.get(index).getLatitude(), mOverlays.get(index).getLongitude()))
                .title(getTitle(index))
                .icon(getBitmapDescriptor(index));
    }


    /**
     * Null here and in getTitle; subclasses override these to give each marker an icon and title.
     */
    protected BitmapDescriptor getBitmapDescriptor(int index) {
        return null;
    }

    protected String getTitle(int index) {
        return null;

    }


    public int getOverlayIndex(Marker marker) {
        for (int i = 0; i < mPoiMarks.size(); i++) {
            if (mPoiMarks.get(i).equals(marker)) {
                return i;
            }
        }
        return -1;
    }

    public OverlayLatLng getOverlayItem(int index) {
        // Out-of-range indexes, including the -1 from getOverlayIndex, yield null instead of
        // throwing.
        return index >= 0 && index < mOverlays.size() ? mOverlays.get(index) : null;

    }

    /**
     * Replaces only the list; markers already on the map keep their old points until removeFromMap
     * and addToMap run again.
     */
    public void setOverlays(List<? extends OverlayLatLng> mOverlays) {
        this.mOverlays = mOverlays;
    }


    public interface OverlayLatLng {
        double getLatitude();

        double getLongitude();
    }



}
