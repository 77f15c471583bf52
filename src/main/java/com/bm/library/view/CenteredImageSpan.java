/*
 * Draws an image inside text so that its vertical center sits midway between the font's ascent and
 * descent lines. Only draw is overridden, so ImageSpan still measures the space the span takes.
 */
package com.bm.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 居中显示的ImageSpan
 * ImageSpan默认展示在文字底部对齐，此类让图片与文字居中对齐
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CenteredImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // Saving and restoring the canvas keeps the translation from shifting whatever is drawn
        // after this span.
        canvas.save();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Example: baseline y=100, ascent -40 and descent 10 give (110+60)/2=85. A drawable whose
        // bounds bottom is 30 is then moved to 70, so it spans 70 to 100 and is centered on 85.
        int transY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
