/*
 * Lays out hearts in a FrameLayout, each animated on its own and removed when its animation ends.
 */
package org.dorretro.ym.module.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.dorretro.ym.R;

/**
 * 点赞的爱心: each like adds a heart at the bottom that floats up, fades and is removed.
 */
public class LoveLayout extends FrameLayout {

    public LoveLayout(Context context) {
        super(context);
    }

    public LoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds a new heart, so quick repeated likes float several hearts at once.
     */
    public void addLoveView() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.icon_live_heart);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Moving up by the layout's full height takes a heart from the bottom edge to the top
        // while it fades over 1500 ms. For example, a 600 px layout moves it by -600. Removing it
        // at the end keeps the child count from growing with every like.
        heart.animate().translationY(-getHeight()).alpha(0f).setDuration(1500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(heart);
                    }
                });
    }
}
