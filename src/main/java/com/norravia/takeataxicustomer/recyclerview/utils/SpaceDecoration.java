/*
 * Adds space vertically above rows and, when edges are on, also above the first row and below the
 * last row.
 */
package com.norravia.takeataxicustomer.recyclerview.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space between the rows of a vertical list, and at its ends unless told otherwise.
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private boolean paddingEdgeSide = true;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        this.paddingEdgeSide = paddingEdgeSide;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // For example, with space 16 and edges off, row 0 gets no top offset and every later row
        // gets 16. With edges on, every row gets 16 on top and the last row also gets 16 below.
        if (position > 0 || paddingEdgeSide) {
            outRect.top = space;
        }
        if (paddingEdgeSide && position == state.getItemCount() - 1) {
            outRect.bottom = space;
        }
    }
}
