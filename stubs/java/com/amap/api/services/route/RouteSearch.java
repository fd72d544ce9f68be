// Replacement for AMap's route planning service: a driving or bus route is the straight segments from the start
// through the waypoints to the end; its distance is summed from the coordinates (haversine) and its duration is
// that distance at 36 km/h by car or 18 km/h by bus. Results come on the main thread; strategy, city, night
// buses and avoided areas are not used, and walking and cycling routes are not offered.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    public static final int DrivingDefault = 0;
    private static final int ERROR_INVALID_PARAMS = 1901;
    private static final double DRIVE_SPEED = 10, BUS_SPEED = 5; // metres a second

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedByPoints;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }
    }

    public static class BusRouteQuery {
        final FromAndTo fromAndTo;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }
    }

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<LatLonPoint> points = points(query.fromAndTo, query.passedByPoints);
                if (listener == null) return;
                if (points == null) {
                    listener.onDriveRouteSearched(null, ERROR_INVALID_PARAMS);
                } else {
                    float distance = length(points);
                    // The duration is the distance over a fixed 10 m/s, so 1500 m gives 150 s,
                    // rather than a time estimated by the service.
                    listener.onDriveRouteSearched(new DriveRouteResult(query,
                            new DrivePath(points, distance, Math.round(distance / DRIVE_SPEED))), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public void calculateBusRouteAsyn(final BusRouteQuery query) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // The bus route runs straight from start to end with no stops, walks or transfers,
                // unlike the SDK's BusPath, which is made of steps.
                List<LatLonPoint> points = points(query.fromAndTo, null);
                if (listener == null) return;
                if (points == null) {
                    listener.onBusRouteSearched(null, ERROR_INVALID_PARAMS);
                } else {
                    float distance = length(points);
                    listener.onBusRouteSearched(new BusRouteResult(query,
                            new BusPath(points, distance, Math.round(distance / BUS_SPEED))), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    /** Start, waypoints, end; null when an end is missing. */
    private static List<LatLonPoint> points(FromAndTo fromAndTo, List<LatLonPoint> passedBy) {
        if (fromAndTo == null || fromAndTo.getFrom() == null || fromAndTo.getTo() == null) return null;
        List<LatLonPoint> points = new ArrayList<>();
        points.add(fromAndTo.getFrom());
        if (passedBy != null) points.addAll(passedBy);
        points.add(fromAndTo.getTo());
        return points;
    }

    private static float length(List<LatLonPoint> points) {
        double metres = 0;
        for (int i = 1; i < points.size(); i++) {
            LatLonPoint a = points.get(i - 1), b = points.get(i);
            metres += PlaceList.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
        }
        return (float) metres;
    }
}
