/*
 * Shows MyTaskFragment in the comment_content container of the shared activity_comment layout,
 * under a title bar with a back button; back finishes directly.
 */
package org.dorretro.ym.module.personal.activity;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.personal.fragment.MyTaskFragment;

/**
 * 我的任务
 *
 */
public class MyTaskActivity extends BaseActivity {
    private User user;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_comment);
    }

    @Override
    public void initData() {
        super.initData();
        // Loads the stored user through UserKeeper into the user field before the widgets are set
        // up; the fragment is created without it.
        user = UserKeeper.readUser(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("我的任务");
        changeFragment(R.id.comment_content, new MyTaskFragment());
    }

    @Override
    protected void onBackClick() {
        finish();
    }
}
