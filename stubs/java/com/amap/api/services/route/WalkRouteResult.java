// Stand-in for AMap's WalkRouteResult: walking routes are not searched, so none is made.
package com.amap.api.services.route;

public class WalkRouteResult {
}
