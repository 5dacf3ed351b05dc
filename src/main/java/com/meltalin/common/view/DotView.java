/*
 * Round dot view: a black circle with a white circle drawn on top, 4 pixels smaller in radius, so
 * a black ring shows at the edge. onMeasure forces the height to equal the measured width, and
 * onDraw centers both circles in that square.
 */
package com.meltalin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.starboardland.cta.R;

public class DotView extends View {

    Paint fillPaint = new Paint();
    Paint borderPaint;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        fillPaint.setColor(getResources().getColor(R.color.white));
        fillPaint.setAntiAlias(true);

        borderPaint = new Paint();

        borderPaint.setColor(getResources().getColor(R.color.black));
        borderPaint.setAntiAlias(true);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height follows width whatever height the layout asked for. Example: a measured width of
        // 40 gives a 40 by 40 view.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float xCenter = getMeasuredWidth() / 2.f;
        float yCenter = getMeasuredHeight() / 2.f;

        canvas.drawCircle(xCenter, yCenter, xCenter, borderPaint);
        // Example: at width 40 the border circle has radius 20 and the fill radius 16, leaving a
        // 4-pixel black ring.
        canvas.drawCircle(xCenter, yCenter, xCenter - 4, fillPaint);
    }
}
