/*
 * Adds equal spacing around the items of a grid-laid RecyclerView by working out each item's left,
 * right and top/bottom offsets from its column, so that all columns end up the same width;
 * includeEdge chooses whether the outer border also gets spacing.
 */
package com.bm.imgpicker.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    /**
     * 构造方法参数
     *
     * @param spanCount   的数量，一般在这里就为 GridLayoutManager 的列数
     * @param spacing     item 之间的边距
     * @param includeEdge 是否在四周边缘也留出边距
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // outRect：item 之间的间距；view：item 对应的布局；parent：recyclerView；state：recyclerView 的内部状态
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        if (includeEdge) {
            // The left and right shares are split so that each column loses the same width. With
            // spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right of 30/10, 20/20 and
            // 10/30. That is 40 per column, and each inner gap is 10+20 = 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges the same split gives 0/20, 10/10 and 20/0: 20 per column and 30
            // between neighbours. Only rows after the first get top spacing.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
