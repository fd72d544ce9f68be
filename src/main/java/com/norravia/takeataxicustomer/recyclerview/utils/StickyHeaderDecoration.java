/*
 * Draws a header for each group of rows that share a non-negative header id. getItemOffsets makes
 * room above the first row of each group. onDrawOver then paints headers over the rows, including
 * one for whichever row is at the top, so that header sticks. Header views come from the adapter
 * once per id and are measured and cached here.
 */
package com.norravia.takeataxicustomer.recyclerview.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a header above the first row of each group (rows with the same header id; -1 has none),
 * the top one kept in place while its group scrolls.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    public static final long NO_HEADER_ID = -1L;

    public interface IStickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
        long getHeaderId(int position);

        T onCreateHeaderViewHolder(ViewGroup parent);

        void onBindHeaderViewHolder(T viewholder, int position);
    }

    private final IStickyHeaderAdapter adapter;
    /**
     * Each header id is created, bound and laid out only once. If the adapter later changes the
     * header's data under the same id, the cached header does not show it.
     */
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    public StickyHeaderDecoration(IStickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    private boolean hasHeader(int position) {
        // A header belongs to a row whose id differs from the row before it. For example, with ids
        // [5, 5, 7], rows 0 and 2 get headers and row 1 does not.
        return position != RecyclerView.NO_POSITION && adapter.getHeaderId(position) != NO_HEADER_ID
                && (position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position));
    }

    private RecyclerView.ViewHolder header(RecyclerView parent, int position) {
        long key = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(key);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            View view = holder.itemView;
            // The header is measured to the list's full width with a free height. It is then laid
            // out at 0,0 so that drawing only needs a canvas translation.
            int width = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(width, height);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            headers.put(key, holder);
        }
        return holder;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasHeader(position)) {
            // The gap above the row equals the header's height, so the header drawn later fits in
            // it.
            outRect.top = header(parent, position).itemView.getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || adapter.getHeaderId(position) == NO_HEADER_ID) {
                continue;
            }
            // Child 0 is the top visible row, so its group's header is drawn even in the middle of
            // the group, which is what keeps it pinned.
            if (i == 0 || hasHeader(position)) {
                View header = header(parent, position).itemView;
                // For example, with a 40 px header and a row top of 200, the header is drawn at
                // 160. When the top row starts at −100, max(0, −140) keeps the header at 0.
                int top = Math.max(0, child.getTop() - header.getHeight());
                canvas.save();
                canvas.translate(0, top);
                header.draw(canvas);
                canvas.restore();
            }
        }
    }
}
