/*
 * Shows one route on a map and keeps its vehicles current. onCreate reads the agency and route
 * from the intent, loads the route's stops once, adds the map fragment and starts the first
 * vehicle fetch. The map arrives later through onMapReady, which places the camera and draws. Each
 * fetch result is stored in vehicleResponse on the main thread and triggers drawMap, and the timer
 * calls onFinished to fetch again. drawMap rebuilds markerStops on every draw, and onMarkerClick
 * uses that map to tell stop markers from vehicle markers, handing stops to the subclass.
 */
package com.meltalin.common.activity.bus;

import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.meltalin.common.AutoRefreshTimer;
import com.meltalin.common.activity.BaseActivity;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.api.ShapeGroup;
import com.meltalin.common.api.VehicleResponse;
import com.meltalin.common.api.bus.BusArrivalClient;
import com.meltalin.common.compare.EmptyChecks;
import com.meltalin.common.model.ShapePoint;
import com.meltalin.common.model.VehicleModel;
import com.meltalin.common.model.simple.SimpleStop;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.starboardland.cta.R;

import de.keyboardsurfer.android.widget.crouton.Style;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map of one route: its stops, its shape and its vehicles, which are fetched again each time the
 * timer finishes. The camera opens on extraLatitude/extraLongitude, zoomed out when
 * EXTRA_WIDE_ZOOM is set, else on the route's middle stop. A tapped stop goes to openArrivals.
 */
public abstract class BaseVehicleMapActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener, AutoRefreshTimer.RefreshListener {
    protected Agency agency;
    /**
     * Used as the title, and as the key for both the stop query and every vehicle fetch.
     */
    protected String routeNumber;
    private BusArrivalClient dataSource;
    private GoogleMap map;
    private List<SimpleStop> stops;
    /**
     * Holds the latest fetch result; it is null until the first one arrives, and until then
     * drawMap draws only the stops.
     */
    private VehicleResponse vehicleResponse;
    private AutoRefreshTimer refreshTimer;
    /**
     * Filled by drawMap with the marker of every stop, so onMarkerClick can map a tapped marker
     * back to its stop; vehicle markers are never added.
     */
    private Map<Marker, SimpleStop> markerStops = new HashMap<>();

    /**
     * Called on the main thread when a stop marker is tapped.
     */
    protected abstract void openArrivals(SimpleStop stop);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        agency = getIntent().getParcelableExtra("EXTRA_AGENCY");
        routeNumber = getIntent().getStringExtra("routeNumber");
        dataSource = new BusArrivalClient(this, agency);
        // Loaded once here; later fetches update only the vehicles and shapes.
        stops = dataSource.getStopsForRoute(routeNumber);

        setContentView(R.layout.activity_map);
        setTitle(routeNumber);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.mapContainer, mapFragment).commit();
        // The map comes back asynchronously through onMapReady, so map may still be null when the
        // first fetch result arrives.
        mapFragment.getMapAsync(this);

        refreshTimer = new AutoRefreshTimer(this);
        // The timer is added as a lifecycle observer and reports back through onProgress and
        // onFinished.
        getLifecycle().addObserver(refreshTimer);
        // The first fetch starts at once instead of waiting for the timer to finish.
        fetchVehicles();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMarkerClickListener(this);

        // The callers put the coordinates as floats, and only together with each other.
        if (getIntent().hasExtra("extraLatitude")) {
            LatLng center = new LatLng(getIntent().getFloatExtra("extraLatitude", 0f), getIntent().getFloatExtra("extraLongitude", 0f));
            // Each zoom level halves the span shown, so 12 shows about sixteen times the width of
            // 15.
            int zoom = getIntent().getBooleanExtra("EXTRA_WIDE_ZOOM", false) ? 12 : 15;
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoom));
        } else if (!EmptyChecks.isEmpty(stops)) {
            // Integer division picks the middle: 7 stops give index 3, 2 stops give index 1, and a
            // single stop gives index 0.
            SimpleStop middleStop = stops.get(stops.size() / 2);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(middleStop.getLatitude(), middleStop.getLongitude()), 12));
        }

        // A fetch may have finished before the map was ready, so its result is drawn here.
        drawMap();
    }

    /**
     * Redraws everything, since the vehicles move between fetches. Before the map or the first
     * vehicles exist, only what is there is drawn.
     */
    private void drawMap() {
        if (map == null) {
            return;
        }

        // Clearing removes every marker and line, which leaves the old keys in markerStops
        // pointing at removed markers, so that map is emptied with it.
        map.clear();
        markerStops.clear();

        for (SimpleStop stop : stops) {
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(stop.getLatitude(), stop.getLongitude()))
                    .title(stop.getName())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_dot)));
            markerStops.put(marker, stop);
        }

        if (vehicleResponse == null) {
            return;
        }

        // Each shape group becomes its own polyline in the primary color, its points joined in the
        // order given.
        if (vehicleResponse.getShapes() != null) {
            int color = ContextCompat.getColor(this, R.color.primary);
            for (ShapeGroup group : vehicleResponse.getShapes()) {
                PolylineOptions line = new PolylineOptions().color(color);
                for (ShapePoint point : group.getPoints()) {
                    line.add(new LatLng(point.getLatitude(), point.getLongitude()));
                }
                map.addPolyline(line);
            }
        }

        if (vehicleResponse.getVehicles() != null) {
            for (VehicleModel vehicle : vehicleResponse.getVehicles()) {
                // Vehicle markers use the default icon and are not recorded, so a tap on one falls
                // through onMarkerClick.
                map.addMarker(new MarkerOptions()
                        .position(new LatLng(vehicle.getLatitude(), vehicle.getLongitude()))
                        .title(vehicle.getDestination()));
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        SimpleStop stop = markerStops.get(marker);
        if (stop != null) {
            openArrivals(stop);
            // Returning true consumes the tap, so the map neither opens the stop's info window nor
            // moves the camera.
            return true;
        }
        // Vehicle markers show their destination.
        return false;
    }

    /**
     * Progress is not shown.
     */
    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onFinished() {
        // Each finished timer cycle starts a new fetch.
        fetchVehicles();
    }

    private void fetchVehicles() {
        // The request runs on an io thread and its result is delivered on the main thread, so
        // drawMap and the fields are touched only there.
        dataSource.getVehicles(this, routeNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VehicleResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(VehicleResponse response) {
                        vehicleResponse = response;
                        drawMap();
                    }

                    @Override
                    public void onError(Throwable error) {
                        // On failure the previous vehicleResponse and the current drawing stay as
                        // they were.
                        showCrouton(getString(R.string.errorGettingData, getString(R.string.agencyCaps)), Style.ALERT);
                        Log.e("BaseVehicleMapActivity", "Fail", error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
