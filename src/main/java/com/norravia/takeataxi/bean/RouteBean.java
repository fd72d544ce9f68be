/*
 * Describes one bus route item and reports the route view type. RouteItemViewDelegate draws it,
 * and sticky headers group it under the fixed label from getTypeName.
 */
package com.norravia.takeataxi.bean;

import com.norravia.takeataxi.bus.BusItemViewType;

public class RouteBean implements BusItemViewType {

    /**
     * busUniqueCode : 445
     * lineCode : 1
     * name : 姑苏圩~珠海节能环保园
     */

    public String uniqueCode;
    public String lineCode;
    public String name;
    public String toAndFro;
    public String origin;
    public String des;

    @Override
    public int getViewType() {
        return ItemType_BusRoute;
    }

    @Override
    public String getTypeName() {
        return "收藏线路";
    }
}
