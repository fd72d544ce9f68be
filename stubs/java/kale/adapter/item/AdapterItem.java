// Replacement for the CommonAdapter library (stubs/: no registry serves it).
package kale.adapter.item;

import android.view.View;

/**
 * Replacement for CommonAdapter's item interface: one kind of list row. The adapter inflates
 * getLayoutResId() once per row view, then calls bindViews and setViews once, and handleData each
 * time the row shows an item.
 */
public interface AdapterItem<T> {
    int getLayoutResId();

    void bindViews(View root);

    void setViews();

    void handleData(T t, int position);
}
