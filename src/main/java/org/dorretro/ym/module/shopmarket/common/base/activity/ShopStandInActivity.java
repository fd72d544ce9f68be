package org.dorretro.ym.module.shopmarket.common.base.activity;

import android.widget.TextView;

import cn.hzgames.ui.BindView;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;

/**
 * Stand-in for a screen of the shop module, which this project does not contain (only the shop's models and
 * utilities are here): the screen's title, and what its caller handed on. No shop.
 */
public abstract class ShopStandInActivity extends BaseActivity {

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
        setTitlebarText(title());
        text.setText(handedOn());
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    protected abstract String title();

    protected abstract String handedOn();

    /** The store that a banner of a store names: its caller keeps it as "storeCode" in the "alisp" preferences. */
    protected String storeCode() {
        return getSharedPreferences("alisp", MODE_PRIVATE).getString("storeCode", "");
    }
}
