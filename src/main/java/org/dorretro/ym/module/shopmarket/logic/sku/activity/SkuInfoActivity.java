package org.dorretro.ym.module.shopmarket.logic.sku.activity;

import android.widget.TextView;

import cn.hzgames.ui.BindView;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;

/**
 * Stand-in for the shop's product (商品详情) screen, which the first commit lacks with the rest of the shop module. It
 * shows the product code that its caller passes as "skuCode", and no shop.
 */
public class SkuInfoActivity extends BaseActivity {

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
        setTitlebarText("商品详情");
        text.setText(getIntent().getStringExtra("skuCode"));
    }

    @Override
    protected void onBackClick() {
        finish();
    }
}
