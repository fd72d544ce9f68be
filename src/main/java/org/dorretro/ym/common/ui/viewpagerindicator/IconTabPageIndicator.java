/*
 * Builds tabs like TabPageIndicator but gives each tab an equal share of the width. When the
 * pager's adapter implements IconPagerAdapter, each tab also gets an icon drawn above its title.
 */
package org.dorretro.ym.common.ui.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部图标标签栏：标签平分宽度，图标在上，来自IconPagerAdapter.getIconResId。
 */
public class IconTabPageIndicator extends TabPageIndicator {

    public IconTabPageIndicator(Context context) {
        this(context, null);
    }

    public IconTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the scroll view's width so the weight-1 tabs divide it evenly.
        setFillViewport(true);
    }

    @Override
    protected TextView newTab(int index, CharSequence title) {
        TextView tab = super.newTab(index, title);
        // Adapters that do not implement IconPagerAdapter get plain text tabs.
        if (mViewPager.getAdapter() instanceof IconPagerAdapter) {
            int icon = ((IconPagerAdapter) mViewPager.getAdapter()).getIconResId(index);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        return tab;
    }

    @Override
    protected LinearLayout.LayoutParams newTabLayoutParams() {
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
    }
}
