/*
 * Lists one line's stops and opens the arrivals screen for the stop that is tapped. onCreate
 * builds both orders once from TrainStopStore: one by stop index, and a copy sorted by the model's
 * natural order. showStops picks the adapter from sortByName. The sort item flips the flag, saves
 * it and swaps the adapter. onItemClick reads from the list that matches the flag, so the flag and
 * the adapter must always change together.
 */
package com.meltalin.chicago.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meltalin.chicago.adapter.CTATrainStopAdapter;
import com.meltalin.chicago.adapter.CTATrainStopLineOrderAdapter;
import com.meltalin.chicago.db.TrainStopStore;
import com.meltalin.chicago.model.CTARoute;
import com.meltalin.chicago.model.CTATrainStopModel;
import com.meltalin.common.activity.BaseActivity;
import com.meltalin.common.agency.Agency;
import com.starboardland.cta.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The stops of one train line, either as the line diagram in stop order or by name. The choice is
 * kept in the "trainStopsByName" preference. Positions index the list shown.
 */
public class CTATrainStopListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private CTARoute route;
    private ListView stopList;
    private ArrayList<CTATrainStopModel> lineOrderStops;
    private ArrayList<CTATrainStopModel> nameOrderStops;
    private boolean sortByName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Put by CTATrainRouteListFragment as a Serializable enum.
        route = (CTARoute) getIntent().getSerializableExtra("extraRoute");

        setContentView(R.layout.activity_cta_train_stop_list);
        setTitle(route.getLongName(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The store gives each stop its index on this line; the diagram follows that index.
        lineOrderStops = new TrainStopStore(this).stopsOnRoute(route);
        // Integer.compare avoids the overflow a subtraction could cause. Stops with equal indexes
        // keep the store's order, because Collections.sort is stable.
        Collections.sort(lineOrderStops, new Comparator<CTATrainStopModel>() {
            @Override
            public int compare(CTATrainStopModel stop, CTATrainStopModel other) {
                return Integer.compare(stop.getStopIndex(), other.getStopIndex());
            }
        });
        // Sorting a copy leaves the line order intact, so both lists stay ready and a toggle needs
        // no further sort.
        nameOrderStops = new ArrayList<>(lineOrderStops);
        Collections.sort(nameOrderStops);

        stopList = (ListView) findViewById(R.id.stopList);
        stopList.setOnItemClickListener(this);
        // When the preference was never set, the screen defaults to line order.
        sortByName = getPrefBoolean("trainStopsByName", false);
        showStops();
    }

    private void showStops() {
        if (sortByName) {
            stopList.setAdapter(new CTATrainStopAdapter(this, nameOrderStops, route));
        } else {
            stopList.setAdapter(new CTATrainStopLineOrderAdapter(this, lineOrderStops, route));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_cta_train_stop_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.sort) {
            // The new choice is saved at once, so the next visit opens in the same order.
            sortByName = !sortByName;
            setPrefBoolean("trainStopsByName", sortByName);
            showStops();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CTATrainStopModel stop = sortByName ? nameOrderStops.get(position) : lineOrderStops.get(position);
        Intent intent = new Intent(this, CTATrainStopActivity.class);
        // These extra keys and types match what CTATrainStopActivity reads. The agency is always
        // CTA_TRAIN from this screen.
        intent.putExtra("extraStop", stop);
        intent.putExtra("extraRoute", route);
        intent.putExtra("EXTRA_AGENCY", Agency.CTA_TRAIN);
        startActivity(intent);
    }
}
