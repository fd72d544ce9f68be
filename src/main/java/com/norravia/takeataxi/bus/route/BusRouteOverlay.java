package com.norravia.takeataxi.bus.route;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.norravia.takeataxicustomer.utils.DrivingRouteOverlay;

import java.util.List;

/**
 * Draws a bus route on the map, as DrivingRouteOverlay draws a driving one.
 */
public class BusRouteOverlay extends DrivingRouteOverlay {

    public BusRouteOverlay(Context context, AMap aMap, BusPath path, LatLonPoint start, LatLonPoint end,
                           List<LatLonPoint> throughPoints) {
        super(context, aMap, path, start, end, throughPoints);
    }
}
