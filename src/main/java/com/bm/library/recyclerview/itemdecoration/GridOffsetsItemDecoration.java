/*
 * Adds top spacing between grid rows based on item position. getItemOffsets runs for each child
 * during layout, taking the span count from the layout manager and the offset last given to
 * setVerticalItemOffsets.
 */
package com.bm.library.recyclerview.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the rows of a grid: each row after the first is moved down by the vertical offset.
 * The orientation is that of the grid (1 = vertical).
 */
public class GridOffsetsItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private int mVerticalItemOffsets;

    public GridOffsetsItemDecoration(int orientation) {
        this.mOrientation = orientation;
    }

    public void setVerticalItemOffsets(int verticalItemOffsets) {
        this.mVerticalItemOffsets = verticalItemOffsets;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Any other layout manager counts as one column, so every item except the first is offset.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        // Assumes one span per item. With 3 spans, positions 0 to 2 form the first row and get no
        // offset, and positions 3 and up get the top offset. A view without an adapter position
        // gives -1 and no offset, and a horizontal orientation sets no offsets at all.
        if (mOrientation == RecyclerView.VERTICAL && position >= spanCount) {
            outRect.top = mVerticalItemOffsets;
        }
    }
}
