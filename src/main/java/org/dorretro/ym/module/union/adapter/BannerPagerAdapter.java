/*
 * Feeds a ViewPager a list of ready-made views, adding each to the container when its page is
 * shown and removing it when the page is dropped.
 */
package org.dorretro.ym.module.union.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a union banner: one ready-made view (a picture) per page, from the list the screen fills.
 */
public class BannerPagerAdapter extends PagerAdapter {

    private final List<View> pagers;

    public BannerPagerAdapter(List<View> pagers) {
        this.pagers = pagers;
    }

    @Override
    public int getCount() {
        return pagers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pagers.get(position);
        // A view may still sit in a container from an earlier page; addView throws if it has a
        // parent, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, so a refilled list is
        // shown.
        return POSITION_NONE;
    }
}
