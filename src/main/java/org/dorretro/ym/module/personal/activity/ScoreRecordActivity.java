/*
 * Hosts ScoreRecordFragment, the exchange-record list, inside the shared comment layout, with a
 * titled back button that only finishes the screen.
 */
package org.dorretro.ym.module.personal.activity;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.module.personal.fragment.ScoreRecordFragment;

public class ScoreRecordActivity extends BaseActivity {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_comment);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("兑换记录");

        changeFragment(R.id.comment_content, new ScoreRecordFragment());
    }

    @Override
    protected void onBackClick() {
        finish();
    }
}
