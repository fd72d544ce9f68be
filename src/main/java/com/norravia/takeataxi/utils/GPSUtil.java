package com.norravia.takeataxi.utils;

import android.content.Context;
import android.location.LocationManager;

public class GPSUtil {

    /** Whether the device's location (GPS or network) is switched on. */
    public static boolean isOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
