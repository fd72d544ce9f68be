/*
 * Hosts one posting's detail screen. It reuses or adds a RecruitmentInformationFragment built with
 * the "type" extra, and attaches a presenter for the "id" extra and the list "position" extra.
 * Activity results are passed on to the fragment, because the fragment starts the resume picker
 * through this activity.
 */
package org.dorretro.ym.module.recruit.recruitment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.dorretro.ym.R;
import org.dorretro.ym.base.SupperActivity;
import org.dorretro.ym.common.util.ActivityUtils;

/**
 * 功能：招聘详情
 */

public class RecruitmentInformationActivity extends SupperActivity {
    private RecruitmentInformationFragment recruitmentInformationFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruitment_information);
        recruitmentInformationFragment= (RecruitmentInformationFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (recruitmentInformationFragment==null){
            // The type is read only when the fragment is first created; a restored fragment keeps
            // its earlier argument.
            recruitmentInformationFragment=RecruitmentInformationFragment.newInstance(getIntent().getIntExtra("type",0));
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),recruitmentInformationFragment,R.id.contentFrame);
        }
        // -1 when the screen was opened without a list position; the value is handed back
        // unchanged in the result after a successful application.
        int position = getIntent().getIntExtra("position",-1);
        int id= getIntent().getIntExtra("id",0);
        new RecruitmentInformationPresenter(recruitmentInformationFragment,id,position);
    }

    @Override
    public void backClick(View v) {
        finish();
    }

    @Override
    public String initToolbar(Toolbar toolbar) {
        return "招聘详情";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        recruitmentInformationFragment.onActivityResult(requestCode, resultCode, data);
    }
}
