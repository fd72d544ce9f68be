package org.dorretro.ym.module.shopmarket.logic.shops.activity;

import org.dorretro.ym.module.shopmarket.common.base.activity.ShopStandInActivity;

/**
 * Stand-in for the shop's map of a store (商家位置; see ShopStandInActivity): the place its caller passes as
 * "Longitude" and "Latitude".
 */
public class AmapActivity extends ShopStandInActivity {

    @Override
    protected String title() {
        return "商家位置";
    }

    @Override
    protected String handedOn() {
        return getIntent().getStringExtra("Longitude") + "," + getIntent().getStringExtra("Latitude");
    }
}
