/*
 * Hosts two pages in a swipeable tab strip, a MyJobFragment and a MyRecruitmentFragment, and pairs
 * each with its presenter when the activity is created. onCreate inflates the layout, then
 * initView builds the page list, backs a FragmentPagerAdapter with it and links the TabLayout, so
 * the tab labels come from the parallel titles list. Results from started activities are passed to
 * the job page only.
 */
package org.dorretro.ym.module.recruit.release;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.base.SupperActivity;

public class ReleaseActivity extends SupperActivity {

	private TabLayout mTabLayout;
	private ViewPager mViewPager;
	/**
	 * fragments and titles are parallel lists (index 0 is the job page, index 1 the recruitment
	 * page), and the adapter reads both with the same position, so they must keep the same length
	 * and order.
	 */
	private List<Fragment> fragments;
	private List<String> titles;
	private MyJobFragment myJobFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release);
		initView();
	}

	private void initView() {
		mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);

		// initFragment must run before setAdapter, because the adapter's getCount reads fragments
		// as soon as it is attached.
		initFragment();
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles.get(position);
			}
		});
		// setupWithViewPager builds the tabs from the adapter's page count and getPageTitle, so it
		// has to come after setAdapter.
		mTabLayout.setupWithViewPager(mViewPager);
	}

	private void initFragment() {
		fragments = new ArrayList<>();
		titles = new ArrayList<>();
		myJobFragment = MyJobFragment.newInstance();
		MyRecruitmentFragment myRecruitmentFragment = MyRecruitmentFragment.newInstance();
		// After a recreation the pager shows the restored pages, so they are the ones given presenters.
		for (Fragment restored : getSupportFragmentManager().getFragments()) {
			if (restored instanceof MyJobFragment) myJobFragment = (MyJobFragment) restored;
			if (restored instanceof MyRecruitmentFragment) myRecruitmentFragment = (MyRecruitmentFragment) restored;
		}
		fragments.add(myJobFragment);
		fragments.add(myRecruitmentFragment);
		// The presenter constructors are called only for their side effect on the fragments, and
		// no reference to them is kept here.
		new MyJobPresenter(myJobFragment);
		new MyRecruitmentPresenter(myRecruitmentFragment);
		titles.add("我的求职");
		titles.add("我的招聘");
	}

	@Override
	public void backClick(View v) {
		finish();
	}

	@Override
	public String initToolbar(Toolbar toolbar) {
		return "我的发布";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the job page whatever its request code, and the recruitment page
		// gets none by this path.
		myJobFragment.onActivityResult(requestCode, resultCode, data);
	}
}
