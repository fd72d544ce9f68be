package org.dorretro.ym.module.shopmarket.logic.pay.model;

/**
 * The WeChat pay parameters the server gives for an order (appzfb's WeChat counterpart, appwx/getprepayid).
 */
public class WXPay {
	public String appid;
	public String partnerid;
	public String prepayid;
	public String noncestr;
	public String timestamp;
	public String sign;
}
