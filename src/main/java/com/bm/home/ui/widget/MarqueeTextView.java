/*
 * Scrolls one line of text leftward by drawing it itself on each frame, on top of what the
 * superclass draws. initScrollTextView measures the text and sets the start, limit and reset
 * offsets. startScroll and stopScroll toggle a flag and redraw. While the flag is on, each onDraw
 * paints at the current offset, advances it by sudu and invalidates again, so scrolling goes on
 * for as long as frames are drawn.
 */
package com.bm.home.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.bm.library.utils.LogUtil;

/**
 * Draws its own scrolling text over the normal text. initScrollTextView must run before
 * startScroll, since paint stays null until then.
 */
public class MarqueeTextView extends AppCompatTextView
{
    private float textLength;//文本长度;

    private float viewWidth;

    private float tx;//滚动偏移量;

    private float ty; //文字基线y坐标

    private float temp_tx1 ; //绘制位置的参考起点

    private float temp_tx2 ; //偏移量上限，超出后复位

    private boolean isStarting = false;

    private Paint paint = null; // 绘图样式

    private String text = ""; // 绘制文本

    private float sudu; // 滚动速度

    public MarqueeTextView(Context context)
    {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        textLength = 0F;
        viewWidth = 0F;
        tx = 0F;
        ty = 0F;
        temp_tx1 = 0F;
        temp_tx2 = 15F;
        isStarting = false;
        paint = null;
    }

    public String getMarqueeText()
    {
        return text;
    }

    public void initScrollTextView(WindowManager wm , String text , float sudu)
    {
        this.paint = this.getPaint();
        this.text = text;
        this.sudu = sudu;
        textLength = paint.measureText(text);
        viewWidth = this.getWidth();
        // getWidth() is 0 before layout, so the display width is used instead.
        if (viewWidth == 0){
            viewWidth =wm.getDefaultDisplay().getWidth();

        }
        // The draw x is temp_tx1 - tx, so these values start the text at x 0; e.g. viewWidth 1000
        // and textLength 200 give tx = temp_tx1 = 1200 and a limit of 1400.
        tx = viewWidth + textLength;
        temp_tx1 = viewWidth + textLength;
        temp_tx2 = viewWidth + textLength * 2;
    }

    public void startScroll()
    {
        isStarting = true;
        this.invalidate();
    }

    public void stopScroll()
    {
        isStarting = false;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (isStarting)
        {
            // 计算文字基线位置
            if (ty<=0) {
                LogUtil.e("MarqueeTextView","11->"+ty);

                Rect rect = new Rect();
                TextPaint pain=this.getPaint();
                pain.getTextBounds(text, 0, text.length(), rect);
                int x = this.getWidth() / 2;
                int y = rect.width()/2;
                Paint.FontMetricsInt fontMetrics = this.getPaint().getFontMetricsInt();
                int baseLine = ( fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
                ty = this.getHeight() / 2 + baseLine;
                LogUtil.e("MarqueeTextView","12->"+ty);

            }
            canvas.drawText(text, temp_tx1 - tx, ty, paint);
            // sudu is added once per drawn frame, so larger values scroll faster.
            tx += sudu;
            if (tx > temp_tx2)
            {
                // With the numbers above, tx passes 1400 once x drops below -200 and the text has
                // left on the left side; resetting tx to 200 puts x at 1000, just off the right
                // edge.
                tx = textLength;
            }
            // Requests the next frame; without it the text would move one step and stop.
            this.invalidate();
        }
    }
}
