/*
 * Gives a view a pressed look by shrinking it to 90% on touch down and restoring full size on up
 * or cancel. A release that lands inside the view's bounds calls onTouchUp, which subclasses
 * implement as the click.
 */
package org.dorretro.ym.common.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时把View缩小一点，抬起时复原，并在手指抬起于View内时回调onTouchUp(当作点击)。
 */
public abstract class ZoomTouch implements View.OnTouchListener {

    private static final float PRESSED_SCALE = 0.9f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setScaleX(PRESSED_SCALE);
                v.setScaleY(PRESSED_SCALE);
                break;
            case MotionEvent.ACTION_UP:
                v.setScaleX(1f);
                v.setScaleY(1f);
                // Event coordinates are relative to the view, so a release at x = -5 or past
                // getWidth() counts as sliding off and fires nothing.
                if (event.getX() >= 0 && event.getX() <= v.getWidth()
                        && event.getY() >= 0 && event.getY() <= v.getHeight()) {
                    onTouchUp(v);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                v.setScaleX(1f);
                v.setScaleY(1f);
                break;
            default:
                break;
        }
        // Returning true consumes every event, down included, so this listener keeps getting the
        // gesture and the view's own click handling does not run.
        return true;
    }

    public abstract void onTouchUp(View view);
}
