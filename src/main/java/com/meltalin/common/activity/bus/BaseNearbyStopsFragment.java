/*
 * Nearby-stops list for one agency, shared by agency-specific subclasses. onCreate reads the
 * agency and asks for location permission if needed. onCreateView builds the list, its empty view
 * and the location client, which connects on resume and disconnects on pause. Each connection runs
 * onConnected, which either writes the reason for an empty list into the empty view or, given a
 * last location, loads stops from BusArrivalClient into the adapter. stopDistances is shared by
 * the adapter and the click listener, so a position means the same row to both.
 */
package com.meltalin.common.activity.bus;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.meltalin.common.adapter.bus.NearbyStopListAdapter;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.api.bus.BusArrivalClient;
import com.meltalin.common.compare.LocationPermissions;
import com.meltalin.common.fragment.BaseFragment;
import com.meltalin.common.model.simple.SimpleStop;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.starboardland.cta.R;

import java.util.List;

/**
 * Lists the agency's stops near the last known location, nearest first, with their distance in
 * miles. The agency comes in the arguments under "EXTRA_AGENCY". Subclasses decide what a tapped
 * stop and the map menu item open.
 */
public abstract class BaseNearbyStopsFragment extends BaseFragment
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    protected Agency agency;
    private BusArrivalClient dataSource;
    private GoogleApiClient googleApiClient;
    private NearbyStopListAdapter<SimpleStop> adapter;
    /**
     * Null until a location arrives. Rows exist only after that, so a click always finds the list
     * set.
     */
    private List<Pair<SimpleStop, Float>> stopDistances;
    private TextView emptyView;

    protected abstract void onStopSelected(SimpleStop stop);

    protected abstract void openMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A fragment created without arguments throws here, and so does one whose value under this
        // key is not an Agency.
        agency = (Agency) getArguments().get("EXTRA_AGENCY");
        dataSource = new BusArrivalClient(getActivity(), agency);

        // Asked once here; each resume reconnects and so picks up a permission granted meanwhile.
        if (!LocationPermissions.hasLocationPermissions(getActivity())) {
            LocationPermissions.requestLocationPermission(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby_stops, container, false);

        adapter = new NearbyStopListAdapter<>(getActivity());
        ListView stopList = (ListView) view.findViewById(R.id.stopList);
        emptyView = (TextView) view.findViewById(R.id.emptyView);
        stopList.setEmptyView(emptyView);
        stopList.setAdapter(adapter);
        stopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                onStopSelected(stopDistances.get(position).first);
            }
        });

        // Built with each view, after onCreate, and connected only between onResume and onPause.
        googleApiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        googleApiClient.connect();
    }

    @Override
    public void onPause() {
        super.onPause();
        googleApiClient.disconnect();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_nearby_stops, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.map) {
            openMap();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Checked on every connect because the request made in onCreate may have been denied. The
        // empty view then says why the list is blank.
        if (!LocationPermissions.hasLocationPermissions(getActivity())) {
            emptyView.setText(R.string.nearbyNoPermission);
            return;
        }

        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        // getLastLocation gives null when no fix is cached, so the empty view explains that
        // instead.
        if (lastLocation == null) {
            emptyView.setText(R.string.nearbyNoLocation);
            return;
        }

        stopDistances = dataSource.getNearbyStops(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
        // Set before the data, so an empty result reads "no stops" instead of an earlier
        // permission or location message.
        emptyView.setText(R.string.nearbyNoStops);
        adapter.setStopDistances(stopDistances);
        // notifyDataSetChanged makes the ListView redraw its rows from the new list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }
}
