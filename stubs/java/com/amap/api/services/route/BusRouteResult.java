// Stand-in for AMap's BusRouteResult: the query's ends and the one path found.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class BusRouteResult {
    private final RouteSearch.BusRouteQuery query;
    private final List<BusPath> paths;

    /**
     * This result always holds exactly one path, where the SDK's can list several.
     */
    BusRouteResult(RouteSearch.BusRouteQuery query, BusPath path) {
        this.query = query;
        paths = Collections.singletonList(path);
    }

    public LatLonPoint getStartPos() {
        return query.fromAndTo.getFrom();
    }

    public LatLonPoint getTargetPos() {
        return query.fromAndTo.getTo();
    }

    public List<BusPath> getPaths() {
        return paths;
    }
}
