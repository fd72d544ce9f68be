/*
 * Helpers for AMap data: one copies a search-API point into a map coordinate, the other turns a
 * distance in meters into a short display label.
 */
package com.norravia.takeataxicustomer.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.text.DecimalFormat;

public class AMapUtil {

    /**
     * 把LatLonPoint对象转化为LatLng对象
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * 把给出的米 转为带有公里的数值
     */
    public static String getFriendlyLength(int lenMeter) {
        String s;
        // Strict comparisons push each boundary into the lower branch: 10000 gives 10.0公里, 1000
        // gives 1000米 and 100 gives 100米.
        if (lenMeter > 10000) { // 10 km
            // Integer division truncates, so 12345 becomes 12公里.
            int dis = lenMeter / 1000;
            s = dis + "公里";
        } else if (lenMeter > 1000) {
            float dis = (float) lenMeter / 1000;
            DecimalFormat fnum = new DecimalFormat("##0.0");
            String dstr = fnum.format(dis);
            s = dstr + "公里";
        } else if (lenMeter > 100) {
            // Rounds down to a multiple of 50, so 349 becomes 300米.
            int dis = lenMeter / 50 * 50;
            s = dis + "米";
        } else {
            int dis = lenMeter / 10 * 10;
            // Anything below 10, negatives down to -9 included, is shown as 10米.
            if (dis == 0) {
                dis = 10;
            }
            s = dis + "米";
        }
        return s;
    }

}
