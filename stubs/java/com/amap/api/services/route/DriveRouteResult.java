// Stand-in for AMap's DriveRouteResult: the query, its ends and the one path found; no taxi fare is estimated (0).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class DriveRouteResult {
    private final RouteSearch.DriveRouteQuery query;
    private final List<DrivePath> paths;

    DriveRouteResult(RouteSearch.DriveRouteQuery query, DrivePath path) {
        this.query = query;
        paths = Collections.singletonList(path);
    }

    public RouteSearch.DriveRouteQuery getDriveQuery() {
        return query;
    }

    public LatLonPoint getStartPos() {
        return query.fromAndTo.getFrom();
    }

    public LatLonPoint getTargetPos() {
        return query.fromAndTo.getTo();
    }

    public List<DrivePath> getPaths() {
        return paths;
    }

    public float getTaxiCost() {
        return 0;
    }
}
