package com.galvovex.sdk;

import android.content.Context;

import java.util.Map;

/**
 * @description : 获取请求事件类型数据Map
 */

public class SetParamsListSend {
    public Map<String, Object> Listsetmap(
            Context context,
            String eventType,//事件类型
            String etime,//触发时间
            String bids,//新闻id
            Map<String, Object> mapList
    ) {

        // A null or empty etime gives t = 0. A non-numeric value throws NumberFormatException.
        Long intetime = 0L;
        if (etime != null && !"".equals(etime)) {
            intetime = Long.parseLong(etime);
        }
        // A null eventType throws here, and matching ignores case and outer spaces.
        eventType = eventType.toLowerCase().trim();
        //start端发送的请求
        if ("appinit".equals(eventType)) {
            DeviceParam dp = DeviceParam.newInstance(context);
            mapList.put("devType", dp.devType);
            mapList.put("net", dp.net);
            mapList.put("pro", dp.pro);
            mapList.put("h", dp.height);
            mapList.put("w", dp.width);
            mapList.put("os", dp.os);
            mapList.put("osv", dp.osv);
            mapList.put("devClass", dp.devClass);
            mapList.put("lat", dp.lat);
            mapList.put("lon", dp.lon);
        } else if ("recshow".equals(eventType) || "articleclick".equals(eventType) || "nofavarticle".equalsIgnoreCase(eventType)) {
            mapList.put("bid", bids);
        }
        // t is stored as a Long in milliseconds-or-whatever etime holds, not as a string, and is
        // added for every event type.
        mapList.put("t", intetime);
        return mapList;
    }

}
