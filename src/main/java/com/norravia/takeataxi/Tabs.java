/*
 * Lists the bottom tabs in display order, each with a title string resource, fragment class and
 * icon selector. MainAppActivity adds one tab per constant in declaration order, so each ordinal
 * is that tab's index.
 */
package com.norravia.takeataxi;

import com.norravia.takeataxi.fragment.BusFragment;
import com.norravia.takeataxi.fragment.RentCarFragment;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.ui.TaxiFragment;

/**
 * 功能：TAB标签
 *
 */
public enum Tabs {
    home(R.string.takeataxi_taxi, TaxiFragment.class, R.drawable.takeataxi_selector_main_tab_taxi),
    gy(R.string.takeataxi_bus, BusFragment.class, R.drawable.takeataxi_selector_main_tab_bus),
    me(R.string.takeataxi_rentcar, RentCarFragment.class, R.drawable.takeataxi_selector_main_tab_rentcar);


    /**
     * The resolved title also serves as the fragment tag, so the taxi title string must stay
     * unique.
     */
    public int title;
    public final Class fragment;
    public final int res;

    Tabs(int title, Class fragment, int res) {
        this.title = title;
        this.fragment = fragment;
        this.res = res;
    }
}
