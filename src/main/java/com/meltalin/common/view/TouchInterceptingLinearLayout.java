/*
 * Layout that, on the down event starting each touch gesture, asks its parent not to intercept the
 * gesture's events, so scrolling ancestors leave the touches to this layout and its children. Its
 * own intercept decision still comes from LinearLayout.
 */
package com.meltalin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.LinearLayout;

public class TouchInterceptingLinearLayout extends LinearLayout {
    public TouchInterceptingLinearLayout(Context context) {
        super(context);
    }

    public TouchInterceptingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        if(event.getAction() == MotionEvent.ACTION_DOWN && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }
}
