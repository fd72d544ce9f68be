/*
 * Hosts the resume list screen. It reuses or adds a PersonalFragment in contentFrame, then builds
 * a PersonalPresenter that registers itself on that fragment, passing the "id" intent extra (0
 * when absent).
 */
package org.dorretro.ym.module.recruit.recruitment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.dorretro.ym.R;
import org.dorretro.ym.base.SupperActivity;
import org.dorretro.ym.common.util.ActivityUtils;

/**
 * 功能：个人简历Activity
 */

public class PersonalActivity extends SupperActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        PersonalFragment personalFragment= (PersonalFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Null only on first creation; after recreation the fragment manager restores the earlier
        // fragment, and a fresh presenter is still attached to it below.
        if (personalFragment==null){
            personalFragment=PersonalFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),personalFragment,R.id.contentFrame);
        }
        new PersonalPresenter(personalFragment,getIntent().getIntExtra("id",0));
    }

    @Override
    public void backClick(View v) {
        finish();
    }

    @Override
    public String initToolbar(Toolbar toolbar) {
        return getIntent().getStringExtra("title");
    }
}
