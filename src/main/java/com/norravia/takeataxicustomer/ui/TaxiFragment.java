/*
 * Hosts a map-based taxi booking widget, handles the user's choice of city, start and destination,
 * and places the order. Picking both ends starts an async drive-route search. The route's duration
 * and distance go to the server for a price estimate, and confirming then posts an order and opens
 * the waiting page. State is shared across these calls through mStartPoi, mDestPoi, second,
 * distance and money, and addOrder refuses to run until a fresh estimate has filled money.
 * startLocation must run before any route search. While the fragment is resumed, a Handler polls
 * every ten seconds for an ongoing order and for drivers near the start point.
 */
package com.norravia.takeataxicustomer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.poisearch.util.CityModel;
import com.amap.tripmodule.ITripHostModule;
import com.amap.tripmodule.TripHostModuleDelegate;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.callback.DialogCallback;
import com.norravia.takeataxicustomer.callback.JsonCallback;
import com.norravia.takeataxicustomer.model.AddOrder;
import com.norravia.takeataxicustomer.model.CalculateOrderPrice;
import com.norravia.takeataxicustomer.model.LzyResponse;
import com.norravia.takeataxicustomer.model.OrderCount;
import com.norravia.takeataxicustomer.model.ScopeOfDriver;
import com.norravia.takeataxicustomer.ui.dialogfragment.LoginDialog;
import com.norravia.takeataxicustomer.ui.trip.ChooseCityActivity;
import com.norravia.takeataxicustomer.ui.trip.ChoosePoiActivity;
import com.norravia.takeataxicustomer.utils.AMapUtil;
import com.norravia.takeataxicustomer.utils.CommontUtil;
import com.norravia.takeataxicustomer.utils.Constant;
import com.norravia.takeataxicustomer.utils.TaxiOverlay;
import com.norravia.takeataxicustomer.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Registered as the route listener in initDrivingRoute, so drive results arrive in
 * onDriveRouteSearched; the bus, walk and ride callbacks do nothing.
 */
public class TaxiFragment extends BaseFragment implements RouteSearch.OnRouteSearchListener {
    /**
     * Selected start and destination; route search, price estimate and ordering all read both, and
     * the start point also centres the nearby-driver query.
     */
    private PoiItem mStartPoi, mDestPoi;

    private Bundle savedInstanceState;
    /**
     * Ten seconds between polling rounds.
     */
    private static final long delay = 10000;  // 轮询间隔（毫秒）
    /**
     * One message code is used for sending, rescheduling and removing, so cancel's removeMessages
     * clears whichever poll is pending.
     */
    private int MSG = 3;

    private TripHostModuleDelegate mTripHostDelegate;

    //发送取消标记
    private boolean mCancelled;
    /**
     * Receives the route service's taxi fare from the latest drive result through
     * calculateOrderPrice.
     */
    private float taxiCost;

    /**
     * Kept so onDestroy can dismiss a login dialog that is still showing.
     */
    private LoginDialog loginDialog;
    private String phone;

    /**
     * Stays null until startLocation calls initDrivingRoute, so drivingRoute works only after
     * that.
     */
    RouteSearch routeSearch;

    /**
     * 定时查询订单数量和范围内的司机
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Locks the same monitor as the synchronized start and cancel, so the flag check and
            // the reschedule cannot interleave with them.
            synchronized (TaxiFragment.this) {
                // Once cancel has set the flag, a round that is already dispatching does no work
                // and schedules no further message, which ends the chain.
                if (!mCancelled) {
                    checkGuestOrderCount();
                    scopeOfDriver();  //范围内的司机
                    // The handler reschedules itself, so one message keeps polling going every ten
                    // seconds until it is cancelled.
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

    /**
     * 开始轮询
     */
    private synchronized void start() {
        // Clears any pending message first, so repeated start calls, such as successive onResume
        // calls, never leave two polling chains running.
        cancel();
        mCancelled = false;
        // The first round runs at once rather than after the ten-second delay.
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
    }

    /**
     * 停止轮询
     */
    private synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * 初始化布局
     */
    @Override
    protected int getlayout() {
        return R.layout.takeataxi_fragment_taxi;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Stored for initTrip, which runs later from startLocation and hands this state to the map
        // widget's onCreate.
        this.savedInstanceState = savedInstanceState;
    }

    /**
     * The host activity must implement this, because onMsgClick casts getActivity() to it.
     */
    public interface OpenDrawer {
        void open();
    }

    @Override
    protected void initListener() {

    }

    /**
     * 页面回调
     */
    private ITripHostModule.IParentDelegate mParentTripDelegate = new ITripHostModule.IParentDelegate() {
        @Override
        public void onIconClick() {
            // The back icon closes the whole host activity, not just this fragment.
            getActivity().finish();
        }

        @Override
        public void onMsgClick() {
            //打开侧滑
            if (checkLogin()) {
                ((TaxiFragment.OpenDrawer) getActivity()).open();
            }
        }

        @Override
        public void onChooseCity() {
            //请求城市选择页面
            Intent i = new Intent(getContext(), ChooseCityActivity.class);
            // Passes the current city name to the chooser; the result comes back in
            // onActivityResult under REQUEST_CHOOSE_CITY.
            i.putExtra("curr_city_key", mTripHostDelegate.getCurrCity().getCity());
            startActivityForResult(i, REQUEST_CHOOSE_CITY);
            getActivity().overridePendingTransition(R.anim.takeataxi_slide_in_up, 0);
        }

        @Override
        public void onChooseDestPoi() {
            //请求目的地地址选择页面
            Intent i = new Intent(getContext(), ChoosePoiActivity.class);
            // Type 1 here and 0 in onChooseStartPoi tell the chooser which end is being picked;
            // the result is routed back by request code.
            i.putExtra("poi_type_key", 1);

            // Passes the whole CityModel so the POI search can be scoped to the current city.
            i.putExtra("city_key", mTripHostDelegate.getCurrCity());
            startActivityForResult(i, REQUEST_CHOOSE_DEST_POI);
            getActivity().overridePendingTransition(R.anim.takeataxi_slide_in_up, 0);
        }

        @Override
        public void onChooseStartPoi() {
            //请求起点地址选择页面
            Intent i = new Intent(getContext(), ChoosePoiActivity.class);
            i.putExtra("poi_type_key", 0);

            i.putExtra("city_key", mTripHostDelegate.getCurrCity());
            startActivityForResult(i, REQUEST_CHOOSE_START_POI);
            getActivity().overridePendingTransition(R.anim.takeataxi_slide_in_up, 0);
        }

        @Override
        public void onBackToInputMode() {
            // Delegates to the fragment's private method, which resets the widget and clears the
            // destination.
            TaxiFragment.this.onBackToInputMode();
        }

        @Override
        public void onStartPoiChange(PoiItem item) {
            // A null item is only logged and otherwise ignored.
            Log.e(TAG, item != null ? item.toString() : "poiItem为空");
            if (item != null) {
                mTripHostDelegate.setStartLocation(item.getTitle());
                mStartPoi = item;
                // where the user is: the bus tab looks for stops near it (Constant.CITY, latitude, longitude)
                CommontUtil.set(getContext(), Constant.CITY, mTripHostDelegate.getCurrCity().getCity());
                CommontUtil.set(getContext(), Constant.latitude, String.valueOf(item.getLatLonPoint().getLatitude()));
                CommontUtil.set(getContext(), Constant.longitude, String.valueOf(item.getLatLonPoint().getLongitude()));
                Log.e("Log", "mStartPoi: " + mStartPoi.getAdCode() + mStartPoi);
                // A start change alone recomputes the route only once a destination exists.
                if (mDestPoi != null) {
                    drivingRoute();
                }
            }
        }

        @Override
        public void onStartCall() {
            showMsg("on start call");
        }

        @Override
        public void onClickSureCall() {
            //下单
            if (checkLogin()) {
                // addOrder itself still checks that a price estimate and a usable route exist.
                addOrder();
            }
        }
    };

    private static final String TAG = "TaxiFragment";
    /**
     * The three request codes must stay distinct because onActivityResult branches on them alone.
     */
    private static final int REQUEST_CHOOSE_CITY = 1;
    private static final int REQUEST_CHOOSE_START_POI = 2;
    private static final int REQUEST_CHOOSE_DEST_POI = 3;
    private static final int MIN_START_DEST_DISTANCE = 1000;

    private void initTrip(Bundle savedInstanceState) {
        // Requires the fragment layout to be inflated, since the widget is added into this
        // container.
        RelativeLayout content = (RelativeLayout) findView(R.id.content_view);

        mTripHostDelegate = new TripHostModuleDelegate();
        // Binding before the widget is created routes all widget events into mParentTripDelegate.
        mTripHostDelegate.bindParentDelegate(mParentTripDelegate);

        content.addView(mTripHostDelegate.getWidget(getContext()));
        // From here on, the fragment forwards onResume, onPause and onDestroy to the delegate.
        mTripHostDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delegate exists only after startLocation has run; before that, lifecycle calls skip
        // it.
        if (mTripHostDelegate != null) {
            mTripHostDelegate.onResume();
        }
        // Polling runs only while resumed; onPause and onDestroy cancel it.
        start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTripHostDelegate != null) {
            mTripHostDelegate.onPause();
        }
        cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTripHostDelegate != null) {
            mTripHostDelegate.onDestroy();
        }
        cancel();
        if (loginDialog != null) {
            // Dismissing with state loss avoids an exception when the fragment's state has already
            // been saved.
            loginDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CHOOSE_CITY == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                CityModel city = data.getParcelableExtra("curr_city_key");
                // A cancelled chooser leaves the current city unchanged.
                mTripHostDelegate.setCurrCity(city);
            }
        } else if (REQUEST_CHOOSE_DEST_POI == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                try {//如果data.getParcelableExtra返回的实体类不是我们源码中传过来的实体类将可能会抛出转换异常，这里直接捕获异常并提示即可
                    mDestPoi = data.getParcelableExtra("poiitem_object");
                    mTripHostDelegate.setDestLocation(mDestPoi.getTitle());
                    // If no start point is chosen yet, only the destination label changes.
                    if (mDestPoi != null && mStartPoi != null) {
                        onShowPoiRes();
                        drivingRoute();
                    }

                } catch (Exception e) {
                    showMsg("请选择正确的目的地");
                }
            }
        } else if (REQUEST_CHOOSE_START_POI == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                try {//如果data.getParcelableExtra返回的实体类不是我们源码中传过来的实体类将可能会抛出转换异常，这里直接捕获异常并提示即可
                    PoiItem poiItem = data.getParcelableExtra("poiitem_object");
                    mStartPoi = poiItem;
                    mTripHostDelegate.setStartLocation(mStartPoi.getTitle());
                    // Choosing a start point moves the camera and, once a destination exists,
                    // re-runs the route search and price estimate.
                    mTripHostDelegate.moveCameraPosTo(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
                    if (mDestPoi != null && mStartPoi != null) {
                        onShowPoiRes();
                        drivingRoute();
                    }
                    Log.e("Log", "onActivityResult: " + mStartPoi.getAdCode());
                } catch (Exception e) {
                    showMsg("请选择正确的目的地");
                }
            }
        }

        // The superclass call runs after every branch, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showMsg(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void onShowPoiRes() {
        //在地图上显示起点和终点
        LatLng startLatlng = new LatLng(mStartPoi.getLatLonPoint().getLatitude(), mStartPoi.getLatLonPoint().getLongitude());
        LatLng destLatlng = new LatLng(mDestPoi.getLatLonPoint().getLatitude(), mDestPoi.getLatLonPoint().getLongitude());

        // Shows both end points on the map; callers ensure mStartPoi and mDestPoi are non-null.
        mTripHostDelegate.showPoiRes(startLatlng, destLatlng);
    }

    /**
     * 取消地址选择页面，回退到地址输入页面
     */
    private void onBackToInputMode() {
        // Clearing the destination means the next route search waits for a new destination choice.
        mTripHostDelegate.setMode(0, mStartPoi);
        mDestPoi = null;
    }

    //规划路线
    private void initDrivingRoute() {
        // 实例化一个RouteSearch对象
        routeSearch = new RouteSearch(getContext());
        //设置监听
        routeSearch.setRouteSearchListener(this);
    }

    /**
     * 开始搜索路径规划方案
     */
    private void drivingRoute() {
        // Clearing the estimate first makes addOrder refuse to order until the price for this new
        // route arrives.
        money = null;
        //位置点
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoi.getLatLonPoint(), mDestPoi.getLatLonPoint());

        //创建配置对象
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");
        //发起异步请求
        routeSearch.calculateDriveRouteAsyn(query);
    }
    //路径规划分为：自行车。汽车。公交。步行

    /**
     * 公交路线回调
     *
     * @param busRouteResult
     * @param errorCode
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    /**
     * 汽车路线回调
     *
     * @param driveRouteResult
     * @param errorCode
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // Only the first path is used for the estimate; empty or null results and error codes just
        // show a toast.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    if (drivePath != null) {
                        // The casts truncate, e.g. 5432.7 m becomes 5432 and 754.9 s becomes 754.
                        int distance = (int) drivePath.getDistance();//米
                        int second = (int) drivePath.getDuration();//秒
                        float  taxiCost= driveRouteResult.getTaxiCost();//打车费用
                        // Passes the route's values on to the server-side price estimate.
                        calculateOrderPrice(second, distance, taxiCost);//计算订单费用

                    }
                } else {
                    showToast("对不起，没有搜索到相关数据！");
                }
            } else {
                showToast("对不起，没有搜索到相关数据！");
            }
        } else {
            showToast("没找到合适路径，请更换起点或者终点");
        }
    }

    /**
     * 步行路线回调
     *
     * @param walkRouteResult
     * @param errorCode
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

    }

    /**
     * 自行车路线回调
     *
     * @param rideRouteResult
     * @param errorCode
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

    }

    public void startLocation() {

        // Does nothing while view is null, which leaves the delegate and routeSearch unset.
        if (view != null) {
            initTrip(savedInstanceState);
            initDrivingRoute();
            // Prompts for login as soon as the map is set up; the result is ignored here.
            checkLogin();
        }
    }

    /**
     * 检测登录
     */
    public boolean checkLogin() {
        // Returns false and shows a fresh login dialog when not logged in, so callers skip the
        // guarded action.
        if (!CommontUtil.isLogin(getContext())) {
            // 显示登录Dialog
            loginDialog = LoginDialog.newInstance();
            loginDialog.show(getFragmentManager(), "takeataxiCommonLoginTag");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 预估订单价格
     */
    int second, distance;
    /**
     * The server's estimated price as a string; null means no estimate for the current route.
     */
    String money;

    private void calculateOrderPrice(final int second, final int distance, final float taxiCost) {
        // Stored because addOrder sends the same duration and distance with the order.
        this.second = second;
        this.distance = distance;
        this.taxiCost = taxiCost;
        OkGo.<LzyResponse<CalculateOrderPrice>>get(Urls.URL_calculateOrderPrice)
                .tag(this)
                .params("originLongitude", mStartPoi.getLatLonPoint().getLongitude())
                .params("originLatitude", mStartPoi.getLatLonPoint().getLatitude())
                .params("destinationLongitude", mDestPoi.getLatLonPoint().getLongitude())
                .params("destinationLatitude", mDestPoi.getLatLonPoint().getLatitude())
                .params("duration", second / 60)
                .params("distance", distance / 1000.0)
                .params("areaCode", mTripHostDelegate.getCurrCity().getAdcode())
                .execute(new DialogCallback<LzyResponse<CalculateOrderPrice>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<CalculateOrderPrice>> response) {
                        CalculateOrderPrice calculateOrderPrice = response.body().obj;

                        // Setting money here is what enables ordering.
                        money = calculateOrderPrice.getEstMoney();

                        // The distance label is built from the metres captured above, not from the
                        // server response.
                        mTripHostDelegate.setShowInfo("距离：" + AMapUtil.getFriendlyLength(distance), "价格：≈ ¥ " + money, calculateOrderPrice.serviceMoney);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 添加订单
     */
    private void addOrder() {
        // A missing or blank estimate blocks the order.
        if (money == null || money.trim().length() == 0) {
            showToast("预估价格为空");
            return;
        }
        // A zero value, such as a route under one minute truncated to 0 s, also blocks the order.
        if (second == 0 || distance == 0) {
            showToast("没找到合适路径，请更换起点或者终点");
            return;
        }

        /**
         * 会员Id
         * 订单类型 1：实时出租车订单
         * 下单时间
         * 起点地址
         * 起点经度
         * 起点纬度
         * 终点地址
         * 终点经度
         * 终点纬度
         * 里程
         * 预估价
         * 预估时长
         * 地区码
         */
        String userid = CommontUtil.get(getContext(), "takeataxiuserid");
        int orderType = 1;
        // The order time is the device's local clock in this pattern.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String startTime = formatter.format(date);
        String areaCode = mStartPoi.getAdCode(); //起点所在地区码

        OkGo.<LzyResponse<AddOrder>>post(Urls.URL_addOrder)
                .tag(this)
                .params("guestId", userid)
                .params("orderType", orderType)
                .params("startTime", startTime)
                .params("originAddress", mStartPoi.getTitle())
                .params("originLongitude", mStartPoi.getLatLonPoint().getLongitude())
                .params("originLatitude", mStartPoi.getLatLonPoint().getLatitude())
                .params("destinationAddress", mDestPoi.getTitle())
                .params("destinationLongitude", mDestPoi.getLatLonPoint().getLongitude())
                .params("destinationLatitude", mDestPoi.getLatLonPoint().getLatitude())
                .params("distance", distance / 1000.0)
                .params("money", money)
                .params("takeTime", second / 60)
                .params("areaCode", areaCode)
                .execute(new DialogCallback<LzyResponse<AddOrder>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<AddOrder>> response) {

                        showToast(response.body().msg);
                        // Resets the input screen so the next booking starts without a
                        // destination.
                        onBackToInputMode();
                        Intent in = new Intent(getContext(), WaitActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The new order's id lets the waiting page track it.
                        in.putExtra("id", response.body().obj.getId());
                        startActivity(in);
                    }
                });

    }

    /**
     * 查询进行中的订单。
     * 订单状态为1时跳转到等待页面，否则跳转到行程页面。
     */
    private void checkGuestOrderCount() {
        // Sent without parameters on every polling round.
        OkGo.<LzyResponse<OrderCount>>get(Urls.URL_checkGuestOrderCount)
                .execute(new JsonCallback<LzyResponse<OrderCount>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<OrderCount>> response) {
                        OrderCount orderCount = response.body().obj;
                        // A null result means no order is in progress and nothing happens;
                        // otherwise the matching page opens, and pausing this fragment then stops
                        // the polling.
                        if (orderCount != null) {
                            Class cl;
                            if (orderCount.getState() == 1) {
                                cl = WaitActivity.class;
                            } else {
                                cl = RunActivity.class;
                            }
                            Intent in = new Intent(getContext(), cl);
                            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            in.putExtra("id", orderCount.getId());
                            startActivity(in);
                        }
                    }
                });
    }

    //范围内的司机
    private TaxiOverlay taxiOverlay;

    private void scopeOfDriver() {
        // No request is sent until a start point has been chosen.
        if (mStartPoi != null) {
            OkGo.<LzyResponse<List<ScopeOfDriver>>>get(Urls.URL_scopeOfDriver)
                    .params("scope", 4)
                    .params("longitude", mStartPoi.getLatLonPoint().getLongitude())
                    .params("latitude", mStartPoi.getLatLonPoint().getLatitude())
                    .params("count", "30")
                    .execute(new JsonCallback<LzyResponse<List<ScopeOfDriver>>>(getActivity()) {
                        @Override
                        public void onSuccess(Response<LzyResponse<List<ScopeOfDriver>>> response) {
                            List<ScopeOfDriver> drivers = response.body().obj;
                            if (drivers != null) {
                                // Created once, on the first successful response, because it needs
                                // the widget's map.
                                if (taxiOverlay == null) {
                                    taxiOverlay = new TaxiOverlay(mTripHostDelegate.getAMap(), getContext());
                                }
                                // Each poll replaces the drawn markers with the latest driver
                                // list.
                                taxiOverlay.setOverlays(drivers);
                                taxiOverlay.removeFromMap();
                                taxiOverlay.addToMap();
                            }
                        }
                    });
        }
    }


}
