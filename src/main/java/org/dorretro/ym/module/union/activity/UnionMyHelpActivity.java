/*
 * Shows a four-tab pager of help records, one UnionMyHelpFragment per category title, with
 * TabLayout taking its tabs from the pager. initView attaches an empty adapter first, and initData
 * then fills titles and fragments and notifies the adapter. Both lists must stay the same length
 * and in the same order.
 */
package org.dorretro.ym.module.union.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.fragment.UnionMyHelpFragment;

/*
*   我的帮扶
*
* */
public class UnionMyHelpActivity extends BaseUnionActivity {


    /**
     * The adapter reads fragments and titles directly; fragments[i] is shown under titles[i].
     */
    private MyViewPagerAdapter myViewPagerAdapter;
    private List<Fragment> fragments;
    private List<String> titles;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_legal_advice);
        initView();
    }

    private void initView() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout_type);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_legal);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myViewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // With four pages, a limit of 4 keeps every page alive once it is created.
        viewPager.setOffscreenPageLimit(4);
        initData();
    }

    private void initData() {
        titles.add("生活救助");
        titles.add("医疗救助");
        titles.add("助学救助");
        titles.add("临时救助");
        for (int i = 0; i < titles.size(); i++) {
            // Each fragment gets its tab index, 0 to 3, as its category.
            fragments.add(UnionMyHelpFragment.newInstance(i));
        }
        // Needed because the lists were filled after setAdapter; the pager otherwise keeps the
        // earlier count of 0.
        myViewPagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "我的帮扶";
    }


    private class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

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
    }
}
