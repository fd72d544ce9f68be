/*
 * Shows MyRevelaListFragment in the comment_content container of the shared activity_comment
 * layout, under a title bar with a back button; back finishes directly.
 */
package org.dorretro.ym.module.personal.activity;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.module.personal.fragment.MyRevelaListFragment;

public class MyRevelaListActivity extends BaseActivity {

    /**
     * Passed unchanged to MyRevelaListFragment.newInstance when the fragment is created.
     */
    private int classId = 2;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_comment);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("我的爆料");
        changeFragment(R.id.comment_content, MyRevelaListFragment.newInstance(classId));
    }

    @Override
    protected void onBackClick() {
        finish();
    }
}
