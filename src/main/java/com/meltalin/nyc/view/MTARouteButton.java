/*
 * Custom view that draws a route name as white text on a filled circle ringed by a light gray
 * border. Fill color and name come from styled XML attributes, and setRouteName replaces the name
 * and redraws. Measuring forces a square so the circle fits.
 */
package com.meltalin.nyc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.starboardland.cta.R;

public class MTARouteButton extends View {

    private final Paint fillPaint;
    private final Paint borderPaint;
    private final Paint textPaint;
    private Rect textBounds = new Rect();
    private String routeName;

    public MTARouteButton(Context context) {
        this(context, null);
    }

    public MTARouteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MTARouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.MTARouteButton, 0, 0);
        // A missing fill attribute yields 0, a fully transparent color.
        final int fill = typedArray.getColor(R.styleable.MTARouteButton_routeFillColor, 0);
        routeName = typedArray.getString(R.styleable.MTARouteButton_routeName);
        // Recycled only after both attributes are read, since a recycled TypedArray must not be
        // used again.
        typedArray.recycle();

        fillPaint = new Paint();
        fillPaint.setColor(fill);
        fillPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(R.color.lightGray));
        borderPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sets height to the measured width, making the view square whatever height its parent
        // offered.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer division: a 400px view gets a 2px border, but any view under 200px gets 0, so
        // the fill circle covers the border.
        int borderThickness = getMeasuredHeight() / 200;
        float radius = getMeasuredWidth() / 2.0f;
        float cx = getMeasuredWidth() / 2.0f;
        float cy = getMeasuredHeight() / 2.0f;
        canvas.drawCircle(cx, cy, radius, borderPaint);
        canvas.drawCircle(cx, cy, radius - borderThickness, fillPaint);
        textPaint.setTextSize(getMeasuredHeight() / 1.5f);
        // Only the first character sets the text height, so routeName needs at least one
        // character; the width below still measures the whole name.
        textPaint.getTextBounds(routeName, 0, 1, textBounds);
        float centerX = cx - textPaint.measureText(routeName) / 2.0f;
        // Text is drawn from its baseline, so shifting it down by half the glyph height centers it
        // vertically.
        float centerY = cy + textBounds.height() / 2.0f;
        canvas.drawText(routeName, centerX, centerY, textPaint);
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
        invalidate();
    }
}
