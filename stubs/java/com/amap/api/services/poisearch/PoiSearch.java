// Replacement for AMap's place search service: finds, on the main thread, the places of the place list
// (PlaceList) whose name or address holds the keyword, in the query's city (with setCityLimit) or that city's
// first; with setDistanceSort and a location, nearest first. The type is not used: the list has none.
// Searching by place id is not offered.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        final String city;
        boolean cityLimit;
        LatLonPoint location;
        boolean distanceSort;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public void setLocation(LatLonPoint location) {
            this.location = location;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * There is no paging: every match comes back in one call, where the SDK returns a single page
     * of results per call.
     */
    public void searchPOIAsyn() {
        main.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<PoiItem> pois = new ArrayList<>();
                for (PlaceList.Place place : PlaceList.search(query.keyword, query.city, query.cityLimit)) {
                    pois.add(place.toPoiItem());
                }
                final LatLonPoint at = query.location;
                if (query.distanceSort && at != null) {
                    Collections.sort(pois, new Comparator<PoiItem>() {
                        @Override
                        public int compare(PoiItem a, PoiItem b) {
                            return Double.compare(PlaceList.distance(at.getLatitude(), at.getLongitude(),
                                            a.getLatLonPoint().getLatitude(), a.getLatLonPoint().getLongitude()),
                                    PlaceList.distance(at.getLatitude(), at.getLongitude(),
                                            b.getLatLonPoint().getLatitude(), b.getLatLonPoint().getLongitude()));
                        }
                    });
                }
                if (listener != null) listener.onPoiSearched(new PoiResult(query, pois), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
