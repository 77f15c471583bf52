/*
 * Binds the items of a list, all with one layout, to RecyclerView rows. onCreateViewHolder
 * inflates mLayoutId into a BaseViewHolder, and onBindViewHolder passes the holder and item to the
 * subclass's convert. When a click listener is set, it receives the row's current adapter
 * position.
 */
package com.bm.library.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * An adapter over one list of items with one row layout: each row is inflated from layoutId and
 * bound by convert. The adapter keeps the list instance it was given, so callers change that list
 * and call notifyDataSetChanged.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutId;
    private OnItemClickListener mItemClickListener;

    public CommonRecyclerAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.mData = data;
        this.mLayoutId = layoutId;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView adds the row itself, but the parent still supplies
        // the layout params.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        // position is valid only during this bind, so convert should not keep it for later clicks.
        convert(holder, mData.get(position), position);
        // A listener set after rows are bound reaches them only when they are bound again.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects inserts and removals made
                    // since binding; it is RecyclerView.NO_POSITION (-1) while the row is pending
                    // removal.
                    mItemClickListener.onItemClick(holder.getBindingAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, but clearData and addDataAll need a list.
        return mData == null ? 0 : mData.size();
    }

    public abstract void convert(BaseViewHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void clearData(boolean notify) {
        mData.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void addDataAll(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }
}
