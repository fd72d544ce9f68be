package org.dorretro.ym.module.shopmarket.logic.orders.activity;

import android.widget.TextView;

import cn.hzgames.ui.BindView;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;

/**
 * Stand-in for the shop's order (订单详情) screen, which the first commit lacks with the rest of the shop module. It
 * shows the order code that its caller passes as "order_code", and no shop.
 */
public class OrderInfoActivity extends BaseActivity {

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
        setTitlebarText("订单详情");
        text.setText(getIntent().getStringExtra("order_code"));
    }

    @Override
    protected void onBackClick() {
        finish();
    }
}
