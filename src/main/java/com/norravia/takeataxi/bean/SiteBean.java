/*
 * Describes one nearby stop with its distance and line text. It reports the site view type, so
 * SiteItemViewDelegate renders it under its own sticky header.
 */
package com.norravia.takeataxi.bean;

import com.norravia.takeataxi.bus.BusItemViewType;

public class SiteBean implements BusItemViewType {

    /**
     * busUniqueCode : 445
     * distance : 941.0
     * line : 路
     * name : 体育中心
     */

    public String busUniqueCode;
    public double distance;
    public String line;
    public String name;

    @Override
    public int getViewType() {
        return ItemType_Site;
    }

    @Override
    public String getTypeName() {
        return "附近站点";
    }
}
