// Stand-in for AMap's track service client: no track is recorded or corrected, so there is nothing to stop.
package com.amap.api.trace;

import android.content.Context;

public class LBSTraceClient {
    private static LBSTraceClient instance;

    public static synchronized LBSTraceClient getInstance(Context context) {
        if (instance == null) instance = new LBSTraceClient();
        return instance;
    }

    public void stopTrace() {
    }
}
