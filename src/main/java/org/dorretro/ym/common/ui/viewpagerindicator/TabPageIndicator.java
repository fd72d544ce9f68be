/*
 * Shows one clickable text tab per page of a ViewPager's adapter in a horizontally scrolling row,
 * and keeps the selected tab and the pager's page in step both ways. setViewPager registers this
 * view as a page-change listener and builds the tabs. A tab click goes through setCurrentItem to
 * the pager, and the pager's onPageSelected calls setCurrentItem back, which finds that page
 * already current and only updates selection and scroll. Subclasses change how tabs look and are
 * sized by overriding newTab and newTabLayoutParams.
 */
package org.dorretro.ym.common.ui.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.dorretro.ym.R;

/**
 * 可横向滚动的标签栏：每个标签是ViewPager的Adapter的一个页标题，点标签翻到对应页，翻页时选中对应标签。
 * 第0个子View是放标签的LinearLayout。Adapter内容变了要调用notifyDataSetChanged重建标签。
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Holds only the tabs, in page order, so a tab's child index is its page index.
     */
    protected final LinearLayout mTabLayout;
    protected ViewPager mViewPager;

    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Relies on that order: the clicked tab's child index is the page to show.
            int index = mTabLayout.indexOfChild(view);
            setCurrentItem(index);
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager view) {
        // Setting the same pager again does nothing, so this view is never registered on it twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // Detaches from the old pager so its page changes no longer move these tabs.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** 按Adapter当前的页数和标题重建全部标签 */
    public void notifyDataSetChanged() {
        // Removes all tabs before rebuilding, so repeated calls never duplicate them. With no
        // pager or no adapter the row stays empty.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null page title becomes an empty tab label.
            TextView tab = newTab(i, title == null ? "" : title);
            // Every tab gets the same id, so the id cannot tell tabs apart; the click listener
            // uses the child index instead.
            tab.setId(R.id.tab_page_indicator_tab);
            tab.setOnClickListener(mTabClickListener);
            mTabLayout.addView(tab, newTabLayoutParams());
        }
        setCurrentItem(mViewPager == null ? 0 : mViewPager.getCurrentItem());
        requestLayout();
    }

    protected TextView newTab(int index, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        // 12dp of side padding, which is 36px on each side at density 3.0.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, 0, padding, 0);
        // setTextSize without a unit is in sp.
        tab.setTextSize(15);
        tab.setTextColor(getResources().getColorStateList(R.color.tab_page_indicator_text));
        return tab;
    }

    protected LinearLayout.LayoutParams newTabLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            return;
        }
        // Skips telling the pager when it already shows this page, as when the call comes from
        // onPageSelected.
        if (mViewPager.getCurrentItem() != item) {
            mViewPager.setCurrentItem(item);
        }
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            final View child = mTabLayout.getChildAt(i);
            boolean selected = i == item;
            child.setSelected(selected);
            if (selected) {
                // 把选中的标签滚到中间
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted so the tab's position is read after layout. The scroll centers
                        // the tab: left 400, width 200 and view width 1000 give 400 - (1000 - 200)
                        // / 2 = 0.
                        smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
                    }
                });
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the selected tab in step with swipes.
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
