/*
 * Reduces MultiItemTypeAdapter to the single-layout case. It registers one delegate that accepts
 * every item, inflates layoutId and forwards binding to the subclass's convert.
 */
package com.norravia.takeataxicustomer.recyclerview;

import android.content.Context;

import com.norravia.takeataxicustomer.recyclerview.base.ItemViewDelegate;
import com.norravia.takeataxicustomer.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * An adapter whose rows all come from one layout, filled by convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Accepting every item makes this the only delegate, so every row gets view type
                // 0.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                // Hands binding to the subclass method; the outer instance has to be named
                // explicitly because the anonymous delegate declares its own convert.
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
