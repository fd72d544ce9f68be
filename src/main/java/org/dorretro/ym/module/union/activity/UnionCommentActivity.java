/*
 * Hosts a comment list for a news item. initData reads newsId, which is 0 when absent, and title,
 * and initWidget builds UnionCommentListFragment from them and places it in the content container.
 * Taps on the root view reach widgetClick, which hands them to the fragment's resumeInput.
 */
package org.dorretro.ym.module.union.activity;

import android.view.View;
import android.widget.LinearLayout;

import cn.hzgames.ui.BindView;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.ui.viewpagerindicator.TabPageIndicator;
import org.dorretro.ym.module.union.fragment.UnionCommentListFragment;

/**
 * 描述：工会评论
 */

public class UnionCommentActivity extends BaseActivity {

    private LinearLayout lyt_root;
    private Long newsId;
    private String title;
    @BindView(id = R.id.indicator)
    private TabPageIndicator indicator;
    private UnionCommentListFragment fragment;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_comment);
    }

    @Override
    public void initData() {
        super.initData();
        newsId = getIntent().getLongExtra("newsId", 0);
        title = getIntent().getStringExtra("title");
        // Registering this activity as the root view's click listener is what routes comment_root
        // taps to widgetClick.
        findViewById(R.id.comment_root).setOnClickListener(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("评论");
        fragment = UnionCommentListFragment.newInstance(newsId, title);
        changeFragment(R.id.comment_content, fragment);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.comment_root:
                // fragment is the instance created in initWidget, so its input can be resumed from
                // any tap on the root.
                fragment.resumeInput(v);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onBackClick() {
        finish();

    }
}
