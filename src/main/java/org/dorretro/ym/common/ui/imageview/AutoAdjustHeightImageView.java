/*
 * Sizes an image view to the width it is given and to a height that keeps the drawable's aspect
 * ratio. With no drawable, or a drawable of unknown size, it measures like a normal ImageView.
 */
package org.dorretro.ym.common.ui.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 宽度占满，高度按图片宽高比自动调整的ImageView(用于横幅图)。
 */
public class AutoAdjustHeightImageView extends ImageView {

    public AutoAdjustHeightImageView(Context context) {
        super(context);
    }

    public AutoAdjustHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer math truncates. A 1080px width with a 640x320 drawable gives 1080*320/640 =
            // 540.
            int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
