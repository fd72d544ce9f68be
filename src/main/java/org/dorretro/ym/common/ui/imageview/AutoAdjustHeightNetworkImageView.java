/*
 * Adds no behavior to AutoAdjustHeightImageView; it only declares two constructors, so it measures
 * exactly like its parent.
 */
package org.dorretro.ym.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 显示网络图片的AutoAdjustHeightImageView(图片由调用方用Glide加载进来)。
 */
public class AutoAdjustHeightNetworkImageView extends AutoAdjustHeightImageView {

    public AutoAdjustHeightNetworkImageView(Context context) {
        super(context);
    }

    public AutoAdjustHeightNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
