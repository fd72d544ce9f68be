/*
 * Turns an AlipayModel into a single Alipay order string of key="value" pairs joined by &. Each
 * value is concatenated as it stands, so a null field shows up as the text null.
 */
package org.dorretro.ym.module.shopmarket.logic.pay.alipay;

public class PayAli {
	private AlipayModel alipay;
	
	/**
	 * Only the reference is kept, and getOrderInfo reads the fields at call time, so changes made
	 * to the model later show up in the output.
	 */
	public PayAli(AlipayModel alipay){
		this.alipay = alipay;
	}
	
	/**
	 * Pairs come in a fixed order, with no & before the first one; return_url and sign_type are
	 * constants rather than model fields, and the sign value is placed inside the same string,
	 * e.g. body abc gives &body="abc".
	 */
	public String getOrderInfo(){  
		 // 字符编码  
        String orderInfo = "_input_charset=\""+alipay._input_charset+"\"";  
     
        // 订单描述
        orderInfo += "&body=" + "\"" + alipay.body + "\"";  
  
        orderInfo += "&it_b_pay=\""+alipay.it_b_pay+"\""; 
        
        // 通知地址
        orderInfo += "&notify_url=" + "\"" + alipay.notify_url + "\"";  
  
        // 商户网站唯一订单号 
        orderInfo += "&out_trade_no=" + "\"" + alipay.out_trade_no + "\"";  
  
        // 签约合作者身份ID 
        orderInfo += "&partner=" + "\"" + alipay.partner + "\"";  
  
        // 支付类型
        orderInfo += "&payment_type=" + "\"" + alipay.payment_type + "\"";  
  
    	// 返回地址
        orderInfo += "&return_url=" + "\"" + "http://m.alipay.com" + "\"";  
  
        // 卖家支付宝账号ID
        orderInfo += "&seller_id=" + "\"" + alipay.seller_id + "\"";  

        // 接口名称
        orderInfo += "&service=" + "\"" + alipay.service + "\"";  
        
        // 商品名称
        orderInfo += "&subject=" + "\"" + alipay.subject + "\"";  
  
        // 总金额
        orderInfo += "&total_fee=" + "\"" + alipay.total_fee + "\"";  
  
        // 签名
        orderInfo += "&sign=" + "\"" + alipay.sign + "\"";  
         
        //签名方式
        orderInfo += "&sign_type=" + "\"" + "RSA" + "\"";  
  
        // The result holds 14 pairs, ending with sign and then sign_type.
        return orderInfo; 
	}
	
}
