/*
 * Converts pixel sizes using the screen's density.
 */
package org.dorretro.ym.module.shopmarket.common.utils.systemutil;

import android.content.Context;

/**
 * 尺寸换算。
 */
public class CustomUtils {

    /** px转dp(四舍五入) */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // For example, 75px at density 3.0 gives 25.0 + 0.5, which truncates to 25.
        return (int) (pxValue / scale + 0.5f);
    }
}
