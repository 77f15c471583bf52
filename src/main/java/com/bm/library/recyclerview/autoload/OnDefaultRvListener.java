/*
 * Scroll listener base whose two callbacks only forward to RecyclerView.OnScrollListener. Being
 * abstract, it is used through subclasses, which override the callbacks they need.
 */
package com.bm.library.recyclerview.autoload;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OnDefaultRvListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
