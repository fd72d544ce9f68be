package org.dorretro.ym.module.shopmarket.logic.sku.activity;

import org.dorretro.ym.module.shopmarket.logic.home.activity.ShopMarketSeckillAndGroupBuyActivity;

/**
 * Stand-in for a store's promotions screen (促销专区; see ShopStandInActivity): as the group-buy one, the promotion its
 * caller names ("BannerName", "BannerCode") and the store.
 */
public class SkuListDiscountActivity extends ShopMarketSeckillAndGroupBuyActivity {
}
