/*
 * Holds the bus home payload (nearby sites, collected routes and an image URL) and flattens it
 * into one list for a multi-type adapter. The bean itself stands in that list as the image item.
 */
package com.norravia.takeataxi.bean;

import com.norravia.takeataxi.bus.BusItemViewType;

import java.util.List;

public class BusHomeBean implements BusItemViewType {

    /**
     * adv : http://pic.3h3.com/up/2016-7/20167125343630105.jpg
     * colInfo : [{"busUniqueCode":"445","lineCode":"1","name":"姑苏圩~珠海节能环保园"},{"busUniqueCode":"452","lineCode":"2","name":"香山汽车站~珠海节能环保园"}]
     * siteInfo : [{"busUniqueCode":"445","distance":941.0,"line":"路","name":"体育中心"},{"busUniqueCode":"452","distance":1892.0,"line":"18","name":"泰山路"}]
     */

    public String adv;
    public List<RouteBean> colInfo;
    public List<SiteBean> siteInfo;

    @Override
    public int getViewType() {
        return ItemType_AD;
    }

    @Override
    public String getTypeName() {
        return "广告";
    }

    /**
     * Appends all sites, then all routes, then this bean, but adds this bean only when adv is
     * non-empty. siteInfo and colInfo must be non-null, because addAll rejects a null collection.
     */
    public void setDatas(List list) {
        list.addAll(siteInfo);
        list.addAll(colInfo);
        if(adv != null && !adv.isEmpty())
        list.add(this);
    }
}
