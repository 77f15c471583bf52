/*
 * Tracks a forward page index and a backward-loading page counter, which never exceeds the forward
 * index or drops below 1; reset sets both to 1.
 */
package com.bm.library.recyclerview.autoload;

public class PageIndexListener {
    private int mPageIndex = 1;
    //向前加载的页数
    private int mPageIndexPrev = 1;

    public void resetPageIndex() {
        mPageIndex = 1;
        mPageIndexPrev = 1;
    }

    public void addPageIndex() {
        mPageIndex++;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    //是否需要加载前置数据
    public boolean isLoadMoreData() {
        // The counter advances first and is capped afterwards: with page 3 and prev 1, calls
        // return true (2), true (3), then false with prev held at 3.
        mPageIndexPrev++;
        if (mPageIndexPrev > mPageIndex) {
            mPageIndexPrev = mPageIndex;
            return false;
        }
        return true;
    }

    public int getPageIndexPrev() {
        return mPageIndexPrev;
    }

    //前置页数减1
    public void reducePageIndexPrev() {
        if (mPageIndexPrev <= 1) {
            mPageIndexPrev = 1;
            return;
        }

        mPageIndexPrev--;
    }
}
