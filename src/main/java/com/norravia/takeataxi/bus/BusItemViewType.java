package com.norravia.takeataxi.bus;

/**
 * The type codes are distinct, so they double as sticky header ids.
 */
public interface BusItemViewType {
    int ItemType_AD = 4;
    int ItemType_BusRoute = 3;
    int ItemType_Site = 2;

    /**
     *
     * @return ItemType_AD or ItemType_BusRoute or ItemType_Site
     */
    int getViewType();
    String getTypeName();

}
