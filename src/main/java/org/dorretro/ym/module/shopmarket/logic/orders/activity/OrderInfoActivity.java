package org.dorretro.ym.module.shopmarket.logic.orders.activity;

import org.dorretro.ym.module.shopmarket.common.base.activity.ShopStandInActivity;

/**
 * Stand-in for the shop's order screen (订单详情; see ShopStandInActivity): the order code its caller passes as
 * "order_code".
 */
public class OrderInfoActivity extends ShopStandInActivity {

    @Override
    protected String title() {
        return "订单详情";
    }

    @Override
    protected String handedOn() {
        return getIntent().getStringExtra("order_code");
    }
}
