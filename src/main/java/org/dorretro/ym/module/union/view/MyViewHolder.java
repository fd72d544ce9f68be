/*
 * Because the cache lives in the item view's tag, that tag must hold nothing else or the cast
 * fails. The child is cast unchecked to the caller's T, so a wrong type fails only at the caller.
 */
package org.dorretro.ym.module.union.view;

import android.util.SparseArray;
import android.view.View;

/**
 * Adapter里复用的ViewHolder：按id找子View并缓存在item View的tag里。
 */
public class MyViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
