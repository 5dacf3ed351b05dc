/*
 * Shows bike-share stations as clustered markers on a map and fetches the list again each time the
 * auto-refresh timer finishes. Stations are fetched from onCreate on an I/O thread and delivered
 * on the main thread, while the map arrives later in onMapReady. Each delivery of stations calls
 * renderStations, which does nothing until the map exists, and onMapReady draws any stations
 * already loaded. Location comes from a GoogleApiClient connected in onResume and disconnected in
 * onPause. centerMap is called from onStart, onMapReady and onConnected, so the camera follows
 * whichever of map and location is ready last.
 */
package com.meltalin.common.fragment;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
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
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterManager;
import com.starboardland.cta.R;

import io.reactivex.Observer;

public class BikeFragment extends BaseFragment implements AutoRefreshTimer.RefreshListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {

    /**
     * Makes the fallback camera position apply only once per resume; onPause clears it, so a later
     * resume with no location moves the camera back to the default view.
     */
    private boolean defaultCameraSet;

    private ClusterManager<BikeStation> clusterManager;
    private BikeStationClusterRenderer clusterRenderer;
    private Location lastLocation;
    private BikeStationApi stationApi;
    private BikeStationList stations;
    private GoogleApiClient googleApiClient;
    private com.google.android.gms.maps.GoogleMap map;
    private AutoRefreshTimer refreshTimer;
    /**
     * Kept so onDestroy can dispose a fetch still in flight; each loadStations call overwrites it
     * with the newest subscription.
     */
    private io.reactivex.disposables.Disposable stationRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stationApi = new BikeStationApi(getActivity());
        refreshTimer = new AutoRefreshTimer(this);
        getLifecycle().addObserver(refreshTimer);
        // Fetching starts before any view or map exists; the result is kept in stations and drawn
        // once the map is ready.
        loadStations();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.bike_map_fragment, container, false);

        AdView adView = (AdView) view.findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        BaseActivity.loadAds(getActivity(), adView);

        SupportMapFragment supportMapFragment = SupportMapFragment.newInstance();
        getChildFragmentManager().beginTransaction().add(R.id.bikeMapFragment, supportMapFragment).commit();
        // Running the pending transaction at once attaches the child map fragment before
        // getMapAsync is requested on it.
        getChildFragmentManager().executePendingTransactions();
        supportMapFragment.getMapAsync(this);

        // The client is only built here; connecting happens in onResume, and onConnected reports
        // back once the location services API can be used.
        googleApiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(com.google.android.gms.location.LocationServices.API).build();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Disconnecting and cancelling the timer stop location and station updates while the
        // fragment is not in the foreground.
        googleApiClient.disconnect();
        refreshTimer.cancel();
        defaultCameraSet = false;
    }

    @Override
    public void onDestroy() {
        if (stationRequest != null) {
            stationRequest.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        googleApiClient.connect();
        refreshTimer.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // On a first start map is usually still null and centerMap does nothing; on a restart it
        // recenters the existing map.
        centerMap();
    }

    @Override
    public void onMapReady(final com.google.android.gms.maps.GoogleMap googleMap) {

        map = googleMap;
        map.getUiSettings().setMyLocationButtonEnabled(true);

        // Without permission the my-location layer stays off and a permission request is shown;
        // this method does not turn the layer on afterwards.
        if (LocationPermissions.hasLocationPermissions(getActivity())) {
            map.setMyLocationEnabled(true);
        } else {
            LocationPermissions.requestLocationPermission(getActivity());
        }

        map.getUiSettings().setMapToolbarEnabled(false);

        centerMap();

        clusterManager = new ClusterManager<>(getActivity(), map);
        clusterRenderer = new BikeStationClusterRenderer(getActivity().getApplicationContext(), map, clusterManager);
        clusterManager.setRenderer(clusterRenderer);
        // The cluster manager listens for camera idle so it reclusters after the user pans or
        // zooms.
        map.setOnCameraIdleListener(clusterManager);
        // The adapter is set on the map itself and maps each marker back to a station through the
        // renderer.
        googleMap.setInfoWindowAdapter(new StationInfoWindowAdapter());
        ClusterEventListener listener = new ClusterEventListener();
        clusterManager.setOnClusterClickListener(listener);
        clusterManager.setOnClusterInfoWindowClickListener(listener);
        clusterManager.setOnClusterItemClickListener(listener);
        clusterManager.setOnClusterItemInfoWindowClickListener(listener);

        // Stations that arrived before the map were stored without drawing, because renderStations
        // returned early; they are drawn here.
        if (stations != null) {
            renderStations();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // lastLocation may be null here, as without location permission; centerMap then falls back
        // to the one-time default view.
        if (LocationPermissions.hasLocationPermissions(getActivity())) {
            lastLocation = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        }
        centerMap();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {}

    @Override
    public void onConnectionSuspended(int i) {}

    private void loadStations() {
        stationApi.getStations().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<BikeStationList>() {
            @Override
            public void onNext(BikeStationList bikeStationList) {
                onStationsLoaded(bikeStationList);
            }

            @Override
            public void onError(Throwable error) {
                // No retry is scheduled on failure, so any later attempt comes only from the timer
                // calling onFinished.
                de.keyboardsurfer.android.widget.crouton.Crouton.makeText(getActivity(), "Error fetching Citi Bike data",
                        de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
                Log.e("MTA Alerts", "Fail", error);
            }

            @Override
            public void onComplete() {}

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                stationRequest = disposable;
            }
        });
    }

    protected void onStationsLoaded(BikeStationList stationList) {

        Logger.d("fetched " + stationList.getStations().size() + " stations");

        stations = stationList;
        renderStations();
    }

    private void renderStations() {

        // Without a map the stations stay in the field, and onMapReady renders them later.
        if (map == null) {
            return;
        }

        // Clearing first replaces the whole marker set, so stations missing from a newer list
        // disappear and none are added twice on refresh.
        clusterManager.clearItems();

        for (BikeStation station : stations.getStations()) {
            clusterManager.addItem(station);
        }

        // cluster() recomputes the groupings once after the batch of adds, so new items show
        // without waiting for the next camera idle.
        clusterManager.cluster();
    }

    private void centerMap() {
        if (map != null) {
            // A known location always wins and is animated to at zoom 15. Otherwise the fixed
            // default is applied with moveCamera at zoom 14, and only once until onPause resets
            // the flag, so later calls do not undo the user's panning.
            if (lastLocation != null) {
                LatLng center = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(center, 15));
            } else if (!defaultCameraSet) {
                LatLng center = new LatLng(41.88204574584961, -87.62791442871094);
                map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(center, 14));
                defaultCameraSet = true;
            }
        }
    }

    @Override
    public void onProgress(float progress) {}

    @Override
    public void onFinished() {
        // Each finished timer cycle fetches the full list again, and onStationsLoaded replaces all
        // markers.
        loadStations();
    }

    private class StationInfoWindowAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {
        @Override
        public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {

            // station is null for markers the renderer does not map to a single station; returning
            // null then leaves the map's default info contents.
            BikeStation station = clusterRenderer.getClusterItem(marker);

            if (station != null) {
                BikeStationView stationInfoView = new BikeStationView(getActivity());
                stationInfoView.setStation(station.getName(), station.getAvailableBikes(), station.getAvailableDocks());
                return stationInfoView;
            }

            return null;
        }

        @Override
        public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
            // Returning null keeps the default window frame and makes the map ask getInfoContents
            // for the inside.
            return null;
        }
    }

    private class ClusterEventListener
            implements ClusterManager.OnClusterClickListener<com.meltalin.common.model.bikeshare.BikeStation>,
            ClusterManager.OnClusterInfoWindowClickListener<com.meltalin.common.model.bikeshare.BikeStation>,
            ClusterManager.OnClusterItemClickListener<com.meltalin.common.model.bikeshare.BikeStation>,
            ClusterManager.OnClusterItemInfoWindowClickListener<com.meltalin.common.model.bikeshare.BikeStation> {
        @Override
        public boolean onClusterItemClick(com.meltalin.common.model.bikeshare.BikeStation bikeStation) {
            // Returning false leaves the click unconsumed, so the map's default handling still
            // runs.
            return false;
        }

        @Override
        public void onClusterItemInfoWindowClick(com.meltalin.common.model.bikeshare.BikeStation bikeStation) {}

        @Override
        public boolean onClusterClick(com.google.maps.android.clustering.Cluster<com.meltalin.common.model.bikeshare.BikeStation> cluster) {
            return false;
        }

        @Override
        public void onClusterInfoWindowClick(com.google.maps.android.clustering.Cluster<com.meltalin.common.model.bikeshare.BikeStation> cluster) {}
    }
}
