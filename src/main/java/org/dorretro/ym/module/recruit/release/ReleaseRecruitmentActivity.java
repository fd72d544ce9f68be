/*
 * Shows one ReleaseRecruitmentFragment in the content frame and wires a
 * ReleaseRecruitmentPresenter to it. The intent supplies an optional serializable "data" bean, an
 * int "type" that defaults to 1, and the toolbar "title".
 */
package org.dorretro.ym.module.recruit.release;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.dorretro.ym.R;
import org.dorretro.ym.base.SupperActivity;
import org.dorretro.ym.common.util.ActivityUtils;
import org.dorretro.ym.module.recruit.bean.RecruitmentBean;

/**
 * 我的招聘:发布招聘或修改招聘
 */
public class ReleaseRecruitmentActivity extends SupperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_recruitment);
		// After a configuration change the fragment manager restores the fragment, so a new one is
		// added only when none is found, while the presenter is rebuilt either way.
		ReleaseRecruitmentFragment releaseRecruitmentFragment = (ReleaseRecruitmentFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
		if (releaseRecruitmentFragment == null) {
			releaseRecruitmentFragment = ReleaseRecruitmentFragment.newInstance((RecruitmentBean) getIntent().getSerializableExtra("data"));
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), releaseRecruitmentFragment, R.id.contentFrame);
		}
		RecruitmentBean data = (RecruitmentBean) getIntent().getSerializableExtra("data");
		// The presenter treats type 2 as editing an existing posting and any other value as a new
		// one.
		new ReleaseRecruitmentPresenter(this, releaseRecruitmentFragment, data, getIntent().getIntExtra("type", 1));
	}

	@Override
	public void backClick(View v) {
		finish();
	}

	@Override
	public String initToolbar(Toolbar toolbar) {
		// The toolbar text comes straight from the intent extra and is null if the caller did not
		// set it.
		return getIntent().getStringExtra("title");
	}
}
