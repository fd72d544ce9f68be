/*
 * Lets a pager adapter supply a drawable resource id for each page's tab icon.
 */
package org.dorretro.ym.common.ui.viewpagerindicator;

/**
 * 给IconTabPageIndicator提供每页图标的PagerAdapter。
 */
public interface IconPagerAdapter {
    /** 第index页的图标资源 */
    int getIconResId(int index);

    int getCount();
}
