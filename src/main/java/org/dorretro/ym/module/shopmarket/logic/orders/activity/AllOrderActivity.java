package org.dorretro.ym.module.shopmarket.logic.orders.activity;

import org.dorretro.ym.module.shopmarket.common.base.activity.ShopStandInActivity;

/**
 * Stand-in for the shop's orders screen (全部订单; see ShopStandInActivity): the tab its caller opens it on
 * ("allOrderFirst": 0 for all orders).
 */
public class AllOrderActivity extends ShopStandInActivity {

    @Override
    protected String title() {
        return "全部订单";
    }

    @Override
    protected String handedOn() {
        return String.valueOf(getIntent().getIntExtra("allOrderFirst", 0));
    }
}
