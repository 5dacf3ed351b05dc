package com.meltalin.common.fragment;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.f;
import com.meltalin.common.AutoRefreshTimer;
import com.meltalin.common.activity.BaseActivity;
import com.meltalin.common.api.BikeStationApi;
import com.meltalin.common.compare.LocationPermissions;
import com.meltalin.common.model.bikeshare.BikeStation;
import com.meltalin.common.model.bikeshare.BikeStationList;
import com.meltalin.common.view.BikeStationClusterRenderer;
import com.meltalin.common.view.BikeStationView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.d;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.e;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.a.c;
import com.starboardland.cta.R;

import io.reactivex.g;

/**
 * Map of bike stations that reloads them each time the refresh timer finishes and centres the
 * camera on the last known location.
 */
public class BikeFragment extends BaseFragment implements AutoRefreshTimer.RefreshListener, d.b_2, d.c, e {

    private boolean defaultCameraSet;

    private c<BikeStation> clusterManager;
    private BikeStationClusterRenderer clusterRenderer;
    private Location lastLocation;
    private BikeStationApi stationApi;
    private BikeStationList stations;
    private d googleApiClient;
    private com.google.android.gms.maps.c map;
    private AutoRefreshTimer refreshTimer;

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        stationApi = new BikeStationApi(r());
        refreshTimer = new AutoRefreshTimer(this);
        // The API and timer are created here, and the other overrides assume they exist when they
        // fetch, start or cancel.
        g().a(refreshTimer);
        // Stations may arrive before the map is ready; renderStations then returns early and the
        // map callback draws them later.
        loadStations();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        d(true);

        View view = inflater.inflate(R.layout.bike_map_fragment, container, false);

        AdView adView = (AdView) view.findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        BaseActivity.loadAds(r(), adView);

        SupportMapFragment supportMapFragment = SupportMapFragment.a();
        u().a().a(R.id.bikeMapFragment, supportMapFragment).c();
        u().b();
        // This fragment is registered to receive the map only after the map fragment has been
        // added to the layout.
        supportMapFragment.a(this);

        googleApiClient = new d.a_2(r()).a((d.b_2) this).a((d.c) this).a((com.google.android.gms.common.api.a_2) com.google.android.gms.location.e.a).b();

        return view;
    }

    @Override
    public void I() {
        super.I();

        googleApiClient.c();
        refreshTimer.cancel();
        // Cleared so the default camera is applied again the next time the map is centred without
        // a known location.
        defaultCameraSet = false;
    }

    @Override
    public void H() {
        super.H();
        googleApiClient.b();
        refreshTimer.start();
    }

    @Override
    public void d() {
        super.d();
        centerMap();
    }

    @Override
    public void a(final com.google.android.gms.maps.c googleMap) {

        map = googleMap;
        map.c().a(true);

        // Without location permission, the my-location layer stays off and permission is requested
        // instead.
        if (LocationPermissions.hasLocationPermissions(r())) {
            map.b(true);
        } else {
            LocationPermissions.requestLocationPermission(r());
        }

        map.c().b(false);

        // The camera is set before clusterManager exists, which is fine because centerMap does not
        // use it.
        centerMap();

        clusterManager = new c<>(r(), map);
        clusterRenderer = new BikeStationClusterRenderer(r().getApplicationContext(), map, clusterManager);
        clusterManager.a(clusterRenderer);
        map.a((com.google.android.gms.maps.c.b_2) clusterManager);
        googleMap.a(new StationInfoWindowAdapter());
        ClusterEventListener listener = new ClusterEventListener();
        clusterManager.a((c.b_2<BikeStation>) listener);
        clusterManager.a((c.c_2<BikeStation>) listener);
        clusterManager.a((c.d<BikeStation>) listener);
        clusterManager.a((c.e<BikeStation>) listener);

        // Draws stations that loaded before the map was ready.
        if (stations != null) {
            renderStations();
        }
    }

    @Override
    public void a(Bundle bundle) {
        // lastLocation may be null here; centerMap then falls back to the one-time default view.
        lastLocation = com.google.android.gms.location.e.b.a(googleApiClient);
        centerMap();
    }

    @Override
    public void a(ConnectionResult connectionResult) {}

    @Override
    public void a_(int i) {}

    private void loadStations() {
        stationApi.fetchStations().b(io.reactivex.e.a_2.a()).a(io.reactivex.a.b.a_2.a()).b(new g<BikeStationList>() {
            @Override
            public void a_(BikeStationList bikeStationList) {
                onStationsLoaded(bikeStationList);
            }

            @Override
            public void a(Throwable error) {
                // On failure a message is shown and the previously loaded stations stay in place.
                de.keyboardsurfer.android.widget.crouton.b_2.a(r(), "Error fetching Citi Bike data",
                        de.keyboardsurfer.android.widget.crouton.f.a).a();
                Log.e("MTA Alerts", "Fail", error);
            }

            @Override
            public void A_() {}

            @Override
            public void a(io.reactivex.disposables.b_2 disposable) {}
        });
    }

    protected void onStationsLoaded(BikeStationList stationList) {

        f.a("fetched " + stationList.getStations().size() + " stations");

        stations = stationList;
        renderStations();
    }

    private void renderStations() {

        // map and clusterManager are set together in the map callback, so a null map means there
        // is nothing to draw on yet; the stations stay stored.
        if (map == null) {
            return;
        }

        clusterManager.d();

        for (BikeStation station : stations.getStations()) {
            clusterManager.a(station);
        }

        clusterManager.e();
    }

    /**
     * A known location always wins, at zoom 15. Otherwise a fixed default at zoom 14 is applied
     * once, until the flag is reset.
     */
    private void centerMap() {
        if (map != null) {
            if (lastLocation != null) {
                LatLng center = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                map.b(com.google.android.gms.maps.b_2.a(center, 15));
            } else if (!defaultCameraSet) {
                LatLng center = new LatLng(41.88204574584961, -87.62791442871094);
                map.a(com.google.android.gms.maps.b_2.a(center, 14));
                defaultCameraSet = true;
            }
        }
    }

    @Override
    public void onProgress(float progress) {}

    @Override
    public void onFinished() {
        loadStations();
    }

    private class StationInfoWindowAdapter implements com.google.android.gms.maps.c.a_2 {
        @Override
        public View b(com.google.android.gms.maps.model.c marker) {

            // Markers with no matching station return null.
            BikeStation station = clusterRenderer.a(marker);

            if (station != null) {
                BikeStationView stationInfoView = new BikeStationView(r());
                stationInfoView.bind(station.getName(), station.getAvailableBikes(), station.getAvailableDocks());
                return stationInfoView;
            }

            return null;
        }

        @Override
        public View a(com.google.android.gms.maps.model.c marker) {
            return null;
        }
    }

    private class ClusterEventListener
            implements c.b_2<com.meltalin.common.model.bikeshare.BikeStation>,
            c.c_2<com.meltalin.common.model.bikeshare.BikeStation>,
            c.d<com.meltalin.common.model.bikeshare.BikeStation>,
            c.e<com.meltalin.common.model.bikeshare.BikeStation> {
        @Override
        public boolean a(com.meltalin.common.model.bikeshare.BikeStation bikeStation) {
            return false;
        }

        @Override
        public void b(com.meltalin.common.model.bikeshare.BikeStation bikeStation) {}

        @Override
        public boolean a(com.google.maps.android.a.a_2<com.meltalin.common.model.bikeshare.BikeStation> cluster) {
            return false;
        }

        @Override
        public void b(com.google.maps.android.a.a_2<com.meltalin.common.model.bikeshare.BikeStation> cluster) {}
    }
}
