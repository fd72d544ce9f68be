/*
 * Hosts the resume editing screen. It reuses the fragment already in the content frame or adds a
 * new one. It then builds a presenter for that fragment from the intent extras "data" (a resume,
 * possibly absent), "type" (default 1) and "resumeType" (default 0). The toolbar title comes from
 * the "title" extra, and activity results are passed on to the fragment.
 */
package org.dorretro.ym.module.recruit.resume;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.dorretro.ym.R;
import org.dorretro.ym.base.SupperActivity;
import org.dorretro.ym.common.util.ActivityUtils;
import org.dorretro.ym.module.recruit.bean.ResumeBean;

public class EditResumeActivity extends SupperActivity {
    private EditResumeFragment editResumeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_resume);
        // Looking the fragment up first keeps the one the fragment manager restored after
        // recreation, instead of adding a second one to the frame.
        editResumeFragment = (EditResumeFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (null == editResumeFragment) {
            editResumeFragment = EditResumeFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), editResumeFragment, R.id.contentFrame);
        }
        ResumeBean data = (ResumeBean) getIntent().getSerializableExtra("data");
        // The presenter is not stored here; its constructor registers itself with the fragment
        // through setPresenter, and the fragment holds the reference.
        new EditResumePresenter(editResumeFragment, data,getIntent().getIntExtra("type",1),getIntent().getIntExtra("resumeType",0));
    }

    @Override
    public void backClick(View v) {
        this.finish();
    }

    @Override
    public String initToolbar(Toolbar toolbar) {

        return getIntent().getStringExtra("title");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        editResumeFragment.onActivityResult(requestCode, resultCode, data);
    }
}
