package org.dorretro.ym.module.shopmarket.logic.orders.activity;

import android.widget.TextView;

import cn.hzgames.ui.BindView;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;

/**
 * Stand-in for the shop's orders (全部订单) screen, which the first commit lacks with the rest of the shop module. It
 * shows the tab its caller opens it on ("allOrderFirst": 0 for all orders), and no shop.
 */
public class AllOrderActivity extends BaseActivity {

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
        setTitlebarText("全部订单");
        text.setText(String.valueOf(getIntent().getIntExtra("allOrderFirst", 0)));
    }

    @Override
    protected void onBackClick() {
        finish();
    }
}
