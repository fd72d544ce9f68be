// Stand-in for AMap's location client (a device): reports, on the main thread, the location that the system
// property amap.location gives as "latitude,longitude[,city[,address]]" (read again for each report), or
// error 12 when it is not set or not readable. Reports once with setOnceLocation(true), else every 2 s until
// stopLocation.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    static final String PROPERTY = "amap.location";
    private static final long INTERVAL = 2000;
    private static final int ERROR_NO_LOCATION = 12;

    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            if (option.onceLocation) started = false;
            else main.postDelayed(this, INTERVAL);
            if (listener != null) listener.onLocationChanged(read());
        }
    };

    /**
     * The context is ignored: locations come from the amap.location system property, not from the
     * device's positioning as in the AMap SDK.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        main.post(report);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * Mode and cache settings are never read here, unlike the SDK, where they decide how a fix is
     * obtained.
     */
    private AMapLocation read() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return new AMapLocation(ERROR_NO_LOCATION, "定位失败：未设置位置 (" + PROPERTY + ")");
        }
        String[] parts = value.split(",", 4);
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            String city = option.needAddress && parts.length > 2 ? parts[2].trim() : "";
            String address = option.needAddress && parts.length > 3 ? parts[3].trim() : "";
            return new AMapLocation(latitude, longitude, city, address);
        } catch (RuntimeException e) {
            return new AMapLocation(ERROR_NO_LOCATION, "定位失败：位置设置有误 (" + PROPERTY + "=" + value + ")");
        }
    }
}
