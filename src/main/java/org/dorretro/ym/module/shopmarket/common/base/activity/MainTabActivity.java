package org.dorretro.ym.module.shopmarket.common.base.activity;

/**
 * Stand-in for the shop's home screen (商城; see ShopStandInActivity).
 */
public class MainTabActivity extends ShopStandInActivity {

    @Override
    protected String title() {
        return "商城";
    }

    @Override
    protected String handedOn() {
        return "";
    }
}
