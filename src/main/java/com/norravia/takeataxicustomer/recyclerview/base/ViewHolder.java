/*
 * Wraps a list row and caches child views by id in a SparseArray, so repeated binds skip
 * findViewById. setText returns the holder, so calls can be chained.
 */
package com.norravia.takeataxicustomer.recyclerview.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * A list row: its views looked up once by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getConvertView() {
        return itemView;
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // The lookup runs only on a cache miss. A null result is stored too, but it reads as a
            // miss, so a missing id is searched for again each time.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a view of the wrong type fails with ClassCastException where
        // the caller uses it.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        // The id must belong to a TextView in this row.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}
