/*
 * Implements the payment service. Order creation and fetching of Alipay or WeChat payment
 * parameters are handed to DorretroApi, together with the DataCallBack given at construction. The
 * caller then passes the fetched parameters to payAli or payWeiXin. payAli runs the blocking
 * Alipay call on a new thread and posts the raw result string to mHandlerAlipay. The handler runs
 * on the thread that built this object and reports the outcome with toasts and shared
 * SourceConstant flags, then finishes the screen.
 */
package org.dorretro.ym.module.shopmarket.logic.pay.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.dorretro.ym.module.food.activity.MainFoodActivity;
import org.dorretro.ym.module.shopmarket.common.base.service.BaseServices;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;
import org.dorretro.ym.module.shopmarket.common.http.DorretroApi;
import org.dorretro.ym.module.shopmarket.common.http.DataCallBack;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.JsonUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;
import org.dorretro.ym.module.shopmarket.logic.orders.model.OrderCreat;
import org.dorretro.ym.module.shopmarket.logic.pay.alipay.Result;
import org.dorretro.ym.module.shopmarket.logic.pay.model.WXPay;
import org.dorretro.ym.module.shopmarket.logic.pay.service.ServicePay;

/**
 * Service实现类
 */

public class ServicePayImpl extends BaseServices implements ServicePay {

    /**
     * Must be an Activity: payAli, the handler and the no-WeChat branch all cast it. It is also
     * the context handed to both payment SDKs.
     */
    private Context context;
    /**
     * Message what code used by the payment thread to post the Alipay result to mHandlerAlipay.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Shared by all three DorretroApi requests, so one callback receives the order, Alipay and WeChat
     * replies.
     */
    private DataCallBack dataCallback;
    private String TAG = "ServicePayImpl";

    public ServicePayImpl(Context context, DataCallBack dataCallback) {
        super();
        this.context = context;
        this.dataCallback = dataCallback;
    }

    @Override
    public void creatOrder(Object entity) {
        // entity must be an OrderCreat; any other type fails here with ClassCastException.
        DorretroApi.getCreatOrder((OrderCreat) entity, this.dataCallback);
    }

    /**
     * 获取支付宝支付参数
     *
     * @param orderCode 订单Id,多个订单请已逗号分割
     * @param sId 用户凭证
     */
    @Override
    public void getPayInfoAli(String orderCode, String sId) {
        DorretroApi.getAliPayInfo(orderCode, "ALIPAY_APP_ID", sId, dataCallback);
    }

    /**
     * 获取微信支付参数
     *
     * @param orderCode 订单Id,多个订单请已逗号分割
     * @param sId 用户凭证
     */
    @Override
    public void getPayInfoWeiXin(String orderCode, String sId) {
        DorretroApi.getWxPayInfo(orderCode, sId, dataCallback);
    }

    /**
     * 支付宝支付
     *
     * @param payInfo 支付参数
     */
    @Override
    public void payAli(final String payInfo) {
        // PayTask.pay blocks until the user leaves the Alipay flow, so it runs on a worker thread
        // instead of the UI thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                // The worker thread must not touch the UI, so the result string is handed to
                // mHandlerAlipay tagged with SDK_PAY_FLAG.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandlerAlipay.sendMessage(msg);
            }
        };
        // A new thread is started on every call, and nothing keeps a reference to it.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     *
     * @param payInfo 支付参数
     */
    @Override
    public void payWeiXin(Object payInfo) {
        // payInfo must be a WXPay carrying the parameters fetched for this order; its fields are
        // copied one by one into the request.
        WXPay wxPay = (WXPay) payInfo;
        // 微信支付
        PayReq req = new PayReq();
        req.appId = wxPay.appid;
        req.partnerId = wxPay.partnerid;
        req.prepayId = wxPay.prepayid;
        req.nonceStr = wxPay.noncestr;
        req.timeStamp = wxPay.timestamp;
        // Fixed package value used for WeChat app payment; it is not taken from the fetched
        // parameters.
        req.packageValue = "Sign=WXPay";
        req.sign = wxPay.sign;
        // Created without an app id; registration happens below, and only when WeChat is
        // installed.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // When WeChat is present, the request is sent and logged as JSON. The screen stays open,
        // and the outcome arrives outside this class.
        if (api.isWXAppInstalled()) {
            api.registerApp("WX_APP_ID"); // 将appId注册到微信
            api.sendReq(req);
            LogUtil.e(TAG, "req===" + JsonUtil.entityToJson(req));
            LogUtil.e(TAG, "钓起了微信支付。。。。。。。。。。。。。");
        } else {
            // Without WeChat the screen still finishes with RESULT_OK, the same way it does after
            // any Alipay attempt.
            ToastUtil.MyToast(context, "需安装微信,才可使用微信支付,\n或选择其他的支付方式");
            ((Activity) context).setResult(Activity.RESULT_OK);
            ((Activity) context).finish();
        }
    }

    /**
     * 支付宝支付后的结果
     */
    private final Handler mHandlerAlipay = new Handler() {
        // The Handler is created in a field initializer, so this runs on the Looper of the thread
        // that constructed the service. That must be the UI thread for the toasts, startActivity
        // and finish below.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Result parses the raw SDK string, and only resultStatus is read. Every
                    // status ends the same way: RESULT_OK is set and the activity finishes,
                    // whether the payment succeeded, is pending, was cancelled or returned another
                    // code.
                    Result resultObj = new Result((String) msg.obj);
                    /**
                       对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = resultObj.resultStatus;
                    LogUtil.e(TAG, "=======================支付宝返回码：" + resultStatus);
                    // 9000 is handled as success. IS_PAY_OK becomes 0, and MainFoodActivity is
                    // started only when IS_PAY_SUCCESS equals 2.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        SourceConstant.IS_PAY_OK = 0;
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        if(SourceConstant.IS_PAY_SUCCESS == 2){
                            context.startActivity(new Intent(context, MainFoodActivity.class));

                        }
                        LogUtil.e(TAG, "支付成功了。。。。。。。。。。。。。。。。");
                    } else {
                        // 8000 only shows a pending toast and leaves IS_PAY_OK unchanged. 6001
                        // sets it to 1 and shows a cancel toast. Any other code changes nothing
                        // before the finish.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        }
                        if (TextUtils.equals(resultStatus, "6001")) {
							SourceConstant.IS_PAY_OK = 1;
							Toast.makeText(context, "取消支付", Toast.LENGTH_SHORT).show();
						}
                    }
                    ((Activity) context).setResult(Activity.RESULT_OK);
                    ((Activity) context).finish();
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows whatever object the message carries, turned into text by string
                    // concatenation.
                    Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };
}
