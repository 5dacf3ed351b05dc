/*
 * Shows one stop's alerts from arrival data that was already fetched, making no request of its
 * own. onCreate reads the stop and the response from the extras. It gives the adapter the stop's
 * routes and then the response's alerts, and attaches the adapter to the list.
 */
package com.meltalin.common.activity.bus;

import android.os.Bundle;
import android.widget.ListView;

import com.meltalin.common.activity.BaseActivity;
import com.meltalin.common.adapter.alert.AlertListAdapter;
import com.meltalin.common.api.BusArrivalResponse;
import com.meltalin.common.model.simple.SimpleStop;
import com.starboardland.cta.R;

/**
 * Lists the alerts of one stop's last arrival response. The routes named on each row are the
 * stop's own routes that the alert affects.
 */
public class AlertActivity extends BaseActivity {
    private SimpleStop stop;
    private BusArrivalResponse arrivalResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are put by SimpleBusArrivalActivity when its alert button is tapped.
        stop = getIntent().getParcelableExtra("extraStop");
        // Both extras must be present. A missing stop throws at setTitle, and a missing response
        // throws at getAlerts.
        arrivalResponse = getIntent().getParcelableExtra("extraArrivalResponse");

        setContentView(R.layout.activity_alert);
        setTitle(stop.getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AlertListAdapter adapter = new AlertListAdapter(this);
        // Routes first: the rows read them while they are drawn.
        adapter.setRoutes(stop.getRoutes());
        adapter.setAlerts(arrivalResponse.getAlerts());

        ListView alertList = (ListView) findViewById(R.id.alertList);
        alertList.setAdapter(adapter);
    }
}
