package org.dorretro.ym.module.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.dorretro.ym.module.news.adapter.OnDemandDragAdapter;

/**
 * 栏目调整的网格: a long press picks up a channel and lifting the finger on another one puts it
 * there (OnDemandDragAdapter.exchange). Channels the adapter shows disabled stay where they are.
 */
public class OnDemandDragGridView extends GridView {
    private int dragPosition = INVALID_POSITION;

    public OnDemandDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener((parent, view, position, id) -> {
            if (!view.isEnabled()) {
                return false;
            }
            dragPosition = position;
            view.setSelected(true);
            return true;
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int dropPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            View target = getChildAt(dropPosition - getFirstVisiblePosition());
            if (dropPosition != INVALID_POSITION && dropPosition != dragPosition
                    && target != null && target.isEnabled()) {
                // No floating copy is drawn here, so the dropped channel shows in its new place at once.
                ((OnDemandDragAdapter) getAdapter()).setShowDropItem(true);
                ((OnDemandDragAdapter) getAdapter()).exchange(dragPosition, dropPosition);
            } else {
                ((OnDemandDragAdapter) getAdapter()).notifyDataSetChanged();
            }
            dragPosition = INVALID_POSITION;
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            dragPosition = INVALID_POSITION;
        }
        return true;
    }
}
