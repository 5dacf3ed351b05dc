package com.meltalin.nyc.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.meltalin.common.activity.BaseActivity;
import com.meltalin.nyc.model.ServiceStatus;
import com.starboardland.cta.R;

public class MTAAlertDetailActivity extends BaseActivity {
    /**
     * Set before this activity starts and read only in onCreate; null in a new process.
     */
    public static ServiceStatus alert;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mta_alert_detail_activity);

        WebView alertText = (WebView)findViewById(R.id.alertText);
        Bundle extras = getIntent().getExtras();
        String routeId = extras.getString("extraRouteGroupKey");

        // Without the route group key, or without the alert (as when the screen is restored in a
        // new process), nothing is loaded. When the key is present, it must exist in the alert's
        // route groups.
        if (routeId != null && alert != null) {
            String desc =
                    alert.getService().getSubway().findLine(routeId).getText();

            alertText.loadData(desc, null, null);
        }
    }
}
