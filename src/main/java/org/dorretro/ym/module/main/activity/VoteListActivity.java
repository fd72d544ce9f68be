/*
 * Opens a vote list screen by placing a VoteListFragment built for type id 1 into the comment
 * layout, under a titled bar whose back button finishes the activity.
 */
package org.dorretro.ym.module.main.activity;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.module.main.fragment.VoteListFragment;

/**
 * Vote list.
 */
public class VoteListActivity extends BaseActivity {

    /**
     * Always 1; it is passed to VoteListFragment.newInstance to build the fragment.
     */
    private int typeId=1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_comment);
    }
    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("投票");
        changeFragment(R.id.comment_content, VoteListFragment.newInstance(typeId));
    }

    @Override
    protected void onBackClick() {
        finish();
    }
}
