/*
 * Puts HeaderAdapter in front of any adapter that is set, joined by a ConcatAdapter, so header
 * views take the first positions and the adapter's rows follow. The one HeaderAdapter lives as
 * long as the view, so headers survive a change of adapter.
 */
package com.bm.library.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows header views above its adapter's rows. Headers may be added before or
 * after setAdapter.
 */
public class WrapRecyclerView extends RecyclerView {
    private final HeaderAdapter mHeaderAdapter = new HeaderAdapter();

    public WrapRecyclerView(@NonNull Context context) {
        super(context);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // By default ConcatAdapter keeps each adapter's view types apart, so header types 0, 1,
        // ... do not clash with the wrapped adapter's own. getAdapter then returns the
        // ConcatAdapter, not the adapter passed in.
        super.setAdapter(adapter == null ? null : new ConcatAdapter(mHeaderAdapter, adapter));
    }

    public void addHeaderView(View view) {
        mHeaderAdapter.mHeaders.add(view);
        // Inserting at the last index lets an attached ConcatAdapter show the new header without
        // rebinding the rows below it.
        mHeaderAdapter.notifyItemInserted(mHeaderAdapter.mHeaders.size() - 1);
    }

    private static class HeaderAdapter extends Adapter<ViewHolder> {
        private final List<View> mHeaders = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            // Each header is its own view type, so onCreateViewHolder receives the header index as
            // viewType and each view belongs to exactly one holder.
            return position;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View header = mHeaders.get(viewType);
            if (header.getLayoutParams() == null) {
                // A header without layout params spans the list's width and sizes its height to
                // its content; LayoutParams here is RecyclerView.LayoutParams.
                header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(header) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return mHeaders.size();
        }
    }
}
