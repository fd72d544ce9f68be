package org.dorretro.ym.module.shopmarket.common.base.activity;

import android.widget.TextView;

import cn.hzgames.ui.BindView;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;

/**
 * Stand-in for the shop's home (商城) screen, which the first commit lacks with the rest of the shop module. It shows
 * its title, and no shop.
 */
public class MainTabActivity extends BaseActivity {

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
        setTitlebarText("商城");
    }

    @Override
    protected void onBackClick() {
        finish();
    }
}
