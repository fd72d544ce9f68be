package org.dorretro.ym.module.shopmarket.logic.home.activity;

import android.widget.TextView;

import cn.hzgames.ui.BindView;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;

/**
 * Stand-in for the shop's group-buy and flash-sale (团购, 秒杀) screen, which the first commit lacks with the rest of
 * the shop module. It shows the activity its caller names ("BannerName", "BannerCode") and the store code kept as
 * "storeCode" in the "alisp" preferences, and no shop.
 */
public class ShopMarketSeckillAndGroupBuyActivity extends BaseActivity {

    @BindView(id = R.id.shop_stand_in_text)
    private TextView text;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_shop_stand_in);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText(getIntent().getStringExtra("BannerName"));
        text.setText(getIntent().getStringExtra("BannerCode") + " "
                + getSharedPreferences("alisp", MODE_PRIVATE).getString("storeCode", ""));
    }

    @Override
    protected void onBackClick() {
        finish();
    }
}
