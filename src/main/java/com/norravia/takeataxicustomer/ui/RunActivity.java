/*
 * Shows a passenger's taxi order while it is in progress. It loads the order once to fill the
 * driver, car and trip views, then, unless the "formTrip" extra is true, polls the same order
 * endpoint every 5 seconds through a Handler loop. Each poll refreshes the status text and the
 * pay/cancel button, and for states 2, 3 and 5 starts an asynchronous driving-route search that
 * onDriveRouteSearched draws on the map. The pay button leads either to a cancel check that posts
 * a new order state, or to a pay-way dialog whose choice comes back through sureBack into getBill
 * and a web payment page. Every successful order response replaces the shared orderDetail field,
 * and the click handlers and route callback read it, so they expect at least one load to have
 * succeeded.
 */
package com.norravia.takeataxicustomer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.tripmodule.HostMapWidget;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.callback.DialogCallback;
import com.norravia.takeataxicustomer.callback.JsonCallback;
import com.norravia.takeataxicustomer.model.Bill;
import com.norravia.takeataxicustomer.model.CheckFreeCancelBean;
import com.norravia.takeataxicustomer.model.LzyResponse;
import com.norravia.takeataxicustomer.model.OrderDetail;
import com.norravia.takeataxicustomer.model.WXPayBean;
import com.norravia.takeataxicustomer.ui.dialogfragment.BottomRecycleDialog;
import com.norravia.takeataxicustomer.ui.dialogfragment.DialogSelectBack;
import com.norravia.takeataxicustomer.utils.CircleImageView;
import com.norravia.takeataxicustomer.utils.CommontUtil;
import com.norravia.takeataxicustomer.utils.DrivingRouteOverlay;
import com.norravia.takeataxicustomer.utils.UIHelper;
import com.norravia.takeataxicustomer.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for route search results, for the pay-way dialog's select-back, and for
 * every clickable view registered in onCreate.
 */
public class RunActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener, DialogSelectBack, View.OnClickListener {


    TextView titleName;
    TextView titleMenu;
    HostMapWidget mHostMapWidget;

    RouteSearch routeSearch;
    private DrivingRouteOverlay overlay;
    private AMapLocation mCurrLoc;
    private AMapLocationClient mLocationClient;
    /**
     * Threshold in degrees for forwarding location fixes to the map: a fix is passed on only when
     * latitude or longitude moved at least 0.001 from the last forwarded fix. For example, 30.1000
     * to 30.1005 is ignored, while 30.1000 to 30.1012 is forwarded.
     */
    private double mIgnoreLLDiff = 0.001;

    private OrderDetail orderDetail;

    CircleImageView runHead;
    TextView runName;
    TextView runNumber;
    TextView runCarinfo;
    TextView runDistance;
    TextView runTime;
    TextView runInfo;
    Button payBtn;

    private String orderid;

    private TextView appraiseBtn;
    private static final int APPRAISE_REQUESTCODE = 2;


    /**
     * Message code for the polling loop; delay is the gap in milliseconds between polls, so an
     * order is refetched about every 5 seconds.
     */
    private static final int MSG = 2;
    private static final long delay = 5000;
    /**
     * Read and written only inside blocks synchronized on the activity; start, cancel and
     * handleMessage all lock the same monitor.
     */
    private boolean mCancelled;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so polls
     * and their rescheduling run on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (RunActivity.this) {
                if (!mCancelled) {
                    // The request is asynchronous, so the next tick is scheduled 5 seconds after
                    // this request is sent, not after its response arrives.
                    loop0rderDetail();
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

    /**
     * Clears the flag and queues an immediate message, so the first poll runs as soon as the main
     * looper handles it rather than after a delay.
     */
    private synchronized void start() {
        mCancelled = false;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
    }

    /**
     * Removing all messages drops the pending tick, and setting the flag means a tick already
     * being dispatched does not schedule another one.
     */
    private synchronized void cancel() {
        mCancelled = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeataxi_activity_run);


        titleName = (TextView) findView(R.id.title_name);
        titleMenu = (TextView) findView(R.id.title_menu);
        mHostMapWidget = (HostMapWidget) findView(R.id.host_map_widget);

        runHead = (CircleImageView) findView(R.id.run_head);
        runName = (TextView) findView(R.id.run_name);
        runNumber = (TextView) findView(R.id.run_number);
        runCarinfo = (TextView) findView(R.id.run_carinfo);
        runDistance = (TextView) findView(R.id.run_distance);
        runTime = (TextView) findView(R.id.run_time);
        runInfo = (TextView) findView(R.id.run_info);
        payBtn = (Button) findView(R.id.run_pay_btn);
        appraiseBtn = (TextView) findView(R.id.run_appraise_btn);

        findView(R.id.title_back).setOnClickListener(this);
        findView(R.id.run_phone).setOnClickListener(this);
        findView(R.id.loc_iv).setOnClickListener(this);
        findView(R.id.run_pay_btn).setOnClickListener(this);
        findView(R.id.run_appraise_btn).setOnClickListener(this);

        // The map widget is forwarded each lifecycle step (onCreate here, then onResume, onPause
        // and onDestroy below) so its map view follows the activity.
        mHostMapWidget.onCreate(savedInstanceState);
        // This id is sent as the orderId parameter in every request this activity makes.
        orderid = getIntent().getStringExtra("id");
        boolean formTrip = getIntent().getBooleanExtra("formTrip", false);

        titleName.setText("行驶中");
        titleMenu.setVisibility(View.GONE);

        // Location and the route searcher are set up before the first order request, so
        // routeSearch already exists when a later poll calls drivingRoute.
        initLocation();
        initDrivingRoute();

        orderDetail();

        // When formTrip is true no polling starts, so the status, pay button and map route show
        // only what initView set from the first load.
        if (!formTrip) {
            start();
        }
    }

    private void initLocation() {
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Error code 0 is the location library's success code; any other code only shows
                // the library's error text as a toast.
                if (aMapLocation.getErrorCode() == 0) {
                    if (aMapLocation != null) {
                        // The first fix is always forwarded because mCurrLoc starts null; after
                        // that only moves beyond mIgnoreLLDiff are.
                        if (mCurrLoc == null
                                || Math.abs(mCurrLoc.getLatitude() - aMapLocation.getLatitude()) >= mIgnoreLLDiff
                                || Math.abs(mCurrLoc.getLongitude() - aMapLocation.getLongitude()) >= mIgnoreLLDiff) {
                            mCurrLoc = aMapLocation;
                            //回调显示到地图
                            mHostMapWidget.onLocationChanged(mCurrLoc);
                        }
                    }
                } else {
                    //定位失败
                    showToast(aMapLocation.getErrorInfo());
                }
            }
        });
        // Starts updates with the client's default options, since none are set here.
        mLocationClient.startLocation();
    }

    /**
     * Fills the static trip views from orderDetail; a missing driver or car only shows a toast,
     * but getOrder() is expected to be non-null.
     */
    private void initView() {
        OrderDetail.DriverBean driver = orderDetail.getDriver();
        OrderDetail.CarBean car = orderDetail.getCar();
        OrderDetail.OrderBean order = orderDetail.getOrder();

        if (driver != null) {
            displayImage(driver.getDriverHeadPhoto(), runHead);
            runName.setText(driver.getDriverName() + " " + driver.getFinishOrderCount() + "单");
        } else {
            showToast("司机信息为空");
        }
        if (car != null) {
            runNumber.setText(car.getNumber());
            runCarinfo.setText(car.getCarColor() + "." + car.getCarType());
        } else {
            showToast("车辆相关信息为空");
        }

        runDistance.setText(order.getDistance() + "");
        runTime.setText(order.getTakeTime());

        LatLng startLatLng = new LatLng(order.getOriginLatitude_double(), order.getOriginLongitude_double());
        LatLng endLatLng = new LatLng(order.getDestinationLatitude_double(), order.getDestinationLongitude_double());
        // Marks the order's pickup and destination on the map.
        mHostMapWidget.showPoiRes(startLatLng, endLatLng);

        // May also reveal the appraise button when the order is already in state 8 or 11.
        stateInfo(order);
    }

    @Override
    public void onResume() {
        super.onResume();
        mHostMapWidget.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mHostMapWidget.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location updates are stopped before the client is released, and cancel() ends polling so
        // no tick fires after the activity is destroyed.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();

        mHostMapWidget.onDestroy();
        cancel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.run_phone) {
            //司机信息
            OrderDetail.DriverBean driver = orderDetail.getDriver();
            if (driver != null) {
                CommontUtil.diallPhone(this, driver.getDriverPhone());
            }
        } else if (id == R.id.loc_iv) {
            //定位
            if (mCurrLoc != null) {
                // Recenters on the last forwarded fix; if no fix has arrived yet, the tap does
                // nothing.
                mHostMapWidget.onStartLocChanged(new LatLng(mCurrLoc.getLatitude(), mCurrLoc.getLongitude()));
            }
        } else if (id == R.id.run_pay_btn) {
            //支付
            OrderDetail.OrderBean order = orderDetail.getOrder();
            int state = order.getState();
            // States below 5 count as cancellable and go to the cancel check; states 7 and 12 open
            // the pay-way dialog tagged "choosepay"; any other state ignores the tap.
            if (state < 5) {
                checkFreeCancel();
            } else {
                if (7 == state || 12 == state) {
                    BottomRecycleDialog.newInstance().setSelectBack(this).show(getSupportFragmentManager(), "choosepay");
                }
            }
        } else if (id == R.id.run_appraise_btn) {
            int state = orderDetail.getOrder().getState();
            // State 8 opens the existing appraisal; state 11 opens the appraisal form and waits
            // for its result; other states do nothing.
            if (state == 8) {
                //已评价
                Intent intent = new Intent(this, AppraiseHaveActivity.class);
                intent.putExtra("orderId", orderid);
                startActivity(intent);
            } else if (state == 11) {
                //去评价
                Intent intent = new Intent(this, AppraiseActivity.class);
                intent.putExtra("orderId", orderid);
                startActivityForResult(intent, APPRAISE_REQUESTCODE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //评价回来后，刷新界面
        if (APPRAISE_REQUESTCODE == requestCode) {
            // On RESULT_OK one extra poll runs, so the status and the appraise button reflect the
            // new state without waiting for the next tick.
            if (resultCode == RESULT_OK) {
                //评价完成
                loop0rderDetail();
            }

        }
    }

    @Override
    public void sureBack(Object object, String tag) {
        // The tag matches the one used when the dialog is shown from onClick and changeOrderState;
        // the object is cast to String and is expected to be "wx" or "alipay".
        if ("choosepay".equals(tag)) {
            String payWay = (String) object;
            getBill(payWay);
        }
    }

    @Override
    public void canleBack(Object object, String tag) {

    }

    /**
     * Results of calculateDriveRouteAsyn are delivered to this activity's onDriveRouteSearched.
     */
    private void initDrivingRoute() {
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
    }

    //目的地
    private RouteSearch.FromAndTo getToEndFromAndTo(OrderDetail.DriverBean driver) {
        // Builds a route from the driver's reported position to the order's destination. A zero
        // coordinate on either end is treated as missing: for example, a driver latitude of 0.0
        // shows a toast and returns null, and the poll then returns without routing.
        if (driver == null) {
            return null;
        }
        OrderDetail.OrderBean order = orderDetail.getOrder();
        double curLatitude = driver.getLatitude();
        double curLongitude = driver.getLongitude();
        double endLatitude = order.getDestinationLatitude_double();
        double endLongitude = order.getDestinationLongitude_double();
        if (curLatitude == 0 || curLongitude == 0 || endLatitude == 0 || endLongitude == 0) {
            showToast("经纬度错误");
            return null;
        }
        LatLonPoint startLatLonPoin = new LatLonPoint(curLatitude, curLongitude);
        LatLonPoint endLatLonPoin = new LatLonPoint(endLatitude, endLongitude);

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLatLonPoin, endLatLonPoin);
        return fromAndTo;
    }

    //出发点
    private RouteSearch.FromAndTo getToStartFromAndTo(OrderDetail.DriverBean driver) {
        // Same as getToEndFromAndTo but ends at the order's pickup point; it returns null for a
        // null driver or any zero coordinate.
        if (driver == null) {
            return null;
        }
        OrderDetail.OrderBean order = orderDetail.getOrder();
        double curLatitude = driver.getLatitude();
        double curLongitude = driver.getLongitude();
        double endLatitude = order.getOriginLatitude_double();
        double endLongitude = order.getOriginLongitude_double();
        if (curLatitude == 0 || curLongitude == 0 || endLatitude == 0 || endLongitude == 0) {
            showToast("经纬度错误");
            return null;
        }
        LatLonPoint startLatLonPoin = new LatLonPoint(curLatitude, curLongitude);
        LatLonPoint endLatLonPoin = new LatLonPoint(endLatitude, endLongitude);

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLatLonPoin, endLatLonPoin);
        return fromAndTo;
    }

    private void drivingRoute(RouteSearch.FromAndTo fromAndTo) {
        RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
                null, "");// 参数依次为起终点、驾车模式、途经点、避让区域、避让道路
        // Each poll in states 2, 3 or 5 issues a fresh query, so the drawn route is replaced
        // roughly every 5 seconds.
        routeSearch.calculateDriveRouteAsyn(driveRouteQuery);// 异步路径规划驾车模式查询
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // CODE_AMAP_SUCCESS is the success code checked here. Any other code only shows a failure
        // toast, and the previous overlay stays on the map.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            // Only the first returned path is drawn; an empty or missing path list shows a toast
            // and leaves the map unchanged.
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    AMap aMap = mHostMapWidget.getMap();
                    // Clearing first keeps repeated polls from stacking routes, but it also
                    // removes the pickup and destination markers added by showPoiRes.
                    aMap.clear();// 清理地图上的所有覆盖物
                    final DrivePath drivePath = result.getPaths().get(0);
                    if (drivePath != null) {

                        // Reads the current orderDetail, which a later poll may have replaced
                        // since this query was sent.
                        OrderDetail.OrderBean order = orderDetail.getOrder();
                        OrderDetail.DriverBean driver = orderDetail.getDriver();

                        List<LatLonPoint> throughPointList = new ArrayList<>();
                        throughPointList.add(new LatLonPoint(driver.getLatitude(), driver.getLongitude()));

                        // The overlay's endpoints are the order's pickup and destination, not the
                        // query's start; the driver's position is drawn as a through point using
                        // the taxi icon.
                        overlay = new DrivingRouteOverlay(
                                this, aMap, drivePath, new LatLonPoint(order.getOriginLatitude_double(), order.getOriginLongitude_double()),
                                new LatLonPoint(order.getDestinationLatitude_double(), order.getDestinationLongitude_double()), throughPointList) {
                            @Override
                            protected BitmapDescriptor getThroughPointBitDes() {
                                return BitmapDescriptorFactory
                                        .fromResource(R.mipmap.takeataxi_ic_taxi);
                            }
                        };
                        overlay.setNodeIconVisibility(false);//设置是否显示路径小点
                        overlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                        overlay.addToMap();
                    }
                } else {
                    showToast("对不起，没有搜索到相关数据！");
                }

            } else {
                showToast("对不起，没有搜索到相关数据！");
            }
        } else {
            showToast("路线规划失败");
        }

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * 订单详细信息接口
     */
    private void orderDetail() {
        // Initial load: stores the order and fills the views through initView. It does not set the
        // pay or appraise buttons beyond what stateInfo shows.
        OkGo.<LzyResponse<OrderDetail>>get(Urls.URL_getOrderDetailAll)
                .tag(this)
                .params("orderId", orderid)//订单id
                .execute(new DialogCallback<LzyResponse<OrderDetail>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<OrderDetail>> response) {
                        orderDetail = response.body().obj;
                        initView();
                    }
                });
    }

    /**
     * 订单详细信息接口
     */
    private void loop0rderDetail() {
        // Polling load: on each success it replaces orderDetail, hides the appraise button, and
        // lets stateInfo show it again only for states 8 and 11, so the button tracks the latest
        // state.
        OkGo.<LzyResponse<OrderDetail>>get(Urls.URL_getOrderDetailAll)
                .tag(this)
                .params("orderId", orderid)//订单id
                .execute(new JsonCallback<LzyResponse<OrderDetail>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<OrderDetail>> response) {
                        orderDetail = response.body().obj;
                        appraiseBtn.setVisibility(View.GONE);

                        OrderDetail.OrderBean order = orderDetail.getOrder();
                        int state = order.getState();
                        stateInfo(order);

                        // The button label follows the state: below 5 it offers cancellation, and
                        // states 7 and 12 show the amount due, for example state 7 with money 23.5
                        // gives "立即支付 23.5 元". Other states hide it.
                        if (state < 5) {
                            payBtn.setText("取消订单");
                            payBtn.setVisibility(View.VISIBLE);
                        } else {
                            if (7 == state || 12 == state) {
                                payBtn.setText("立即支付 " + order.getMoney() + " 元");
                                payBtn.setVisibility(View.VISIBLE);
                            } else {
                                payBtn.setVisibility(View.GONE);
                            }
                        }

                        //司机信息
                        OrderDetail.DriverBean driver = orderDetail.getDriver();
                        // States 2 and 3 route the driver to pickup and state 5 routes the driver
                        // to the destination, each also centering the camera on the driver. The
                        // early returns occur only in these states, so they never skip the state
                        // 10 handling below.
                        if (2 == state || 3 == state) {
                            RouteSearch.FromAndTo toStartFromAndTo = getToStartFromAndTo(driver);
                            if (toStartFromAndTo == null) {
                                return;
                            }
                            drivingRoute(toStartFromAndTo);
                            move(driver);
                        } else if (5 == state) {
                            RouteSearch.FromAndTo toEndFromAndTo = getToEndFromAndTo(driver);
                            if (toEndFromAndTo == null) {
                                return;
                            }
                            drivingRoute(toEndFromAndTo);
                            move(driver);
                        }

                        // Once the driver has cancelled, polling stops and a dialog with no cancel
                        // option and no back dismissal is shown; confirming it closes the
                        // activity.
                        if (10 == state) {
                            cancel();
                            new UIHelper(RunActivity.this).showTipDialog("司机已取消订单")
                                    .setCancelHide()
                                    .setTitleShow(false)
                                    .setContentTvBoldBlack()
                                    .setCancelable(false)
                                    .setCallback(new UIHelper.DialogBack() {
                                        @Override
                                        public void sure(View v, String content) {
                                            finish();
                                        }

                                        @Override
                                        public void cancel(View v) {
                                        }
                                    });
                        }
                    }
                });
    }


    /**
     * Maps the order state to the status text. States 2 and 3 share one text, and an unlisted code
     * shows the number itself, for example state 1 shows "1".
     */
    void stateInfo(OrderDetail.OrderBean order) {
        int state = order.getState();
        String stateText = state + "";
        if (2 == state) {
            stateText = "司机正开往出发点...";
        } else if (3 == state) {
            stateText = "司机正开往出发点...";
        } else if (4 == state) {
            stateText = "司机到达出发点，请尽快赶到出发点。";
        } else if (5 == state) {
            stateText = "正开往终点...";
        } else if (6 == state) {
            stateText = "已经到达终点。";
        } else if (7 == state) {
            stateText = "等待支付...";
        } else if (8 == state) {
            stateText = "已完成。" + order.getMoney() + " 元";
            appraiseBtn.setVisibility(View.VISIBLE);

            appraiseBtn.setText("已评价");
        } else if (11 == state) {
            stateText = "已完成。" + order.getMoney() + " 元";
            appraiseBtn.setVisibility(View.VISIBLE);
            appraiseBtn.setText("去评价");
        } else if (9 == state) {
            stateText = "乘客取消订单。";
        } else if (10 == state) {
            stateText = "司机取消订单";
        } else if (12 == state) {
            stateText = "乘客超时取消,未支付";
        } else if (13 == state) {
            stateText = "乘客超时取消,已支付" + order.getMoney() + " 元";
        }
        runInfo.setText(stateText);
    }

    /**
     * Animates the camera to the driver's reported position at zoom level 16.
     */
    private void move(OrderDetail.DriverBean driver) {
        AMap map = mHostMapWidget.getMap();
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(driver.getLatitude(), driver.getLongitude()), 16));
    }

    private void smoothMove() {
    }

    List<LatLng> points  = new ArrayList<>();
    /**
     * Returns null when there is no driver. Otherwise it keeps at most the last two driver
     * positions: an empty list becomes [A], then [A, B], and the next call drops A to give [B, C].
     */
    private List<LatLng> readPoints() {
        OrderDetail.DriverBean driver = orderDetail.getDriver();
        if (driver == null) {
            return null;
        }

        if (points.size() > 1) {
            points.remove(0);
        }
        points.add(new LatLng(driver.getLatitude(), driver.getLongitude()));
        return points;
    }

    /**
     * Asks the server whether the order can still be cancelled for free. isOutTime 0 shows a
     * free-cancel confirmation that posts state 9; any other value shows sumPrice as the charge
     * and posts state 12.
     */
    private void checkFreeCancel() {
        OkGo.<LzyResponse<CheckFreeCancelBean>>get(Urls.URL_mayNoMoneyCalcel)
                .tag(this)
                .params("orderId", orderid)
                .execute(new DialogCallback<LzyResponse<CheckFreeCancelBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<CheckFreeCancelBean>> response) {
                        LzyResponse<CheckFreeCancelBean> body = response.body();
                        CheckFreeCancelBean obj = body.obj;
                        //0 是允许免费取消，否则超时取消
                        if (obj.isOutTime == 0) {
                            new UIHelper(RunActivity.this).
                                    showTipDialog("确认取消订单？", "下单后5分钟内可免费取消")
                                    .setCallback(new UIHelper.DialogBack() {
                                        @Override
                                        public void sure(View v, String content) {
                                            changeOrderState(9);
                                        }

                                        @Override
                                        public void cancel(View v) {
                                        }
                                    });

                        } else {
                            //超时取消
                            new UIHelper(RunActivity.this).
                                    showTipDialog("确认取消订单？", "此时取消订单你将支付" + obj.sumPrice + "元")
                                    .setCallback(new UIHelper.DialogBack() {
                                        @Override
                                        public void sure(View v, String content) {
                                            changeOrderState(12);
                                        }

                                        @Override
                                        public void cancel(View v) {
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Sends the new state as a POST carrying a _method=put parameter. On success it shows the
     * server message, then state 9 closes the activity and state 12 opens the pay-way dialog so
     * the cancellation charge can be paid.
     */
    private void changeOrderState(final int state) {
        OkGo.<LzyResponse<Void>>post(Urls.URL_changeOrderState)
                .tag(this)
                .params("orderId", orderid)
                .params("state", state)
                .params("_method", "put")
                .execute(new DialogCallback<LzyResponse<Void>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Void>> response) {
                        LzyResponse<Void> body = response.body();
                        showToast(body.msg);
                        if (state == 9) {
                            finish();

                        } else if (state == 12) {
                            //弹出选择支付窗口
                            BottomRecycleDialog.newInstance().setSelectBack(RunActivity.this).show(getSupportFragmentManager(), "choosepay");

                        }
                    }
                });
    }

    // wx 微信，alipay 支付宝
    private void getBill(final String payWay) {
        // Fetches the bill for the order and hands it to the matching pay path; a payWay other
        // than "wx" or "alipay" does nothing after the request.
        OkGo.<LzyResponse<Bill>>get(Urls.URL_getBill)
                .tag(this)
                .params("orderId", orderid)
                .execute(new DialogCallback<LzyResponse<Bill>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Bill>> response) {
                        LzyResponse<Bill> body = response.body();
                        Bill obj = body.obj;
                        if ("wx".equals(payWay)) {
                            wxPlay(obj);
                        } else if ("alipay".equals(payWay)) {
                            aliPay(obj);
                        }

                    }
                });
    }

    /**
     * Requests a payment page for the bill's order number and opens the returned mweb_url in
     * WebViewActivity under the "url" extra.
     */
    private void wxPlay(Bill bill) {
        String order_no = bill.getOrder_no();
        OkGo.<WXPayBean>post(Urls.URL_wxpay)
                .tag(this)
                .params("method", "WXH5")
                .params("order_no", order_no)
                .params("pay_type", "WXH5")
                .execute(new DialogCallback<WXPayBean>(this) {
                    @Override
                    public void onSuccess(Response<WXPayBean> response) {
                        WXPayBean body = response.body();
                        Log.e(getClass().getSimpleName(), body.getMweb_url());
                        Intent intent = new Intent(RunActivity.this, WebViewActivity.class);
                        intent.putExtra("url", body.getMweb_url());
                        startActivity(intent);
                    }
                });
    }

    /**
     * Builds the payment page address locally from Urls.URL_alipay plus fixed query parameters and
     * the bill's order number, and opens it with no request made first.
     */
    private void aliPay(Bill bill) {
        String order_no = bill.getOrder_no();

        Intent intent = new Intent(RunActivity.this, WebViewActivity.class);
        intent.putExtra("url", Urls.URL_alipay + "?method=pay_wap&pay_type=Alipay&order_no=" + order_no);
        startActivity(intent);
    }
}
