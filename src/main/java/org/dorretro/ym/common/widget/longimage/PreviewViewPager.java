/*
 * A ViewPager subclass that only forwards the two standard constructors, so it can be built in
 * code or inflated from layout XML.
 */
package org.dorretro.ym.common.widget.longimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 图片预览页用的ViewPager，每页一张图。
 */
public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context) {
        super(context);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
