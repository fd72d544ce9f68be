// Replacement for AMap's geocoding service: reverse geocoding answers, on the main thread, with the address of
// the nearest place in the place list (PlaceList) and the places within the query's radius. Forward geocoding
// is not offered.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;

import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        main.post(new Runnable() {
            @Override
            public void run() {
                LatLonPoint point = query.getPoint();
                List<PlaceList.Place> near = PlaceList.byDistance(point.getLatitude(), point.getLongitude());
                RegeocodeAddress address = new RegeocodeAddress(near.get(0));
                for (PlaceList.Place place : near) {
                    if (PlaceList.distance(point.getLatitude(), point.getLongitude(), place.latitude, place.longitude)
                            > query.radius) break;
                    address.pois.add(place.toPoiItem());
                }
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
