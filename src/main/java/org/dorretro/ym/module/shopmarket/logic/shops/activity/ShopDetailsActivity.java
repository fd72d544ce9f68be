package org.dorretro.ym.module.shopmarket.logic.shops.activity;

import org.dorretro.ym.module.shopmarket.common.base.activity.ShopStandInActivity;

/**
 * Stand-in for the shop's store screen (店铺详情; see ShopStandInActivity): the store its caller names.
 */
public class ShopDetailsActivity extends ShopStandInActivity {

    @Override
    protected String title() {
        return "店铺详情";
    }

    @Override
    protected String handedOn() {
        return storeCode();
    }
}
