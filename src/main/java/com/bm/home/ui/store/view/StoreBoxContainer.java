/*
 * Places its children at absolute positions recorded through setChildPosition, pairing the i-th
 * recorded x and y with the i-th child. Positions must therefore be recorded in the order children
 * are added, and before layout runs, or the list lookup throws. setReLayout(false) skips placement
 * so existing children keep their places; StoreBoxView sets it just before removing itself.
 * releaseView empties the children and both position lists together.
 */
package com.bm.home.ui.store.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bm.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreBoxContainer extends RelativeLayout {
    /**
     * Parallel lists indexed by child position; setChildPosition always grows both by one.
     */
    private List<Integer> mListX = new ArrayList<>();
    private List<Integer> mListY = new ArrayList<>();
    private boolean mIsReLayout = true;

    public StoreBoxContainer(Context context) {
        super(context);
    }

    public StoreBoxContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreBoxContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //记录子View的位置
    public void setChildPosition(int x, int y) {
        mListX.add(x);
        mListY.add(y);
    }

    public void setReLayout(boolean isReLayout) {
        mIsReLayout = isReLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After RelativeLayout measures, each child is measured again with the container's own
        // specs, which sets the sizes that onLayout reads.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //测量子控件
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // When relayout is off, the previous placement stays. Otherwise, after a child is removed
        // the indices shift, and each later child would move to the previous child's recorded
        // spot.
        if (!mIsReLayout) {
            LogUtil.e("StoreBoxView", "不需重新摆放");
            return;
        }
        LogUtil.e("StoreBoxView", "摆放View");
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            //摆放子控件的位置
            if (child.getVisibility() != GONE) {
                // A child recorded at (40, 80) with a measured size of 100 by 60 spans 40 to 140
                // across and 80 to 140 down. GONE children are not placed but still take up their
                // index.
                child.layout(mListX.get(i), mListY.get(i), mListX.get(i) + width, mListY.get(i) + height);
            }
        }

    }

    /**
     * 释放子View动画
     */
    public void releaseView() {
        int count = getChildCount();
        // 倒序遍历，移除子View时不会跳过后面的子View
        for (int i = count - 1; i >= 0; i--) {
            View view = getChildAt(i);
            if (view == null) {
                continue;
            }
            if (view instanceof StoreBoxView) {
                ObjectAnimator animator = ((StoreBoxView) view).getFloatAnimator();
                if (animator != null) {
                    // Cancels the endless float animator so it no longer drives a view being
                    // removed.
                    animator.cancel();
                }
            }
            removeView(view);
        }
        // The recorded positions go with their children, so boxes added later take their own.
        mListX.clear();
        mListY.clear();
    }
}
