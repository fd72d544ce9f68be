/*
 * Collects its BottomBarItems once after inflation and gives each a click that either moves the
 * attached ViewPager or selects the item directly. It keeps the items and the pager in step
 * through onPageSelected. select is where mCurrentItem changes, every item is redrawn and the
 * listener is called, so a click with a pager attached reaches select through the page change.
 */
package org.dorretro.ym.common.ui.bottombar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：子View里的每个BottomBarItem(按布局中的先后)对应ViewPager的一页。
 * 点一项就翻到那一页，翻页时选中对应项，并通知OnItemSelectedListener。
 */
public class BottomBarLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }

    private final List<BottomBarItem> mItems = new ArrayList<>();
    private ViewPager mViewPager;
    private OnItemSelectedListener mListener;
    private int mCurrentItem;

    public BottomBarLayout(Context context) {
        super(context);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only for views inflated from XML; items added later are not picked up.
        collectItems(this);
        for (int i = 0; i < mItems.size(); i++) {
            final int index = i;
            mItems.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        // Moves without a smooth scroll; the pager's page change then calls
                        // select.
                        mViewPager.setCurrentItem(index, false);
                    } else {
                        select(index);
                    }
                }
            });
        }
        if (!mItems.isEmpty()) {
            // Marks the first item without calling the listener, since none can be set yet while
            // inflating.
            mItems.get(0).setStatus(true);
        }
    }

    private void collectItems(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // An item is taken whole and its own children are not searched. Other groups are
            // searched depth-first, which keeps the layout order.
            if (child instanceof BottomBarItem) {
                mItems.add((BottomBarItem) child);
            } else if (child instanceof ViewGroup) {
                collectItems((ViewGroup) child);
            }
        }
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Syncs the bar with the pager's current page; the listener is told too if one is already
        // set.
        select(viewPager.getCurrentItem());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private void select(int position) {
        // Positions with no item are ignored, for example when the pager has more pages than the
        // bar has items.
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        int previous = mCurrentItem;
        mCurrentItem = position;
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setStatus(i == position);
        }
        if (mListener != null) {
            mListener.onItemSelected(mItems.get(position), previous, position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
