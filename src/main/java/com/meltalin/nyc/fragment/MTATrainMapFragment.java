/*
 * Shows a Google map of transit route lines, transfer lines and stop markers, and centers it on
 * the device's last known location or on a fixed coordinate. onCreateView embeds the map and
 * builds the location client. onResume connects that client and starts a route fetch whose
 * polylines land in routeLines. drawMapOverlays needs both the map and routeLines, so whichever of
 * onMapReady or the fetch's onNext arrives second does the drawing; camera-idle events can also
 * trigger it. The overlaysDrawn and defaultCameraSet flags are shared across these callbacks, and
 * onPause resets them so the next resume draws and positions the map again.
 */
package com.meltalin.nyc.fragment;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meltalin.common.activity.BaseActivity;
import com.meltalin.common.api.ShapeGroup;
import com.meltalin.common.api.VehicleList;
import com.meltalin.common.compare.LocationPermissions;
import com.meltalin.common.fragment.BaseFragment;
import com.meltalin.common.model.ShapePoint;
import com.meltalin.common.model.simple.SimpleStop;
import com.meltalin.nyc.api.VehiclesApi;
import com.meltalin.nyc.data.StopDatabase;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.starboardland.cta.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MTATrainMapFragment extends BaseFragment
    implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {
  /**
   * Built in onCreateView, connected in onResume and disconnected in onPause; onConnected reads
   * the last location through it.
   */
  private GoogleApiClient googleApiClient;
  /**
   * Stays null until onConnected obtains a fix with permission granted; moveCamera treats null as
   * the cue to use the fixed fallback position.
   */
  private Location lastLocation;
  private StopDatabase stopDatabase;

  /**
   * Null until onMapReady, so drawMapOverlays and moveCamera return early before then.
   */
  private GoogleMap map;
  private BitmapDescriptor stopIcon;
  private VehiclesApi apiClient;
  /**
   * Makes the fallback position apply once per resume, so later moveCamera calls without a
   * location do not snap the camera back after the user pans.
   */
  private boolean defaultCameraSet;
  /**
   * Null until the first fetch emits; onPause does not clear it, so a later onMapReady can draw
   * the previous result.
   */
  private List<PolylineOptions> routeLines;
  /**
   * Links each added marker to its stop for onMarkerClick; it is cleared together with
   * map.clear(), so it only holds markers now on the map.
   */
  private Map<Marker, SimpleStop> markerStops = new ArrayMap<>();
  /**
   * Once true, camera-idle and onNext calls to drawMapOverlays do nothing until onPause sets it
   * back to false.
   */
  private boolean overlaysDrawn;
  /**
   * The route fetch in flight, disposed when the fragment pauses; onResume starts a new one.
   */
  private Disposable routeRequest;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    apiClient = new VehiclesApi(getActivity());
    stopDatabase = new StopDatabase(getActivity());
    stopIcon = BitmapDescriptorFactory.fromResource(R.drawable.stop_dot);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View result = inflater.inflate(R.layout.bike_map_fragment, container, false);

    AdView adView = (AdView) result.findViewById(R.id.adView);
    adView.setVisibility(View.VISIBLE);
    BaseActivity.loadAds(getActivity(), adView);

    // Embed the map fragment and commit the transaction right away
    SupportMapFragment mapFragment = SupportMapFragment.newInstance();
    getChildFragmentManager().beginTransaction().add(R.id.bikeMapFragment, mapFragment).commit();
    getChildFragmentManager().executePendingTransactions();
    mapFragment.getMapAsync(this);

    googleApiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(LocationServices.API)
        .build();

    return result;
  }

  @Override public void onPause() {
    super.onPause();

    // Paired with connect in onResume, so each resume gets a fresh onConnected and a new location
    // read.
    googleApiClient.disconnect();
    if (routeRequest != null) {
      routeRequest.dispose();
    }
    // Resetting both flags lets the next resume apply the fallback camera once more and redraw the
    // overlays.
    defaultCameraSet = false;
    overlaysDrawn = false;
  }

  @Override public void onResume() {
    super.onResume();

    googleApiClient.connect();

    loadRoutes();
  }

  @Override public void onStart() {
    super.onStart();

    // On the first start the map is usually not ready and this returns early; onMapReady calls
    // moveCamera again.
    moveCamera();
  }

  @Override public void onMapReady(GoogleMap googleMap) {
    map = googleMap;

    map.getUiSettings().setMyLocationButtonEnabled(true);
    if (LocationPermissions.hasLocationPermissions(getActivity())) {
      map.setMyLocationEnabled(true);
    } else {
      LocationPermissions.requestLocationPermission(getActivity());
    }
    map.getUiSettings().setMapToolbarEnabled(false);
    // Redraws on camera idle take effect only while overlaysDrawn is false.
    map.setOnCameraIdleListener(() -> MTATrainMapFragment.this.drawMapOverlays());
    map.setIndoorEnabled(false);
    map.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_style));

    moveCamera();

    // The fetch may finish before the map is ready; if it has not, onNext draws later instead.
    if (routeLines != null) {
      drawMapOverlays();
    }
  }

  @Override public void onConnected(Bundle bundle) {
    // Can be null when no fix is known or location permission is missing. moveCamera then falls
    // back to the fixed coordinate.
    if (LocationPermissions.hasLocationPermissions(getActivity())) {
      // The permission check comes first because reading the fused location requires it.
      lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
    }
    moveCamera();
  }

  @Override public void onConnectionSuspended(int i) {

  }

  @Override public void onConnectionFailed(ConnectionResult connectionResult) {

  }

  private void loadRoutes() {
    // Both the fetch and buildPolylines run on the io scheduler, since map() comes before
    // observeOn; only onNext, which touches GoogleMap, runs on the main thread.
    apiClient.fetchVehicles()
        .subscribeOn(Schedulers.io())
        .map(MTATrainMapFragment::buildPolylines)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<PolylineOptions>>() {
          @Override public void onSubscribe(Disposable d) {
            // Kept so onPause can cancel the request.
            routeRequest = d;
          }

          @Override public void onNext(List<PolylineOptions> polylines) {
            routeLines = polylines;

            drawMapOverlays();
          }

          // A failure leaves routeLines as it was, so any earlier routes are still drawn.
          @Override public void onError(Throwable e) {
            Crouton.makeText(getActivity(), "Error fetching Citi Bike data", Style.ALERT)
                .show();
            Log.e("MTA Alerts", "Fail", e);
          }

          @Override public void onComplete() {

          }
        });
  }

  // One polyline per shape group, drawn in its route's color
  private static List<PolylineOptions> buildPolylines(VehicleList vehicleList) {
    // Example: shapes A with 3 groups and B with 1 group give 4 polylines, three in A's color and
    // one in B's. A color string that Color.parseColor cannot read throws inside map() and reaches
    // onError.
    List<PolylineOptions> list = new ArrayList<>();

    for (String shapeId : vehicleList.getShapes().keySet()) {
      int color = Color.parseColor(vehicleList.getShapes().get(shapeId).getColor());

      for (ShapeGroup group : vehicleList.getShapes().get(shapeId).getGroups()) {
        PolylineOptions pathLine = new PolylineOptions();
        pathLine.color(color);

        for (ShapePoint point : group.getPoints()) {
          pathLine.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }

        list.add(pathLine);
      }
    }

    return list;
  }

  private void drawMapOverlays() {
    // Any one of these conditions skips the draw: no map yet, no routes yet, or already drawn
    // since the last pause.
    if (map == null || routeLines == null || overlaysDrawn) {
      return;
    }
    // Clearing first stops lines and markers from stacking up on a redraw.
    map.clear();
    markerStops.clear();

    for (PolylineOptions option : routeLines) {
      map.addPolyline(option);
    }

    StopDatabase dataSource = new StopDatabase(getActivity());
    List<PolylineOptions> transferLines = dataSource.getTransferPolylines();
    for (PolylineOptions transfer : transferLines) {
      map.addPolyline(transfer);
    }

    Projection projection = map.getProjection();
    // Only stops inside the viewport at draw time get markers, and the overlaysDrawn guard keeps
    // later pans from adding more until the next draw.
    List<SimpleStop> stations = stopDatabase.getStopsInBounds(projection.getVisibleRegion().latLngBounds);
    for (SimpleStop stop : stations) {
      MarkerOptions markerOptions =
          new MarkerOptions().icon(stopIcon).anchor(0.5f, 0.5f).position(new LatLng(stop.getLatitude(), stop.getLongitude()));
      markerStops.put(map.addMarker(markerOptions), stop);
    }
    // onMarkerClick returns true, which consumes the click, so the map's default marker behavior
    // does not run.
    map.setOnMarkerClickListener(MTATrainMapFragment.this::onMarkerClick);

    overlaysDrawn = true;
  }

  private boolean onMarkerClick(Marker marker) {
    SimpleStop stop = markerStops.get(marker);
    Toast.makeText(getActivity(), stop.getName(), Toast.LENGTH_SHORT).show();

    return true;
  }

  private void moveCamera() {
    if (map == null) {
      return;
    }

    LatLng location;
    // With a known location, the camera animates to it with a fixed bearing and zoom on every
    // call; without one, it jumps to the fallback only once.
    if (lastLocation != null) {
      location = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
      CameraPosition cameraPosition = new CameraPosition.Builder().bearing(28.88f)
          .target(location)
          .zoom(13.0f)
          .build();
      map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    } else if (!defaultCameraSet) {
      location = new LatLng(40.758843, -73.983978);
      map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 14));
      defaultCameraSet = true;
    }
  }
}
