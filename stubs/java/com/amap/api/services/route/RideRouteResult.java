// Stand-in for AMap's RideRouteResult: cycling routes are not searched, so none is made.
package com.amap.api.services.route;

public class RideRouteResult {
}
