/*
 * Caches a row's child views by id, so binding the same holder again skips findViewById; the
 * setters return the holder so calls can chain.
 */
package com.bm.library.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of CommonRecyclerAdapter: finds each child view once and keeps it.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id. One holder is reused for many items, so the cache lasts as long as the row
     * view.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // An id not in the row gives null from findViewById. That null is stored, but the next
        // call looks again, because get cannot tell it from a miss.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setViewVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    /** Sets the image of an ImageView from a drawable resource id. */
    public BaseViewHolder setImageDrawable(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /** A drawable on the left of a TextView; 0 clears it. */
    public BaseViewHolder setDrawableLeft(int viewId, int resId) {
        return setDrawables(viewId, resId, 0, 0, 0);
    }

    public BaseViewHolder setDrawables(int viewId, int left, int top, int right, int bottom) {
        TextView view = getView(viewId);
        // The arguments are drawable resource ids; 0 leaves that side without a drawable.
        view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }
}
