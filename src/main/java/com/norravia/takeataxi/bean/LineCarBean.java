/*
 * Carries one vehicle's latest position and timing, and gives map overlays its coordinates by
 * parsing the string fields newestLat and newestLng.
 */
package com.norravia.takeataxi.bean;

import com.norravia.takeataxicustomer.utils.MarkerOverlay;

import java.math.BigDecimal;

public class LineCarBean implements MarkerOverlay.OverlayLatLng {

    /**
     * aboutTime : 2016-08-04 01:56:51
     * number : 29
     * carNumber : 粤C99011
     * newestLat : 22.12345
     * current : 7.64
     * newest : 2016-08-04 10:06:00
     * newestLng : 113.31936
     */

    public String aboutTime;
    public String carNumber;
    public String newestLat;
    public float current;//方向
    public String newest;//更新时间
    public String newestLng;

    /**
     * BigDecimal parsing turns "22.12345" into 22.12345. Null or non-numeric text throws on every
     * call, and the same holds for longitude.
     */
    @Override
    public double getLatitude() {
        return new BigDecimal(newestLat).doubleValue();
    }

    @Override
    public double getLongitude() {
        return new BigDecimal(newestLng).doubleValue();
    }
}
