// Stand-in for AMap's LatLngBounds: the smallest box holding the points given to its builder.
package com.amap.api.maps.model;

public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private double south = Double.NaN, west, north, east;

        public Builder include(LatLng point) {
            if (Double.isNaN(south)) {
                south = north = point.latitude;
                west = east = point.longitude;
            } else {
                south = Math.min(south, point.latitude);
                north = Math.max(north, point.latitude);
                west = Math.min(west, point.longitude);
                east = Math.max(east, point.longitude);
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(south)) throw new IllegalStateException("no points included");
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
