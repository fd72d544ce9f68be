package org.dorretro.ym.module.shopmarket.logic.shops.activity;

import android.widget.TextView;

import cn.hzgames.ui.BindView;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;

/**
 * Stand-in for the shop's store (店铺详情) screen, which the first commit lacks with the rest of the shop module. It
 * shows the store code that its caller keeps as "storeCode" in the "alisp" preferences, and no shop.
 */
public class ShopDetailsActivity extends BaseActivity {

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
        setTitlebarText("店铺详情");
        text.setText(getSharedPreferences("alisp", MODE_PRIVATE).getString("storeCode", ""));
    }

    @Override
    protected void onBackClick() {
        finish();
    }
}
