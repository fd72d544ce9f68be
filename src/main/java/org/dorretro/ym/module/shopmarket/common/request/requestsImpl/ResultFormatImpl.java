/*
 * A second-stage parser: it turns the data string of a successful reply into an AlipayModel with
 * fastjson.
 */
package org.dorretro.ym.module.shopmarket.common.request.requestsImpl;

import com.alibaba.fastjson.JSON;

import org.dorretro.ym.module.shopmarket.logic.pay.alipay.AlipayModel;

/**
 * 把接口返回的data解析成支付用的对象。
 */
public class ResultFormatImpl {

    public AlipayModel formatAliPayInfo(String data) {
        return JSON.parseObject(data, AlipayModel.class);
    }
}
