/*
 * Shows one bus line on an AMap map: it loads the line's details for a line code and direction,
 * draws its sites and site labels, draws a trace line from fetched coordinates, and polls every
 * five seconds for the vehicles on the line. Control starts in onCreate, which reads the intent
 * extras and calls getLineBase. A successful line response stores the shared lineBase field, then
 * calls initShow, which redraws the sites and restarts the polling handler, and then getBusLngLat,
 * which draws the trace. The switch button flips the direction between "A" and "B" and reloads,
 * refresh reloads as is, and the destroyed flag keeps a late line response from redrawing after
 * onDestroy.
 */
package com.norravia.takeataxi.bus.route;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceLocation;
import com.amap.api.trace.TraceOverlay;
import com.norravia.takeataxi.bean.LineBase;
import com.norravia.takeataxi.bean.LineCarBean;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.callback.DialogCallback;
import com.norravia.takeataxicustomer.callback.JsonCallback;
import com.norravia.takeataxicustomer.model.LzyResponse;
import com.norravia.takeataxicustomer.ui.BaseActivity;
import com.norravia.takeataxicustomer.utils.DrivingRouteOverlay;
import com.norravia.takeataxicustomer.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives AMap route-search callbacks, and click events from the back, switch-direction and
 * refresh buttons.
 */
public class RouteMapActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener, View.OnClickListener {
    private LineBase lineBase;
    private LBSTraceClient lbsTraceClient;
    /**
     * Line identifier, sent as "uniqueLineCode" to the line endpoint but as "lineUniqueCode" to
     * the coordinate and vehicle endpoints.
     */
    private String uniqueCode;
    /**
     * Direction sent with every request; onClick turns "A" into "B" and any other value, null
     * included, into "A".
     */
    private String toAndFro;
    private String name;
    TextView vTitle;
    TextView vTime;
    TextView vStart;
    TextView vEnd;
    MapView mMapView;
    private AMap aMap;
    private LineBase.SitesBean curSitesBean;
    /**
     * Replaced on each vehicle poll; the info window adapter looks up vehicles in whichever
     * overlay is current.
     */
    private OverlayCar carOverlay;
    private OverlaySite siteOverlay;
    private OverlaySiteInfo siteInfoOverlay;
    /**
     * Set in onDestroy so the line-loading callback can drop a response that arrives after the
     * activity is gone.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeataxi_activity_route_map);
        findAndClickView();

        // MapView needs its lifecycle forwarded, starting here, before getMap returns a usable
        // map.
        mMapView.onCreate(savedInstanceState);

        aMap = mMapView.getMap();
        uniqueCode = getIntent().getStringExtra("uniqueCode");
        toAndFro = getIntent().getStringExtra("toAndFro");
        name = getIntent().getStringExtra("name");
        String lineCode = getIntent().getStringExtra("lineCode");
        // The title is the line code followed by "路", so a code of "12" shows "12路".
        vTitle.setText(lineCode + "路");
        lbsTraceClient = LBSTraceClient.getInstance(this);
        getLineBase();

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (siteInfoOverlay != null) {
                    // Site labels show only at zoom 13 or closer; for example 12.5 hides them and
                    // 13.0 shows them.
                    if (cameraPosition.zoom < 13) {
                        siteInfoOverlay.hideMarks();
                    } else {
                        siteInfoOverlay.showMarks();
                    }
                }
            }
        });

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers without a title open an info window; returning true in every case
                // marks the click as handled, so titled markers get nothing here.
                if (marker.getTitle() == null) {
                    marker.showInfoWindow();
                    return true;
                }
                return true;
            }
        });

        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Expects the marker's object to be an Integer index into carOverlay, so each
                // marker that reaches this adapter must be a vehicle marker carrying its position
                // in the list.
                int postion = (int) marker.getObject();
                LineCarBean lineCarBean = (LineCarBean) carOverlay.getOverlayItem(postion);
                View currentView = LayoutInflater.from(RouteMapActivity.this).inflate(
                        R.layout.takeataxi_popup_car_number, null);
                TextView carNumber = currentView.findViewById(R.id.popup_car_number);
                carNumber.setText(lineCarBean.carNumber);
                return currentView;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Returning null here is fine because getInfoWindow already supplies the whole
                // window view.
                return null;
            }
        });
        initBusRoute();
    }

    private void findAndClickView() {
        vTitle = findView(R.id.route_map_title);
        vTime = findView(R.id.route_map_time);
        vStart = findView(R.id.route_map_start);
        vEnd = findView(R.id.route_map_end);
        mMapView = findView(R.id.route_map_map);
        findView(R.id.route_map_back).setOnClickListener(this);
        findView(R.id.route_map_switch).setOnClickListener(this);
        findView(R.id.route_map_refrsh).setOnClickListener(this);
    }

    private void initShow(LineBase lineBase) {
        vTime.setText(lineBase.getTime());
        vStart.setText(lineBase.beginSite);
        vEnd.setText(lineBase.endSite);
        // Only a non-empty site list redraws. aMap.clear removes every earlier marker and overlay,
        // the previous vehicles and trace included, before the sites, their labels and a camera
        // fit are drawn again. An empty or null list leaves the old drawing in place.
        if (lineBase.sites != null && lineBase.sites.size() > 0) {
            aMap.clear();
            siteOverlay = new OverlaySite(aMap, lineBase.sites, this);
            siteOverlay.addToMap();
            siteInfoOverlay = new OverlaySiteInfo(aMap, lineBase.sites, this);
            siteInfoOverlay.addToMap();
            siteInfoOverlay.zoomToSpan();
        }
        // Dropping pending messages first keeps a reload from starting a second polling loop; the
        // empty message then polls at once instead of after the delay.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MessageWhate);
    }

    private final int MessageWhate = 4;
    /**
     * Polling interval in milliseconds, 5 * 1000 = 5000.
     */
    private final int delay = 5 * 1000;
    /**
     * Each message polls for vehicles and schedules the next one 5000 ms later, so the loop runs
     * until removeCallbacksAndMessages is called in initShow or onDestroy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reads the field, so after a switch or refresh the loop polls with the newest line
            // data and direction.
            curSite(lineBase);
            handler.sendEmptyMessageDelayed(MessageWhate, delay);
        }
    };

    private void curSite(LineBase lineBase) {
        // Passes the index of the last site, so a line with 12 sites sends siteNumber 11. An empty
        // `sites` list sends -1, and a null list sends no request.
        if (lineBase.sites == null) {
            return;
        }
        lineCar(lineBase.sites.size() - 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the map is destroyed so that any callback arriving later sees it.
        destroyed = true;
        mMapView.onDestroy();
        // Without this the handler would keep sending vehicle requests every five seconds after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
        lbsTraceClient.stopTrace();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.route_map_back) {
            finish();
        } else if (i == R.id.route_map_switch) {
            if ("A".equals(toAndFro)) {
                toAndFro = "B";
            } else {
                toAndFro = "A";
            }
            // A direction change reloads line details, sites, trace and vehicles, since all of
            // them depend on toAndFro.
            getLineBase();
        } else if (i == R.id.route_map_refrsh) {
            getLineBase();
        }
    }

    /**
     * 路线部分
     */
    private BusRouteOverlay busRouteOverlay;
    RouteSearch routeSearch;

    /**
     * 初始化公交路线
     */
    private void initBusRoute() {
        //初始化
        routeSearch = new RouteSearch(this);
        // Results come back asynchronously through the on*RouteSearched methods of this activity.
        routeSearch.setRouteSearchListener(this);
    }

    /**
     * 开始搜索公交路线规划方案
     */
    //设置搜索条件
    private void busRoute() {
        // Builds one point per site in list order; the site list must hold at least one entry,
        // because the first and last points are read with get.
        List<LineBase.SitesBean> sites = lineBase.sites;
        List<LatLonPoint> pointList = new ArrayList<>();
        for (LineBase.SitesBean site : sites) {
            pointList.add(new LatLonPoint(site.getLatitude(), site.getLongitude()));
        }

        // Only the first and last sites become the start and end of the search; the sites in
        // between are not passed.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(pointList.get(0), pointList.get(pointList.size() - 1));
        //参数依次为起点和终点、公交查询策略、查询城市、是否计算夜班车
        RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0, "重庆", 1);
        //异步路径规划公交模式查询
        routeSearch.calculateBusRouteAsyn(query);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
        // Draws the first returned path, replacing any bus overlay drawn before.
        BusPath busPath = busRouteResult.getPaths().get(0);
        if (busRouteOverlay != null) {
            busRouteOverlay.removeFromMap();
        }
        busRouteOverlay = new BusRouteOverlay(this, aMap, busPath, busRouteResult.getStartPos(), busRouteResult.getTargetPos(), null);
        busRouteOverlay.setNodeIconVisibility(true);
        // Clearing before adding keeps this overlay's elements from being drawn twice.
        busRouteOverlay.removeFromMap();
        busRouteOverlay.addToMap();
        busRouteOverlay.zoomToSpan();
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // CODE_AMAP_SUCCESS is the success code checked for drive searches. Any other code only
        // shows a toast.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {

                // A path list with no entries ends here with nothing drawn and no toast.
                if (driveRouteResult.getPaths().size() > 0) {
                    final DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    if (drivePath != null) {
                        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                                this, aMap, drivePath,
                                driveRouteResult.getStartPos(),
                                driveRouteResult.getTargetPos(),
                                driveRouteResult.getDriveQuery().getPassedByPoints());
                        drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                        drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                        drivingRouteOverlay.removeFromMap();
                        drivingRouteOverlay.addToMap();
                        drivingRouteOverlay.zoomToSpan();
                    }
                } else if (driveRouteResult != null && driveRouteResult.getPaths() == null) {
                    showToast("对不起，没有搜索到相关数据！");
                }

            } else {
                showToast("对不起，没有搜索到相关数据！");
            }
        } else {
            showToast("没找到合适路径，请更换起点或者终点");
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * 线路
     */
    private void getLineBase() {
        // Loads the line for the current uniqueCode and direction; the response wrapper's obj
        // holds the LineBase.
        OkGo.<LzyResponse<LineBase>>get(Urls.URL_getLineBase)
                .params("uniqueLineCode", uniqueCode)
                .params("toAndFro", toAndFro)
                .execute(new DialogCallback<LzyResponse<LineBase>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<LineBase>> response) {
                        if (destroyed) {
                            return;
                        }
                        // initShow must run before getBusLngLat, because initShow calls
                        // aMap.clear, which would erase a trace drawn earlier.
                        lineBase = response.body().obj;
                        initShow(lineBase);
                        getBusLngLat();
                    }

                });
    }

    private void getBusLngLat() {
        // Fetches the coordinates that LBSTrace draws as one polyline for the current direction.
        OkGo.<LzyResponse<List<LatLng>>>get(Urls.URL_getBusLngLat)
                .params("lineUniqueCode", uniqueCode)
                .params("toAndFro", toAndFro)
                .execute(new DialogCallback<LzyResponse<List<LatLng>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<LatLng>>> response) {
                        // The list is passed on as is and iterated, so a null obj fails in the
                        // loop below.
                        List<LatLng> latLngs = response.body().obj;
                        LBSTrace(latLngs);
                    }

                });
    }

    /**
     * 路线图
     */
    private void LBSTrace(List<LatLng> latLngs) {
        List<TraceLocation> traceList = new ArrayList<>();
        for (LatLng latLng : latLngs) {
            TraceLocation traceLocation = new TraceLocation();
            traceLocation.setLatitude(latLng.latitude);
            traceLocation.setLongitude(latLng.longitude);
            traceList.add(traceLocation);
        }

        /**
         * 绘制轨迹overlay
         */
        TraceOverlay mTraceOverlay = new TraceOverlay(aMap);
        // Moves the camera to fit every point before adding them as the trace line.
        mTraceOverlay.setProperCamera(latLngs);
        mTraceOverlay.add(latLngs);
        mTraceOverlay.setTraceStatus(2);

    }

    /**
     * 添加所有车
     */
    private void lineCar(int siteNumber) {
        // siteNumber comes from curSite as the index of the last site.
        OkGo.<LzyResponse<List<LineCarBean>>>get(Urls.URL_lineCar)
                .params("lineUniqueCode", uniqueCode)
                .params("toAndFro", toAndFro)
                .params("siteNumber", siteNumber)
                .execute(new JsonCallback<LzyResponse<List<LineCarBean>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<LineCarBean>>> response) {
                        List<LineCarBean> result = response.body().obj;
                        // The old vehicles are removed before the result is checked, so an empty
                        // or null response leaves no vehicles on the map.
                        if (carOverlay != null) {
                            carOverlay.removeFromMap();
                        }
                        if (result != null && result.size() > 0) {
                            // The info window adapter reads vehicles from this new overlay by
                            // marker index.
                            carOverlay = new OverlayCar(aMap, result, RouteMapActivity.this);
                            carOverlay.addToMap();
                        }
                    }
                });
    }
}
