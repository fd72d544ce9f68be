/*
 * Endpoint addresses for the backend, most built by appending a path to SERVER. Paths fall into
 * groups by their first segment: common, guestBasicInfo, runOrder, lngAndLat,
 * guestToDriverEstimate, busSite, busLine, busMyCollect, busLonLat, rentCarType and rentOrder.
 * Only SERVER is final. The other fields are concatenated once when the class initialises, so they
 * keep the SERVER value of that moment, and any of them can be reassigned later without touching
 * the rest.
 */
package com.norravia.takeataxicustomer.utils;

public class Urls {
    /**
     * Ends with a slash, so every path appended below must not begin with one;
     * common/checkVersion, for example, becomes SERVER followed directly by that path.
     */
    public final static String SERVER = "http://www.taxi-backend.example:8090/taxi/";  //服务器域名
    public static String UpdateUrl = SERVER + "common/checkVersion";//版本更新接口
    /**
     * URL_wxpay and URL_alipay are written out in full rather than built from SERVER, so changing
     * SERVER does not move them.
     */
    public static String URL_wxpay = "http://www.taxi-backend.example/shop_pay/wxshop/main";
    public static String URL_alipay = "http://www.taxi-backend.example/shop_pay/alishop/main";
    public static String URL_checkIsRegister = SERVER + "guestBasicInfo/checkIsRegister";
    public static String URL_createCode = SERVER + "common/createCode";
    //检验手机验证码
    public static String URL_checkCode = SERVER + "common/checkCode";
    //注册
    public static String URL_register = SERVER + "guestBasicInfo/register";
    //登陆
    public static String URL_login = SERVER + "guestBasicInfo/login";
    //  计算费用
    public static String URL_calculateOrderPrice = SERVER + "runOrder/calculateOrderPrice";
    //  提交代驾订单
    public static String URL_addOrder = SERVER + "runOrder/addOrder";
    //  查看订单状态
    public static String URL_checkOrderState = SERVER + "runOrder/checkOrderState";
    //  取消订单
    public static String URL_changeOrderState = SERVER + "runOrder/changeOrderState";
    // 查看附近司机数量
    public static String URL_scopeOfDriverCount = SERVER + "lngAndLat/scopeOfDriverCount";
    //查看经纬度范围内司机和距离
    public static String URL_scopeOfDriver = SERVER + "lngAndLat/scopeOfDriver";
    //订单详情查询
    public static String URL_getOrderDetailAll = SERVER + "runOrder/getOrderDetailAll";
    //取消订单之后查询是否在规定允许时限内
    public static String URL_getCanCancelTime = SERVER + "runOrder/getCanCancelTime";
    /**
     * URL_checkGuestOrderCount and URL_guestOrder sit under the same runOrder prefix as the order
     * calls above.
     */
    public static String URL_checkGuestOrderCount = SERVER + "runOrder/checkGuestOrderCount";
    public static String URL_guestOrder = SERVER + "runOrder/guestOrder";
    //  修改密码接口
    public static String URL_updatePassword = SERVER + "guestBasicInfo/updatePassword";
    //  客户端查询获取基础数据信息接口
    public static String URL_getBasicInfo = SERVER + "common/getBasicInfo";
    //  获取发票或者票据
    public static String URL_getBill = SERVER + "runOrder/getBill";

    //  评价接口
    public static String URL_estimate = SERVER + "guestToDriverEstimate/estimate";
    // 查看评价
    public static String URL_getEstimate = SERVER + "guestToDriverEstimate/getEstimate";
    public static String URL_postRecord = SERVER + "common/postRecord";
    //  判断次数是否是无效取消
    public static String URL_mayNoMoneyCalcel = SERVER + "runOrder/mayNoMoneyCalcel";
    //  获取启动界面GIF
    public static String URL_getAppStartGIF = SERVER + "common/getAppStartGIF";
    //  获取附近站点
    public static String URL_nearBySite = SERVER + "busSite/nearBySite";
    // 获取站点详情
    public static String URL_getSiteDetail = SERVER + "busSite/getSiteDetail";
    // 根据线路ID获取线路详情
    public static String URL_getLineBase = SERVER + "busLine/getLineBase";
    //    收藏
    public static String URL_collect = SERVER + "busMyCollect/collect";
    /**
     * Pairs with URL_collect under the busMyCollect prefix.
     */
    public static String URL_cancelCollect = SERVER + "busMyCollect/cancelCollect";

    // 获取线路可运营车辆情况
    public static String URL_lineCar = SERVER + "busLine/lineCar";

//    获取车辆经纬度
    public static String URL_getBusLngLat = SERVER + "busLonLat/getBusLngLat";
    //    获取车辆类型接口
    public static String URL_getCarTypeList = SERVER + "rentCarType/getCarTypeList";
    //    获取车辆详情接口
    public static String URL_getRentCarDetail = SERVER + "rentCarType/getRentCarDetail";
    //    预估费用
    public static String URL_calculatePrice = SERVER + "rentOrder/calculatePrice";
    //    提交预约用车订单
    public static String URL_addRentOrder = SERVER + "rentOrder/addOrder";
    //    我的包车预约订单列表接口
    public static String URL_myOrder = SERVER + "rentOrder/myOrder";
    //    获取可预约包车司机列表
    public static String URL_getCarTypeEstimate = SERVER + "guestToDriverEstimate/getCarTypeEstimate";
    //    获取包车接口订单详情
    public static String URL_orderDetail = SERVER + "rentOrder/orderDetail";

    /**
     * Shares its last segment with URL_getBill, and URL_addRentOrder with URL_addOrder; the
     * runOrder and rentOrder prefixes are what separate them, so check the prefix when adding or
     * renaming endpoints.
     */
    public static String URL_rentOrderGetBill = SERVER + "rentOrder/getBill";




}
