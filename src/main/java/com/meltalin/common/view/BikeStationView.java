/*
 * Compound view showing one bike-share station: its name, a row of icons with one per available
 * bike followed by one per open dock, and counts with plural labels. The constructors chain to the
 * three-argument form. That form inflates the layout into this view and looks up the child views
 * once, and setStation then fills them.
 */
package com.meltalin.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.starboardland.cta.R;

public class BikeStationView extends LinearLayout {

    private TextView stationNameView;
    private TextView bikeCountView;
    private TextView bikeLabelView;
    private TextView dockCountView;
    private TextView dockLabelView;
    private ViewGroup bikeRack;

    public BikeStationView(Context context) {
        this(context, null);
    }

    public BikeStationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BikeStationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.divvy_station, this);

        stationNameView = (TextView) findViewById(R.id.stationName);
        bikeCountView = (TextView) findViewById(R.id.availableBikeCount);
        bikeLabelView = (TextView) findViewById(R.id.availableBikeLabel);
        dockCountView = (TextView) findViewById(R.id.availableDockCount);
        dockLabelView = (TextView) findViewById(R.id.availableDockLabel);
        bikeRack = (ViewGroup) findViewById(R.id.bikeRack);
    }

    /**
     * Icons are appended to whatever bikeRack already holds, while the name and count texts are
     * overwritten. Example: 2 bikes and 3 docks add 2 available icons then 3 unavailable ones, and
     * set the counts "2" and "3".
     */
    public void setStation(String stationName, int availableBikeCount, int availableDockCount) {
        stationNameView.setText(stationName);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < availableBikeCount; i++) {
            inflater.inflate(R.layout.available_divvy, bikeRack);
        }

        for (int i = 0; i < availableDockCount; i++) {
            inflater.inflate(R.layout.unavailable_divvy, bikeRack);
        }

        Resources res = getContext().getResources();

        bikeCountView.setText(String.valueOf(availableBikeCount));
        dockCountView.setText(String.valueOf(availableDockCount));
        // getQuantityString picks the plural form for the current locale from the count, such as
        // the singular form for 1 in English.
        bikeLabelView.setText(res.getQuantityString(R.plurals.bikes, availableBikeCount));
        dockLabelView.setText(res.getQuantityString(R.plurals.docks, availableDockCount));
    }

}
