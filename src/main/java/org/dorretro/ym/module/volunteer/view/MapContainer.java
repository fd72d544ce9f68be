package org.dorretro.ym.module.volunteer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds a post's map inside a scrolling screen or list: while a finger is on the map, the scrolling parents leave
 * the touch to it, so a drag moves the map and not the page.
 */
public class MapContainer extends FrameLayout {

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean down = ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_CANCEL;
        getParent().requestDisallowInterceptTouchEvent(down);
        return false;
    }
}
