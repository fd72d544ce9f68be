/*
 * Holds Alipay order parameters as plain strings; PayAli reads most of these fields when it builds
 * its order string.
 */
package org.dorretro.ym.module.shopmarket.logic.pay.alipay;

public class AlipayModel {
	public String _input_charset;
	public String body;
	public String it_b_pay;
	public String notify_url;
	public String out_trade_no;
	public String partner;
	public String payment_type;
	public String seller_id;
	public String service;
	public String subject;
	public String total_fee;
	public String sign;
	public String sign_type;
	public String app_id;
	public String appenv;
	public String paymethod;
	
}
