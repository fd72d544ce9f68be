/*
 * Hosts the resume list: it finds or creates the list fragment in the content frame, then builds a
 * presenter that binds itself to that fragment. After recreation the existing fragment is reused,
 * and a fresh presenter is attached on every creation.
 */
package org.dorretro.ym.module.recruit.resume;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.dorretro.ym.R;
import org.dorretro.ym.base.SupperActivity;
import org.dorretro.ym.common.util.ActivityUtils;

/**
 * 我的简历
 */
public class ResumeActivity extends SupperActivity {
    public static final int CODE = 1005;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume);
        ResumeFragment resumeFragment = (ResumeFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        //加载fragment
        if (resumeFragment == null) {
            // A missing extra defaults to true.
            resumeFragment = ResumeFragment.newInstance(getIntent().getBooleanExtra("isHideSelectBox", true));
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), resumeFragment, R.id.contentFrame);
        }
        new ResumePresenter(resumeFragment);
    }


    @Override
    public void backClick(View v) {
        // A back tap closes the screen with no result.
        finish();
    }

    @Override
    public String initToolbar(Toolbar toolbar) {
        return "我的简历";
    }
}
