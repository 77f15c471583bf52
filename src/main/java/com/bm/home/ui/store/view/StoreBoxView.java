/*
 * Draws a floating box bitmap at its top-left and, once drawn, bobs it up and down. The bobbing is
 * an endlessly repeating translationY animator held in mFloatAnimator, which StoreBoxContainer
 * cancels on release. A separate one-shot animation in doSetAnim moves the view by translation
 * from (startWidth, startHeight) to (endWidth, endHeight) while fading it out, then removes it
 * from its parent. The end point starts from fixed defaults and is changed by setEndPoint and
 * setPosition, so the order of those calls matters.
 */
package com.bm.home.ui.store.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bm.home.R;
import com.bm.library.utils.DensityUtils;
import com.bm.library.utils.LogUtil;

public class StoreBoxView extends View {

    private Bitmap mBitmap;
    private Paint mBitmapPaint;
    /**
     * Translation offsets, not sizes: the collect animation moves the view from the start offsets,
     * both 0, to the end offsets.
     */
    private float startWidth, startHeight;
    private float endWidth, endHeight;

    private int padding = 0;
    private int mIndex =1;
    /**
     * Set on the first collect, so the fly-out runs at most once per view.
     */
    private boolean isCollect =false;

    private ObjectAnimator mFloatAnimator;

    public StoreBoxView(Context context) {
        this(context, null);
    }

    public StoreBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }

    private void initData(Context context) {
        mBitmapPaint = new Paint();
        // Decoded once per view; onDraw draws it unscaled at (0, 0).
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_store_box_floating_img);

        // Default end offsets and the bob amplitude come from DensityUtils.dp2px of 160, 300 and
        // 6.
        endWidth = DensityUtils.dp2px(context,160);
        endHeight = DensityUtils.dp2px(context,300);
        padding = DensityUtils.dp2px(context,6);
        startWidth = 0;
        startHeight = startWidth;
    }

    /**
     * 设置终点位置
     */
    public void setEndPoint(float endWidth, float endHeight) {
        this.endWidth = endWidth;
        this.endHeight = endHeight;
    }

    /**
     * Subtracts the offsets from the current end point instead of replacing it, so each call moves
     * it further and a later setEndPoint discards the result. An end width of 320 with offsetX 40
     * gives 280.
     */
    public void setPosition(int index,float offsetX, float offsetY) {
        this.mIndex =index;
        this.endWidth = endWidth-offsetX;
        this.endHeight = endHeight-offsetY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);

        // This runs on every draw. doRepeatAnim starts the float animator only when none is
        // running, so only one runs per view and a redraw does not restart the bob.
        doRepeatAnim();

        // A new listener is installed on every draw and its onClick does nothing; setting any
        // click listener also makes the view clickable.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    private void doSetAnim(final View v, final int index) {
        if (isCollect) {
            return;
        }
        isCollect = true;
        // The three animators run together for 1500 ms, so the view is fully transparent when it
        // reaches the end point.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(v, "translationX", startWidth, endWidth);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(v, "translationY", startHeight, endHeight);
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX, animatorY,animatorA);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal happens only on a normal end; a cancelled set leaves the view attached.
                releaseView(v,index);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setDuration(1500).start();
    }

    private void releaseView(View view,int index) {
        LogUtil.e("StoreBoxView","点击释放1-》 第"+index+"个View, ->"+view);
        view.clearAnimation();
        ViewParent parent = view.getParent();
        if (parent != null) {
            ViewGroup vg = (ViewGroup) parent;
            if (vg instanceof StoreBoxContainer){
                StoreBoxContainer parentContainer = (StoreBoxContainer) vg;
                // Turning relayout off before removal keeps the remaining boxes in place, because
                // the container matches positions to children by index.
                parentContainer.setReLayout(false);
            }
            vg.removeView(view);
            LogUtil.e("StoreBoxView","点击释放2-》"+null);
        }
    }

    public ObjectAnimator getFloatAnimator(){
        return mFloatAnimator;
    }
    /**
     * 执行循环往返动画
     */
    private void doRepeatAnim() {
        LogUtil.e("StoreBoxView","绘制View");
        // Once cancelled, as StoreBoxContainer.releaseView does, isStarted is false, so a later
        // draw builds a fresh animator.
        if (mFloatAnimator != null && mFloatAnimator.isStarted()) {
            return;
        }
        // Keyframes go from -padding to padding and back. With a padding of 12 pixels, the view
        // moves between 12 above and 12 below its place in each 1500 ms cycle, and REVERSE replays
        // the same symmetric path.
        mFloatAnimator = ObjectAnimator.ofFloat(this, "translationY", -padding, padding, -padding);
        mFloatAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mFloatAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mFloatAnimator.setDuration(1500).start();
    }

}
