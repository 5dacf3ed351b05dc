/*
 * Map screen shared by agency subclasses. Two asynchronous sources, the map from getMapAsync and
 * the location client that connects on resume, each call moveCamera. moveCamera acts only once
 * both have arrived, and cameraSet limits it to a single placement. After that, each camera idle
 * queries the stops inside the visible bounds, rebuilds every marker and maps each marker to its
 * stop for the click handler.
 */
package com.meltalin.common.activity.bus;

import android.location.Location;
import android.os.Bundle;

import com.meltalin.common.activity.BaseActivity;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.api.bus.BusArrivalClient;
import com.meltalin.common.compare.EmptyChecks;
import com.meltalin.common.compare.LocationPermissions;
import com.meltalin.common.model.simple.SimpleRoute;
import com.meltalin.common.model.simple.SimpleStop;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.starboardland.cta.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map of the agency's stops inside the visible region, redrawn each time the camera comes to
 * rest. It opens on the last known location, else on the middle stop of the agency's first route.
 * A tapped stop marker goes to openArrivals.
 */
public abstract class BaseNearbyStopsMapActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    protected Agency agency;
    private BusArrivalClient dataSource;
    private GoogleApiClient googleApiClient;
    private GoogleMap map;
    private Location lastLocation;
    /**
     * True once the camera has been placed, after which moveCamera does nothing.
     */
    private boolean cameraSet;
    /**
     * True once the location client has connected at least once, whether or not a location came
     * with it.
     */
    private boolean located;
    /**
     * Rebuilt with the markers on every camera idle, so it holds only markers that are on the map
     * now.
     */
    private Map<Marker, SimpleStop> markerStops = new HashMap<>();

    protected abstract void openArrivals(SimpleStop stop);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        agency = getIntent().getParcelableExtra("EXTRA_AGENCY");
        dataSource = new BusArrivalClient(this, agency);

        setContentView(R.layout.activity_map);
        setTitle(R.string.nearbyStops);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.mapContainer, mapFragment).commit();
        // onMapReady may arrive before or after onConnected, and moveCamera waits for both.
        mapFragment.getMapAsync(this);

        googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        googleApiClient.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        googleApiClient.disconnect();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnCameraIdleListener(this);
        map.setOnMarkerClickListener(this);
        moveCamera();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Set even without permission or a fix, so the fallback placement can still run.
        located = true;
        if (LocationPermissions.hasLocationPermissions(this)) {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        }
        moveCamera();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Places the camera once, when the map is ready and the location is known or cannot be.
     */
    private void moveCamera() {
        // Returns early until both the map and a connection are in, and again after the first
        // placement. Later reconnects on resume therefore leave the user's view alone.
        if (map == null || cameraSet || !located) {
            return;
        }

        if (lastLocation != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 16));
            cameraSet = true;
            return;
        }

        // Fallback placement: a first route of 9 stops puts the camera on stops.get(4) at zoom 15.
        // With no route or no stop, cameraSet stays false and the next connection tries again.
        List<SimpleRoute> routes = dataSource.getAllRoutes();
        if (!EmptyChecks.isEmpty(routes)) {
            List<SimpleStop> stops = dataSource.getStopsForRoute(routes.get(0).getCode());
            if (!EmptyChecks.isEmpty(stops)) {
                SimpleStop middleStop = stops.get(stops.size() / 2);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(middleStop.getLatitude(), middleStop.getLongitude()), 15));
                cameraSet = true;
            }
        }
    }

    @Override
    public void onCameraIdle() {
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
        // getStopsInBox takes the north edge, the south edge, the west edge, then the east edge.
        List<SimpleStop> stops = dataSource.getStopsInBox(bounds.northeast.latitude, bounds.southwest.latitude,
                bounds.southwest.longitude, bounds.northeast.longitude);

        // map.clear removes every marker, so markerStops is cleared with it to drop the stale
        // keys.
        map.clear();
        markerStops.clear();
        for (SimpleStop stop : stops) {
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(stop.getLatitude(), stop.getLongitude()))
                    .title(stop.getName())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_dot)));
            markerStops.put(marker, stop);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the tap, so the map's default info window is not shown. A marker
        // without a stop falls back to the default behaviour.
        SimpleStop stop = markerStops.get(marker);
        if (stop != null) {
            openArrivals(stop);
            return true;
        }
        return false;
    }
}
