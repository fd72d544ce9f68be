/*
 * Keeps the view's background from DOWN so that UP and CANCEL can put it back. Each new DOWN
 * refreshes the saved drawable before painting the pressed colour. Pointer actions of a second
 * finger fall to the default branch.
 */
package org.dorretro.ym.common.widget;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时把View的背景变成按下色，抬起时恢复，并在手指抬起于View内时回调onTouchUp(当作点击)。
 */
public abstract class ColorTouch implements View.OnTouchListener {

    private static final int PRESSED_COLOR = 0xFFE0E0E0;
    private Drawable normalBackground;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                normalBackground = v.getBackground();
                v.setBackgroundColor(PRESSED_COLOR);
                break;
            case MotionEvent.ACTION_UP:
                v.setBackground(normalBackground);
                // The bounds are inclusive, and lifting at x = -1 cancels the click.
                if (event.getX() >= 0 && event.getX() <= v.getWidth()
                        && event.getY() >= 0 && event.getY() <= v.getHeight()) {
                    onTouchUp(v);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                v.setBackground(normalBackground);
                break;
            default:
                break;
        }
        // Consuming every event keeps the following UP coming. It also means the view's own
        // onTouchEvent, including its click handling, does not run.
        return true;
    }

    public abstract void onTouchUp(View v);
}
