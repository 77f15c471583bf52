/*
 * Reads the first or last visible adapter position from a RecyclerView layout manager. It returns
 * -1 for managers that are neither linear (grids included, since GridLayoutManager extends
 * LinearLayoutManager) nor staggered. Both public methods share one staggered-grid helper.
 */
package com.bm.library.recyclerview.autoload;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.Arrays;

/**
 * Function: 布局管理相关的Helper类
 */
public class LayoutManagerHelper {

    public static int getFirstVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        int pos = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            pos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            pos = findStaggeredGridItemPosition(((StaggeredGridLayoutManager) layoutManager), true);
        }
        return pos;

    }


    public static int getLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        int pos = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            pos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            pos = findStaggeredGridItemPosition(((StaggeredGridLayoutManager) layoutManager), false);
        }
        return pos;
    }

    private static int findStaggeredGridItemPosition(StaggeredGridLayoutManager layoutManager, boolean isFirstVisible) {
        // One slot per span, because the staggered find methods fill one position per span.
        int[] positions = new int[layoutManager.getSpanCount()];
        if (isFirstVisible) {
            layoutManager.findFirstVisibleItemPositions(positions);
            // After an ascending sort, index 0 holds the smallest span position, so spans {7,5}
            // give 5 as the first visible.
            Arrays.sort(positions);
            return positions[0];
        }
        layoutManager.findLastVisibleItemPositions(positions);
        // The last sorted entry is the largest, so spans {12,14} give 14 as the last visible.
        Arrays.sort(positions);
        return positions[positions.length - 1];
    }

}
