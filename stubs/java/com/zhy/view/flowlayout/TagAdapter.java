// Replacement for flowlayout (stubs/: no registry serves it).
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Replacement for flowlayout's TagAdapter: gives a TagFlowLayout one view per item of the list
 * (which it keeps, so changes made to the list show after notifyDataChanged) and says which items
 * start selected.
 */
public abstract class TagAdapter<T> {
    private final List<T> data;
    private Runnable onDataChanged;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Whether the item starts selected when the tags are built. */
    public boolean setSelected(int position, T t) {
        return false;
    }

    /** Rebuilds the tags of the layout this adapter is set on. */
    public void notifyDataChanged() {
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    int getCount() {
        return data == null ? 0 : data.size();
    }

    T getItem(int position) {
        return data.get(position);
    }

    void setOnDataChanged(Runnable onDataChanged) {
        this.onDataChanged = onDataChanged;
    }
}
