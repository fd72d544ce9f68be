/*
 * One kind of list row: its layout id, the items it matches, and how convert binds them.
 */
package com.norravia.takeataxicustomer.recyclerview.base;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
