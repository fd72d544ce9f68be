// Replacement for flowlayout (stubs/: no registry serves it).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Replacement for flowlayout's TagFlowLayout: a FlowLayout of the adapter's tag views. A tap
 * toggles the tag's selected state (View.setSelected), keeping at most maxSelectCount tags
 * selected (-1: no limit; 1: the tapped tag replaces the selected one), then tells the listener.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private int maxSelectCount = -1;
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(this::buildTags);
        buildTags();
    }

    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    private void buildTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            final View tag = adapter.getView(this, i, item);
            tag.setSelected(adapter.setSelected(i, item));
            final int position = i;
            tag.setOnClickListener(v -> onTagClicked(tag, position));
            addView(tag);
        }
    }

    private void onTagClicked(View tag, int position) {
        if (tag.isSelected()) {
            tag.setSelected(false);
        } else if (maxSelectCount == 1) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
            tag.setSelected(true);
        } else if (maxSelectCount < 0 || selectedCount() < maxSelectCount) {
            tag.setSelected(true);
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tag, position, this);
        }
    }

    private int selectedCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                count++;
            }
        }
        return count;
    }
}
