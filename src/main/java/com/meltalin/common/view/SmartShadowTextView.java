/*
 * applyRouteShadow resolves the route's color resource and lowers each RGB channel by 50 with a
 * floor of 0. It sets that color as a radius-1 shadow with no offset. clearShadow sets a zero
 * radius and a zero color.
 */
package com.meltalin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.meltalin.chicago.model.CTARoute;

/**
 * Text view that can add a shadow in a darker shade of a route's color
 */
public class SmartShadowTextView extends AppCompatTextView {

    public SmartShadowTextView(Context context) {
        super(context);
    }

    public SmartShadowTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartShadowTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
    }

    public void applyRouteShadow(CTARoute route) {
        int color = ContextCompat.getColor(getContext(), route.getColorRes());
        // Example: a route color of (200, 30, 120) gives a shadow of (150, 0, 70). Color.rgb makes
        // the result fully opaque whatever the route color's alpha.
        int newRed = Math.max(0, Color.red(color) - 50);
        int newBlue = Math.max(0, Color.blue(color) - 50);
        int newGreen = Math.max(0, Color.green(color) - 50);
        setShadowLayer(1, 0, 0, Color.rgb(newRed, newGreen, newBlue));
    }

    public void clearShadow() {
        setShadowLayer(0, 0, 0, 0);
    }
}
