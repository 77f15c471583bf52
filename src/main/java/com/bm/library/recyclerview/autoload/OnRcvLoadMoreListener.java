package com.bm.library.recyclerview.autoload;

import androidx.recyclerview.widget.RecyclerView;

import com.bm.library.utils.LogUtil;

/**
 * Function: 列表加载更多的监听
 */
public abstract class OnRcvLoadMoreListener extends OnDefaultRvListener {
    //提前加载更多的数量
    private int mAheadLoadMoreNum = 6;
    //已经加载时的条数
    private int mLoadPos = 0;
    /**
     * mLoadPos is reset to this value whenever the list is scrolled back to the top.
     */
    private int mDefaultLoadPos = 0;

    public void setDefaultLoadPos(int defaultLoadPos) {
        mDefaultLoadPos = defaultLoadPos;
    }

    /**
     * 滑动前多少个元素自动加载数据
     *
     * @param aheadLoadMoreNum 加载个数
     */
    public void setAheadLoadMoreNum(int aheadLoadMoreNum) {
        mAheadLoadMoreNum = aheadLoadMoreNum;
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (recyclerView == null || recyclerView.getAdapter() == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        int totalItemCount = recyclerView.getAdapter().getItemCount();
        //最后一个可见项位置
        int lastVisibleItemPosition = LayoutManagerHelper.getLastVisibleItemPosition(recyclerView.getLayoutManager());


        // At the top the duplicate guard is cleared, so the same item count can trigger a load
        // again.
        if (LayoutManagerHelper.getFirstVisibleItemPosition(recyclerView.getLayoutManager()) == 0) {
            mLoadPos = mDefaultLoadPos;
        }

        onLastVisibleItemPosition(lastVisibleItemPosition);
        LogUtil.d("OnRcvLoadMoreListener234", ",lastVisibleItemPosition===>" + lastVisibleItemPosition + ",totalItemCount=>" + totalItemCount + ",FirstVisible=>" + LayoutManagerHelper.getFirstVisibleItemPosition(recyclerView.getLayoutManager()));

        // Only downward scrolls trigger loading.
        if (dy > 0 && lastVisibleItemPosition != 0) {
            // At or past the point: with 6 ahead and 20 items it fires once position 13 or a later
            // one is the last visible one, so a fling that skips 13 still fires.
            if (mAheadLoadMoreNum + lastVisibleItemPosition >= totalItemCount - 1) {
                //避免重复加载: once for each item count
                if (mLoadPos == totalItemCount) {
                    return;
                }
                //加载更多
                onAutoLoadMore();
                mLoadPos = totalItemCount;
            }
        }

    }

    public void onLastVisibleItemPosition(int pos) {

    }

    //加载更多
    public abstract void onAutoLoadMore();
}
