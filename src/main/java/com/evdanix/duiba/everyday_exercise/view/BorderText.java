/*
 * TextView that draws a one-pixel gray rectangle outline over its own bounds after the normal text
 * drawing.
 */
package com.evdanix.duiba.everyday_exercise.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 边框字体
 */
public class BorderText extends TextView {
    /**
     * This is the only constructor, so the view can be inflated from XML but has no
     * single-argument constructor.
     */
    public BorderText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        // Right and bottom stop at size minus one so the stroke lands on the last pixel row and
        // column and is not clipped.
        canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
    }
}
