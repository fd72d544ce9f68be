/*
 * Shows MyCommentFragment in the comment_content container of the shared activity_comment layout,
 * under a title bar with a back button; back closes the screen.
 */
package org.dorretro.ym.module.personal.activity;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.module.personal.fragment.MyCommentFragment;

public class MyCommentActivity extends BaseActivity {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_comment);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("我的评论");
        changeFragment(R.id.comment_content, new MyCommentFragment());
    }

    @Override
    protected void onBackClick() {
        // Finishes directly and does not call super.onBackClick.
        finish();
    }
}
