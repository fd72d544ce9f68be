/*
 * Shows the user notice. Tapping the enter button stores "first" = false in the private "trade"
 * preferences, opens TradeListActivity and finishes, so the notice is not left on the back stack.
 */
package org.dorretro.ym.module.main.activity;

import android.view.View;
import android.widget.TextView;

import cn.hzgames.ui.BindView;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;

public class TradeNoticeActivity extends BaseActivity {

    @BindView(touch = true, id = R.id.trade_enter)
    private TextView tv_enter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_tradenotice);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("用户须知");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.trade_enter:
                // commit() writes the flag synchronously and returns only after it is saved,
                // before the list screen starts.
                getSharedPreferences("trade", MODE_PRIVATE)
                        .edit().putBoolean("first", false).commit();
                showActivity(this, TradeListActivity.class);
                finish();
                break;
        }
    }

    @Override
    protected void onBackClick() {
        finish();
    }
}
