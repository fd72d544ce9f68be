package org.dorretro.ym.module.personal.activity;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.module.personal.fragment.FindFragment;

/**
 * 积分商城: the points shop page (FindFragment: the member's points, the way to the exchange records and the items
 * to exchange) under a title bar. PersonalCenterActivity and ScoreListActivity start it for a result and fetch the
 * points again when it closes.
 */
public class ScoreShopActivity extends BaseActivity {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_comment);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("积分商城");
        changeFragment(R.id.comment_content, new FindFragment());
    }

    @Override
    protected void onBackClick() {
        finish();
    }
}
