// Stand-in for the old WeChat SDK (stubs/: a service, not rebuilt; pays nothing).
package com.tencent.mm.sdk.modelpay;

/** Stand-in for the WeChat SDK's payment request: the fields the app fills from its order. */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
