/*
 * Each public method packs its arguments into a fresh string map and passes it to request, with a
 * path and a method code. The code is 0 for the two lookups and 1 for the order and payment calls.
 * request wraps everything in a RequestVo, runs NetUtil.service on a new thread, then posts
 * parsing and the callback to the main thread through the shared Handler. That lets parseData
 * touch views directly. On any failure the caller hears nothing: the callback is not invoked and
 * only a log line is written.
 */
package org.dorretro.ym.module.shopmarket.common.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

import org.dorretro.ym.module.shopmarket.common.base.model.RequestVo;
import org.dorretro.ym.module.shopmarket.common.request.model.Result;
import org.dorretro.ym.module.shopmarket.common.utils.httputil.NetUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.JsonUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;

/**
 * 商城、全景、爆料分类和支付的接口。请求在子线程里用NetUtil.service发出，responseCode为"0"时
 * 在主线程把data交给DataCallBack.parseData，否则只记日志。
 */
public class DorretroApi {

    private static final String HOST = "https://app.example:8089/fushionbaby-app";
    /**
     * Bound to the main looper when the class loads, so posts land on the UI thread whichever
     * thread first uses this class.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 全景(type "2")和VR(type "1")列表，按页 */
    public static void getPanoramicListEntity(String type, String pageIndex, DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("pageIndex", pageIndex);
        // For example, type "2" and pageIndex "1" become the two parameters of a type 0 request to
        // this path.
        request("/panoramic/findPanoramicList?", params, 0, callBack);
    }

    /** 爆料分类 */
    public static void getRebellionType(String type, DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        request("/bbsClass/findRebellionType?", params, 0, callBack);
    }

    /** 下单，订单以JSON提交 */
    public static void getCreatOrder(Object orderCreat, DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        // The order object is serialized whole by fastjson and sent as one string parameter,
        // orderJson.
        params.put("orderJson", JsonUtil.entityToJson(orderCreat));
        request("/order/createOrder?", params, 1, callBack);
    }

    /** 支付宝支付参数 */
    public static void getAliPayInfo(String orderCode, String appId, String sid, DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderCode", orderCode);
        params.put("appId", appId);
        params.put("sid", sid);
        request("/appzfb/alipaymodel.do?", params, 1, callBack);
    }

    /** 微信支付参数 */
    public static void getWxPayInfo(String orderCode, String sid, DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderCode", orderCode);
        params.put("sid", sid);
        request("/appwx/getprepayid?", params, 1, callBack);
    }

    /**
     * params is stored in the RequestVo by reference, not copied. Every caller here passes a
     * freshly built map.
     */
    private static void request(String url, HashMap<String, String> params, int type, final DataCallBack callBack) {
        final RequestVo vo = new RequestVo();
        vo.apphoust = HOST;
        vo.requestUrl = url;
        vo.requestDataMap = params;
        vo.type = type;
        // One new thread per call, with no pool, queue or cancellation. Several calls in a row
        // start as many threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The reply text is read from vo.resultStr only after this returns, so the call
                // must finish before the post below.
                NetUtil.service(vo);
                // Parsing also runs on the main thread after this hop, so the callback and the
                // failure log both happen there.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Result result = null;
                        try {
                            // Malformed text throws here and is logged. result then stays null and
                            // falls into the failure branch.
                            result = JSON.parseObject(vo.resultStr, Result.class);
                        } catch (Exception e) {
                            LogUtil.e("DorretroApi", vo.requestUrl + " " + e);
                        }
                        // Success needs both a parsed envelope and a responseCode of exactly "0".
                        // For example, "1" or a missing code logs the raw reply and the callback
                        // is never called.
                        if (result != null && "0".equals(result.responseCode)) {
                            // Only the inner data string is passed on, still unparsed. The
                            // callback picks the type to parse it into.
                            callBack.parseData(result.data, vo);
                        } else {
                            LogUtil.e("DorretroApi", vo.requestUrl + " 请求失败: " + vo.resultStr);
                        }
                    }
                });
            }
        }).start();
    }
}
