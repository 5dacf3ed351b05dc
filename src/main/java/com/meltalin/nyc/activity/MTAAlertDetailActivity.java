package com.meltalin.nyc.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.meltalin.common.activity.BaseActivity;
import com.meltalin.nyc.model.ServiceStatus;
import com.starboardland.cta.R;

public class MTAAlertDetailActivity extends BaseActivity {
    /**
     * Must be set before this activity starts. It is read only in onCreate.
     */
    public static ServiceStatus alert;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mta_alert_detail_activity);

        WebView alertText = (WebView)findViewById(R.id.alertText);
        Bundle extras = getIntent().getExtras();
        String routeId = extras.getString("extraRouteGroupKey");

        // Without the route group key nothing is loaded. When the key is present, it must exist in
        // the alert's route groups.
        if (routeId != null) {
            String desc =
                    alert.getService().getSubway().findLine(routeId).getText();

            alertText.loadData(desc, null, null);
        }
    }
}
