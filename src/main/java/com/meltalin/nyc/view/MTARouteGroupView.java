package com.meltalin.nyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltalin.common.model.simple.SimpleRoute;
import com.meltalin.nyc.model.MTARoute;
import com.starboardland.cta.R;

import java.util.Collections;
import java.util.List;

public class MTARouteGroupView extends LinearLayout {

    public MTARouteGroupView(Context context) {
        this(context, null);
    }

    public MTARouteGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MTARouteGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Rebuilds the row with one icon per other route in sorted order. The caller's list is
     * changed: currentRoute is removed and the rest sorted in place.
     */
    public void addOtherRoutes(List<SimpleRoute> otherRoutes, SimpleRoute currentRoute) {
        removeAllViews();
        otherRoutes.remove(currentRoute);
        Collections.sort(otherRoutes);
        for (SimpleRoute route : otherRoutes) {
            // Also skips any route sharing currentRoute's code, since remove only drops entries
            // equal to currentRoute.
            if (route.getCode().equals(currentRoute.getCode())) {
                continue;
            }
            ImageView imageView = (ImageView) LayoutInflater.from(getContext())
                    .inflate(R.layout.mta_route_circle, this, false);
            imageView.setImageResource(MTARoute.fromCode(route.getCode()).getBulletResource());
            addView(imageView);
        }
    }
}
