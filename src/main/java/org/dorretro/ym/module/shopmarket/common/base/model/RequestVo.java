/*
 * A plain mutable record: the caller fills the host, path, parameters and type, and reads
 * resultStr once the request has run.
 */
package org.dorretro.ym.module.shopmarket.common.base.model;

import java.util.HashMap;

/**
 * 一次网络请求：主机、路径(以“?”结尾)、参数、方式(0 GET，1 POST)，以及返回的原文。
 */
public class RequestVo {
    public String apphoust;
    public String requestUrl;
    public HashMap<String, String> requestDataMap;
    public int type;
    public String resultStr;
}
