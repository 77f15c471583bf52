/*
 * Draws a semicircular progress gauge: a background arc sweeping 170 degrees over the top half of
 * an ellipse, and a second arc over the same path whose sweep is mCurrentStep divided by mStepMax
 * of those 170 degrees. The constructor reads the colors, stroke width and text settings from XML
 * attributes, falling back to the field defaults, and builds the paints from them. onMeasure makes
 * the view roughly half as tall as it is wide, and onDraw stretches the arc rectangle to twice the
 * view height so that only the upper half is visible. setCurrentStep triggers a redraw and
 * setStepMax does not, so callers should set the maximum first. While the maximum is 0, only the
 * background arc is drawn.
 */
package com.bm.learn.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bm.learn.R;

public class LearnProgressView extends View {
    /*------------------------------ 用户自定义属性 ------------------------------*/
    /** 外部圆弧的颜色*/
    private int mOuterColor=Color.RED;
    /**内部圆弧的颜色*/
    private int mInnerColor=Color.BLUE;
    /**圆弧的宽度*/
    private int mBorderWidth=20;
    /**文字的大小*/
    private int mTextSize=30;
    /**文字的颜色*/
    private int mTextColor=Color.BLUE;
    /*----------------------- 本地其他私有成员 -----------------------*/
    /**外部圆弧画笔*/
    private Paint mOutPaint;
    /**内部圆弧画笔*/
    private Paint mInnerPaint;
    /**文字画笔*/
    private Paint mTextPaint;
    /**
     * A value of 0 means no progress arc is drawn, which also keeps onDraw from dividing by zero.
     */
    private float mStepMax=0;
    private float mCurrentStep=0;

    public LearnProgressView(Context context) {
        this(context,null);
    }

    public LearnProgressView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public LearnProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取我们自定义的属性
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.LearnProgressView);
        mOuterColor=typedArray.getColor(R.styleable.LearnProgressView_outerColor,mOuterColor);
        mInnerColor=typedArray.getColor(R.styleable.LearnProgressView_innerColor,mInnerColor);
        // getDimension gives float pixels and the cast truncates them; the text size uses
        // getDimensionPixelSize, which rounds to whole pixels.
        mBorderWidth= (int) typedArray.getDimension(R.styleable.LearnProgressView_borderWidth,mBorderWidth);
        mTextSize=typedArray.getDimensionPixelSize(R.styleable.LearnProgressView_progressTextSize,mTextSize);
        mTextColor=typedArray.getColor(R.styleable.LearnProgressView_progressTextColor,mTextColor);
        // Recycled only after all attributes have been read, since the TypedArray may not be used
        // afterwards.
        typedArray.recycle();//回收
        //获取画笔
        mOutPaint=new Paint();
        mOutPaint.setAntiAlias(true);//设置抗锯齿效果
        mOutPaint.setStrokeWidth(mBorderWidth);//设置画笔宽度
        mOutPaint.setColor(mOuterColor);
        mOutPaint.setStrokeCap(Paint.Cap.ROUND);//画笔末端样式
        mOutPaint.setStyle(Paint.Style.STROKE);//设置中空
        //获取画笔
        mInnerPaint=new Paint();
        mInnerPaint.setAntiAlias(true);//设置抗锯齿效果
        mInnerPaint.setStrokeWidth(mBorderWidth);//设置画笔宽度
        mInnerPaint.setColor(mInnerColor);
        mInnerPaint.setStrokeCap(Paint.Cap.ROUND);//画笔末端样式
        mInnerPaint.setStyle(Paint.Style.STROKE);//设置中空
        //获取画笔
        mTextPaint=new Paint();
        mTextPaint.setAntiAlias(true);//设置抗锯齿
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
    }

    /**
     * 确定控件的宽高：宽取宽高约束中的较小值，高为宽的一半加上半个圆弧宽度。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        int widthSize=MeasureSpec.getSize(widthMeasureSpec);
        int heightSize=MeasureSpec.getSize(heightMeasureSpec);
        int width=Math.min(widthSize,heightSize);
        // Example: constraints of 400 by 300 with a border of 20 give width min(400, 300) = 300
        // and height 300/2 + 20/2 = 160; the extra half border leaves room for the rounded stroke
        // ends at the bottom.
        setMeasuredDimension(width, width/2+mBorderWidth/2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制外部圆弧
        RectF rect=new RectF(mBorderWidth/2,mBorderWidth/2,getWidth()-mBorderWidth/2,getHeight()*2-mBorderWidth/2);//内接矩形；
        // Starting at 185 degrees and sweeping 170 leaves a 5 degree gap at each end of the top
        // half, so the arc runs from just above the left side to 355 degrees.
        canvas.drawArc(rect,180+5f, 170f, false, mOutPaint);//直接在onDraw中画圆弧
        if(mStepMax==0){
            return;
        }
        //绘制进度圆弧
        float progress=mCurrentStep/mStepMax;
        canvas.drawArc(rect,180+5f,170f*progress, false, mInnerPaint);//直接在onDraw中画圆弧
    }

    public synchronized void setStepMax(float mStepMax) {
        // Does not redraw; the new maximum shows on the next draw, such as the one setCurrentStep
        // requests.
        this.mStepMax = mStepMax;
    }

    public synchronized void setCurrentStep(float mCurrentStep) {
        this.mCurrentStep = mCurrentStep;
        // Schedules onDraw so the progress arc reflects the new step.
        invalidate();
    }
}
