/*
 * Adds a license badge to the shared about screen: after the parent's onCreate, it unhides the
 * license container and shows the dark or light MTA image to match the current theme.
 */
package com.meltalin.nyc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meltalin.common.activity.AboutActivity;
import com.starboardland.cta.R;

public class MTAAboutActivity extends AboutActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.licenseContainer).setVisibility(View.VISIBLE);
        ImageView licenseImage = (ImageView)findViewById(R.id.licenseBadge);

        if (isDarkThemeEnabled()) {
            licenseImage.setImageResource(R.drawable.mta_dark);
        } else {
            licenseImage.setImageResource(R.drawable.mta_light);
        }
    }
}
