/*
 * Driver position with an id, exposed to MarkerOverlay through OverlayLatLng; the point stores
 * longitude in x and latitude in y.
 */
package com.norravia.takeataxicustomer.model;

import com.norravia.takeataxicustomer.utils.MarkerOverlay;

public class ScopeOfDriver implements MarkerOverlay.OverlayLatLng {

    public PointBean point;
    public String driverId;

    @Override
    public double getLatitude() {
        return point.y;
    }

    @Override
    public double getLongitude() {
        return point.x;
    }

    public static class PointBean {
        public double x;
        public double y;
    }
}
