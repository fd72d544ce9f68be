// Stand-in for AMap's TraceOverlay: draws the track as one polyline on the (in-memory) map and fits the camera
// to it; its status is kept only.
package com.amap.api.trace;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class TraceOverlay {
    private final AMap map;
    private final List<LatLng> points = new ArrayList<>();
    private Polyline polyline;
    private int traceStatus;

    public TraceOverlay(AMap map) {
        this.map = map;
    }

    public void add(List<LatLng> latLngs) {
        points.addAll(latLngs);
        if (polyline != null) polyline.remove();
        polyline = map.addPolyline(new PolylineOptions().addAll(points));
    }

    public void setProperCamera(List<LatLng> latLngs) {
        if (latLngs.isEmpty()) return;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng latLng : latLngs) builder.include(latLng);
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 20));
    }

    public void setTraceStatus(int traceStatus) {
        this.traceStatus = traceStatus;
    }
}
