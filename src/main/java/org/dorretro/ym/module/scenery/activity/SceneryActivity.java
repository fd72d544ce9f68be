/*
 * Shows two swipeable pages, VR panoramas and live monitoring, under a tab indicator in the same
 * order. initData builds the pages and titles and binds the pager to the indicator, then spaces
 * out the tabs and reveals them.
 */
package org.dorretro.ym.module.scenery.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import cn.hzgames.ui.BindView;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.ui.viewpagerindicator.TabPageIndicator;
import org.dorretro.ym.module.scenery.fragment.PanoramicFragment;
import org.dorretro.ym.module.scenery.fragment.VrSceneryFragment;

public class SceneryActivity extends BaseActivity {

    @BindView(id = R.id.tabLayout)
    private TabPageIndicator tablayout;
    @BindView(id = R.id.viewpager)
    private ViewPager viewPager;

    /**
     * Titles must match the fragments added in initData one for one and in the same order, since
     * the adapter counts pages by titles.
     */
    private String[] titleArray = {"VR全景", "实景监控"};
    private List<String> titles;
    private List<Fragment> fragments;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_scenery);
    }

    @Override
    public void initData() {
        super.initData();
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        fragments.add(VrSceneryFragment.newInstance());
        fragments.add(PanoramicFragment.newInstance());
        for (int i = 0; i < titleArray.length; i++) {
            titles.add(titleArray[i]);
        }
        viewPager.setAdapter(new MyViewPagerAdapter());
        this.tablayout.setViewPager(viewPager);

        // The indicator's first child is taken as the tab strip and is read only after
        // setViewPager. Each tab but the last gets a 170-pixel right margin, so two tabs get one
        // gap.
        LinearLayout mTabStrip = (LinearLayout) this.tablayout.getChildAt(0);
        for (int i = 0; i < mTabStrip.getChildCount() - 1; i++) {
            View tabView = mTabStrip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            params.rightMargin = 170;
        }
        this.tablayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitlebarText("看玉门");
        showBack();
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    /**
     * Pages come from the prebuilt list, and the pager adapter keeps each fragment once created
     * rather than rebuilding it.
     */
    class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
