// Stand-in for AMap's Tip: a place suggested for typed text.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private final String name;
    private final String address;
    private final LatLonPoint point;

    /**
     * Unlike the SDK's Tip, this one holds no id, district or area code.
     */
    Tip(String name, String address, LatLonPoint point) {
        this.name = name;
        this.address = address;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
