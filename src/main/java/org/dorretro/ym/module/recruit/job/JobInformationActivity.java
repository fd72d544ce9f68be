/*
 * Opens a resume detail screen. The intent's id and type extras, each defaulting to 0, go to a
 * JobInformationPresenter bound to the hosted fragment, and the title extra is returned from
 * initToolbar.
 */
package org.dorretro.ym.module.recruit.job;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.dorretro.ym.R;
import org.dorretro.ym.base.SupperActivity;
import org.dorretro.ym.common.util.ActivityUtils;

public class JobInformationActivity extends SupperActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_information);

        // A fragment restored into the content frame is reused, and the presenter is created on
        // every onCreate so that a restored fragment gets one too.
        JobInformationFragment jobInformationFragment = (JobInformationFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (jobInformationFragment == null) {
            jobInformationFragment = JobInformationFragment.newInstance();
            ActivityUtils.
                    addFragmentToActivity(
                            getSupportFragmentManager(), jobInformationFragment, R.id.contentFrame
                    );
        }
        int id = getIntent().getIntExtra("id", 0);
        int type = getIntent().getIntExtra("type", 0);
        new JobInformationPresenter(jobInformationFragment, id, type);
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
