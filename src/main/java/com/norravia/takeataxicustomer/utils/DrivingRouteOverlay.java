/*
 * Draws a driving route on an AMap. addToMap puts the route's polyline plus start, end and
 * through-point markers on the map and keeps them, removeFromMap takes them off again, and
 * zoomToSpan moves the camera to the route's bounds. Drawing and zooming both read the route shape
 * from the path's polyline, converted from search-service LatLonPoint to map LatLng.
 */
package com.norravia.takeataxicustomer.utils;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a searched route on the map: its line, start and end markers, and a marker at each
 * point it passes (the driver), with zoomToSpan fitting the camera to it.
 */
public class DrivingRouteOverlay {
    protected final Context context;
    protected final AMap aMap;
    private final Path path;
    private final LatLonPoint start, end;
    private final List<LatLonPoint> throughPoints;
    /**
     * Holds every marker addToMap adds, so that removeFromMap can take all of them off.
     */
    private final List<Marker> markers = new ArrayList<>();
    /**
     * Null until addToMap runs, and null again after removeFromMap.
     */
    private Polyline polyline;
    private boolean nodeIconVisible = true;
    private boolean colorfulLine;

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        // The cast selects the protected constructor, which accepts any route Path. Without it,
        // the call would resolve to this same constructor.
        this(context, aMap, (Path) path, start, end, throughPoints);
    }

    protected DrivingRouteOverlay(Context context, AMap aMap, Path path, LatLonPoint start, LatLonPoint end,
                                  List<LatLonPoint> throughPoints) {
        this.context = context;
        this.aMap = aMap;
        this.path = path;
        this.start = start;
        this.end = end;
        this.throughPoints = throughPoints;
    }

    /** The marker icon of the points the route passes. */
    protected BitmapDescriptor getThroughPointBitDes() {
        // Called once per through point, so each marker gets its own descriptor. A subclass may
        // return another icon.
        return BitmapDescriptorFactory.fromResource(com.norravia.takeataxicustomer.R.mipmap.takeataxi_ic_taxi);
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setIsColorfulline(boolean colorful) {
        colorfulLine = colorful;
    }

    private static LatLng latLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    private List<LatLng> points() {
        List<LatLng> points = new ArrayList<>();
        // Keeps the path's point order, so the line runs from the first polyline point to the
        // last.
        for (LatLonPoint point : path.getPolyline()) {
            points.add(latLng(point));
        }
        return points;
    }

    public void addToMap() {
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points()));
        markers.add(aMap.addMarker(new MarkerOptions().position(latLng(start)).title("起点")));
        markers.add(aMap.addMarker(new MarkerOptions().position(latLng(end)).title("终点")));
        // A null list draws no through markers, but start and end are still drawn.
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                markers.add(aMap.addMarker(new MarkerOptions().position(latLng(point)).icon(getThroughPointBitDes())));
            }
        }
    }

    public void removeFromMap() {
        // Before addToMap, or on a second call, the null check and the empty list make this do
        // nothing.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    public void zoomToSpan() {
        // The bounds cover start, end and every polyline point, but not the through points.
        LatLngBounds.Builder builder = LatLngBounds.builder().include(latLng(start)).include(latLng(end));
        for (LatLng point : points()) {
            builder.include(point);
        }
        // 50 is the padding in pixels kept around the bounds.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }
}
