/*
 * Shows the comments for one news item. The item id comes from the "newsid" intent extra and is
 * passed to a CommentListFragment, which is placed in the comment_content container. Taps on the
 * comment_root view are handed to that fragment's resumeInput. initWidget builds the fragment from
 * newsId, so the id has to be read in initData first.
 */
package org.dorretro.ym.module.news.acitivity;

import android.view.View;
import android.widget.LinearLayout;

import cn.hzgames.ui.BindView;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.ui.viewpagerindicator.TabPageIndicator;
import org.dorretro.ym.module.news.fragment.CommentListFragment;

public class CommentActivity extends BaseActivity{
    // 上级id
    private int newsId;
    private CommentListFragment fragment;
    @BindView(id = R.id.indicator)
    private TabPageIndicator indicator;
    private LinearLayout lyt_root;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_comment);
    }

    public void initData() {
        super.initData();
        // If the extra is missing, the id falls back to 0.
        newsId = this.getIntent().getIntExtra("newsid",0);
        // Registers this activity as the click listener so that taps on the root reach
        // widgetClick.
        findViewById(R.id.comment_root).setOnClickListener(this);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("评论");
        fragment = CommentListFragment.newInstance(newsId);

        changeFragment(R.id.comment_content,fragment);
    }

    public void widgetClick(View v)
    {
        super.widgetClick(v);
        switch (v.getId())
        {
            case R.id.comment_root:
            // The fragment field is only assigned in initWidget, where it is created from newsId.
            fragment.resumeInput(v);
        }
    }

    protected void onBackClick(){
        finish();
    }
}
