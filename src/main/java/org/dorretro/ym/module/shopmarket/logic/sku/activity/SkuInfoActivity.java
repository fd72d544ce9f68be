package org.dorretro.ym.module.shopmarket.logic.sku.activity;

import org.dorretro.ym.module.shopmarket.common.base.activity.ShopStandInActivity;

/**
 * Stand-in for the shop's product screen (商品详情; see ShopStandInActivity): the product code its caller passes as
 * "skuCode".
 */
public class SkuInfoActivity extends ShopStandInActivity {

    @Override
    protected String title() {
        return "商品详情";
    }

    @Override
    protected String handedOn() {
        return getIntent().getStringExtra("skuCode");
    }
}
