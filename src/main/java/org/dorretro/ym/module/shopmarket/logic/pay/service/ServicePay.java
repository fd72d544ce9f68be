/*
 * Contract for paying an order: create it, fetch payment parameters for Alipay or WeChat, then
 * launch that payment.
 */
package org.dorretro.ym.module.shopmarket.logic.pay.service;

public interface ServicePay {
	void creatOrder(Object entity);

	void getPayInfoAli(String orderCode, String sId);

	void getPayInfoWeiXin(String orderCode, String sId);

	// 支付宝支付
	void payAli(String orderInfo);

	// 微信支付
	void payWeiXin(Object orderInfo);
}
