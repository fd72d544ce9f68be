/*
 * A single hook for a successful reply. The RequestVo passed back lets one callback tell several
 * requests apart by requestUrl.
 */
package org.dorretro.ym.module.shopmarket.common.http;

import org.dorretro.ym.module.shopmarket.common.base.model.RequestVo;

/**
 * DorretroApi请求成功后在主线程回调，data为返回里的data部分(JSON原文)。
 */
public abstract class DataCallBack {
    protected abstract void parseData(String data, RequestVo requestVo);
}
