package com.galvovex.sdk;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @description : 存储不同事件类型的post请求参数List
 */
public class SetParamsList {

    /**
     * Appends to the caller's list and returns that same list. appid, dev and t are always added.
     * The device fields are added only for appinit.
     */
    public List<NameValuePair> paramListset(
            Context context,
            String eventType,//请求类型：appinit、recshow、recrequest、articleclick
            String etime,//事件触发时间
            List<NameValuePair> paramList
    ) {
        // A null eventType throws here. Case and surrounding spaces are ignored, so " AppInit "
        // matches "appinit".
        eventType = eventType.toLowerCase().trim();
        // Device values are read from the shared instance. On the first call, this context
        // determines them for the rest of the process.
        DeviceParam dp = DeviceParam.newInstance(context);

        paramList.add(new BasicNameValuePair("appid", DataAnalySdkInit.appid));
        paramList.add(new BasicNameValuePair("dev", dp.devId));
        paramList.add(new BasicNameValuePair("t", etime));

        //start端发送的请求
        if ("appinit".equals(eventType)) {
            // These keys are added only for appinit. Other event types send just appid, dev and t.
            paramList.add(new BasicNameValuePair("type", dp.devType));
            paramList.add(new BasicNameValuePair("devClass", dp.devClass));
            paramList.add(new BasicNameValuePair("net", dp.net));
            paramList.add(new BasicNameValuePair("pro", dp.pro));
            paramList.add(new BasicNameValuePair("h", dp.height));
            paramList.add(new BasicNameValuePair("w", dp.width));
            paramList.add(new BasicNameValuePair("os", dp.os));
            paramList.add(new BasicNameValuePair("osv", dp.osv));
            paramList.add(new BasicNameValuePair("lat", dp.lat));
            paramList.add(new BasicNameValuePair("lon", dp.lon));
        }
        return paramList;
    }
}
