/*
 * Callback that CommonRecyclerAdapter calls for a clicked row.
 */
package com.bm.library.recyclerview;

/**
 * A row of a CommonRecyclerAdapter was clicked; position is the adapter index.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
