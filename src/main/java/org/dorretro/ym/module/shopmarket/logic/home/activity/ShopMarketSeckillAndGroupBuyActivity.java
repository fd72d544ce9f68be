package org.dorretro.ym.module.shopmarket.logic.home.activity;

import org.dorretro.ym.module.shopmarket.common.base.activity.ShopStandInActivity;

/**
 * Stand-in for the shop's group-buy and flash-sale screen (团购, 秒杀; see ShopStandInActivity): the activity its
 * caller names ("BannerName", "BannerCode") and, for a store's, the store.
 */
public class ShopMarketSeckillAndGroupBuyActivity extends ShopStandInActivity {

    @Override
    protected String title() {
        return getIntent().getStringExtra("BannerName");
    }

    @Override
    protected String handedOn() {
        return getIntent().getStringExtra("BannerCode") + " " + storeCode();
    }
}
