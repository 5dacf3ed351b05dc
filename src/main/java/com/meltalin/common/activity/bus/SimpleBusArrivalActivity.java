/*
 * Shows bus arrival predictions for one stop, fetched through BusArrivalClient. They appear either
 * as a flat list or grouped by route number, and the busByStop preference chooses which. The
 * agency, stop and route fields must be set before onCreate runs, because it builds the client
 * from the agency and reads the stop right away. Every refresh path goes through onFinished to
 * fetchArrivals: layout ready, the menu refresh, pull to refresh and the timer's RefreshListener
 * callback. fetchArrivals runs the request on an IO thread and hands the result to ArrivalCallback
 * on the main thread. That callback stores the response, which the sort views, the alert button
 * and the alert screen all read afterwards.
 */
package com.meltalin.common.activity.bus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meltalin.common.AutoRefreshTimer;
import com.meltalin.common.activity.BaseActivity;
import com.meltalin.common.adapter.bus.BusArrivalAdapter;
import com.meltalin.common.adapter.bus.BusStopGroupAdapter;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.analytics.AnalyticsTracker;
import com.meltalin.common.analytics.Analytics;
import com.meltalin.common.analytics.Category;
import com.meltalin.common.api.BaseCallback;
import com.meltalin.common.api.BusArrivalResponse;
import com.meltalin.common.api.bus.BusArrivalClient;
import com.meltalin.common.api.bus.FavoritesManager;
import com.meltalin.common.compare.BusArrivalListener;
import com.meltalin.common.compare.EmptyChecks;
import com.meltalin.common.model.BusArrivalModel;
import com.meltalin.common.model.simple.SimpleFavorite;
import com.meltalin.common.model.simple.SimpleRoute;
import com.meltalin.common.model.simple.SimpleStop;
import com.google.android.gms.analytics.Tracker;
import com.melnykov.fab.FloatingActionButton;
import com.starboardland.cta.R;

import de.keyboardsurfer.android.widget.crouton.Style;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleBusArrivalActivity extends BaseActivity implements AutoRefreshTimer.RefreshListener,
        BusArrivalListener {

    /**
     * agency, stop and route are filled from intent extras, and most methods read stop directly,
     * starting in onCreate.
     */
    protected Agency agency;
    protected SimpleStop stop;
    protected SimpleRoute route;
    protected View alertButton;
    /**
     * Set to true by a response that carries alerts and restored from saved state. Nothing in this
     * class sets it back to false.
     */
    protected boolean hasAlerts = false;
    protected FavoritesManager favoriteManager;
    /**
     * Stays -1 unless the optional direction extra supplies a value.
     */
    int direction = -1;
    private FloatingActionButton favoriteFab;
    private RecyclerView stopList;
    private SwipeRefreshLayout refreshLayout;
    private BusArrivalAdapter timeAdapter;
    private BusStopGroupAdapter stopAdapter;
    /**
     * Latest fetch result. It is null until the first response and becomes null again if a null
     * response arrives.
     */
    private BusArrivalResponse arrivalResponse;
    /**
     * True shows arrivals grouped by route number, false shows one flat list in response order. It
     * is loaded from and saved to the busByStop preference.
     */
    private boolean sortByStop;
    private AutoRefreshTimer refreshTimer;
    private BusArrivalClient busArrivalClient;
    /**
     * Subscription captured in onSubscribe and disposed in onDestroy. Each fetch overwrites it, so
     * only the most recent one is held.
     */
    private Disposable arrivalRequest;

    public SimpleBusArrivalActivity() {
    }

    public static Intent createIntent(Context context,
                                      Agency agency,
                                      SimpleStop stop,
                                      SimpleRoute route) {
        // The keys match those read by the extra injector. No direction extra is added, so
        // direction keeps its -1 default. stop.getRoutes() must not be empty, or get(0) throws.
        Intent intent = new Intent(context, SimpleBusArrivalActivity.class);
        intent.putExtra("extraStop", stop);
        // The route extra is taken from the stop's first route.
        intent.putExtra("extraRoute", stop.getRoutes().get(0));
        intent.putExtra("EXTRA_AGENCY", agency);
        return intent;
    }

    /**
     * Called only from the nickname dialog, and only with a non-empty nickname. The favorite
     * records both the stop and this screen's route.
     */
    protected void addFavorite(String nickname) {
        SimpleFavorite favorite = new SimpleFavorite(stop, route, nickname);
        favoriteManager.saveFavorite(favorite, this);
        AnalyticsTracker.logClick(this, Category.BUS, "Favorite - Add");
    }

    /**
     * The activity opened when an arrival is tapped. It is protected so that a subclass can return
     * a different map screen.
     */
    protected Class getMapActivityClass() {
        return SimpleVehicleMapActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. The favorites manager must exist before setupFab reads favorite
        // state, and bindViews must run before setupFab and showAlertButton touch the views. No
        // fetch starts here; the first one comes from onLayoutReady.
        super.onCreate(savedInstanceState);
        busArrivalClient = new BusArrivalClient(this, agency);
        favoriteManager = new FavoritesManager();
        setContentView(R.layout.one_route_one_dir);
        bindViews();
        setupFab();

        if (savedInstanceState != null) {
            // Restoring hasAlerts before showAlertButton(false) lets a recreated screen show the
            // alert button at once, without the slide.
            hasAlerts = savedInstanceState.getBoolean("extraHasAlerts");
        }

        showAlertButton(false);
        setAnalyticsScreen();
        setTitle(stop.getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sortByStop = getPrefBoolean("busByStop", false);
        // The timer is registered as a lifecycle observer, and this activity is its
        // RefreshListener.
        refreshTimer = new AutoRefreshTimer(this);
        getLifecycle().addObserver(refreshTimer);
    }

    @Override
    protected void onLayoutReady() {
        // The first fetch of the screen runs from this hook.
        onFinished();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bus_stop_menu, menu);
        updateMenuIcon(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.refresh) {
            AnalyticsTracker.logClick(this, Category.BUS, "Refresh");
            onFinished();
            return true;
        }

        if (id == R.id.favorite) {
            AnalyticsTracker.logClick(this, Category.BUS, "Favorite");

            // Works the same way as the FAB. A stop that is not yet a favorite gets the nickname
            // dialog, which adds it later. An existing favorite is deleted at once, and the menu
            // is invalidated so onCreateOptionsMenu redraws the star.
            if (!favoriteManager.isFavorite(this, stop.getStopId())) {
                showNicknameDialog();
            } else {
                favoriteManager.deleteFavoriteStop(this, stop.getStopId());
                invalidateOptionsMenu();
            }

            return true;
        }

        if (id == R.id.sort) {
            AnalyticsTracker.logClick(this, Category.BUS, "Change Sort");
            toggleSort();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only hasAlerts survives recreation. arrivalResponse is not saved.
        outState.putBoolean("extraHasAlerts", hasAlerts);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops any later emission from reaching the callbacks, which would otherwise
        // touch this activity's views.
        if (arrivalRequest != null) {
            arrivalRequest.dispose();
        }
        super.onDestroy();
    }

    /**
     * Also refreshes the FAB icon, so invalidateOptionsMenu keeps both stars in step.
     */
    protected void updateMenuIcon(Menu menu) {
        MenuItem favorite = menu.findItem(R.id.favorite);

        if (favoriteManager.isFavorite(this, stop.getStopId())) {
            favorite.setIcon(R.drawable.ic_star);
        } else {
            favorite.setIcon(R.drawable.ic_star_border);
        }

        updateFavoriteIcon();
    }

    private void openAlertScreen() {
        AnalyticsTracker.logClick(this, Category.BUS, "Alert");
        Intent intent = new Intent(this, AlertActivity.class);
        intent.putExtra("extraStop", stop);
        // arrivalResponse can still be null here. The button may have been restored from saved
        // state before the first response arrived.
        intent.putExtra("extraArrivalResponse", arrivalResponse);
        startActivity(intent);
    }

    /**
     * Receives only non-null responses. When arrivals are empty it shows an info crouton and
     * leaves the previous adapter in place.
     */
    private void handleResponse(BusArrivalResponse response) {
        if (!EmptyChecks.isEmpty(response.getArrivals())) {
            if (sortByStop) {
                showStopView();
            } else {
                showTimeView();
            }
        } else {
            showCrouton(R.string.noScheduledArrivals, Style.INFO);
        }
    }

    private void bindViews() {
        favoriteFab = (FloatingActionButton) findViewById(R.id.fab);
        stopList = (RecyclerView) findViewById(R.id.stopList);
        stopList.setLayoutManager(new LinearLayoutManager(this));

        alertButton = findViewById(R.id.alertButton);
        // Some layouts lack the alert button. fab, stopList and refreshLayout are used without
        // checks, so every layout must contain them.
        if (alertButton != null) {
            alertButton.setOnClickListener(new AlertClickListener());
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new PullToRefreshListener());
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.primary));
    }

    private void setupFab() {
        // Links the FAB to the list's scrolling. updateFavoriteIcon needs favoriteManager, which
        // onCreate creates before calling this.
        favoriteFab.attachToRecyclerView(stopList);
        favoriteFab.setOnClickListener(new FavoriteClickListener());
        updateFavoriteIcon();
    }

    private void updateFavoriteIcon() {
        if (favoriteManager.isFavorite(this, stop.getStopId())) {
            favoriteFab.setImageResource(R.drawable.ic_star);
        } else {
            favoriteFab.setImageResource(R.drawable.ic_star_border);
        }
    }

    /**
     * Groups arrivals by route number, keeping input order within each list. For example, arrivals
     * for routes 22, 36, 22 give {"22": [first, third], "36": [second]}. HashMap key order is
     * unspecified. Null or empty input gives an empty map.
     */
    private Map<String, ArrayList<BusArrivalModel>> groupByRoute(List<BusArrivalModel> arrivals) {
        Map<String, ArrayList<BusArrivalModel>> groupedMap = new HashMap<>();

        if (!EmptyChecks.isEmpty(arrivals)) {
            for (BusArrivalModel arrival : arrivals) {
                if (groupedMap.containsKey(arrival.getRouteNumber())) {
                    ArrayList<BusArrivalModel> arrivalList =
                            groupedMap.remove(arrival.getRouteNumber());
                    arrivalList.add(arrival);
                    groupedMap.put(arrival.getRouteNumber(), arrivalList);
                } else {
                    ArrayList<BusArrivalModel> arrivalList = new ArrayList<>();
                    arrivalList.add(arrival);
                    groupedMap.put(arrival.getRouteNumber(), arrivalList);
                }
            }
        }

        return groupedMap;
    }

    private void showAlertButton(boolean animate) {
        // Shows the button once: it is skipped when already visible, so later refreshes do not
        // replay the slide. It is never shown in landscape or by a layout without it, and never
        // hidden here.
        if (hasAlerts && alertButton != null &&
                alertButton.getVisibility() != View.VISIBLE &&
                getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {

            alertButton.setVisibility(View.VISIBLE);
            // The call from onCreate passes false. A response passes true.
            if (animate) {
                // Slide the alert button up from below its own position.
                Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                slide.setInterpolator(new AccelerateDecelerateInterpolator());
                slide.setDuration(700);
                alertButton.startAnimation(slide);
            }
        }
    }

    private void toggleSort() {
        // The adapter switches before the flag flips. With no response yet the list stays
        // unchanged, but the flag and the preference still flip.
        if (sortByStop) {
            showTimeView();
            sortByStop = false;
            setPrefBoolean("busByStop", false);
        } else {
            showStopView();
            sortByStop = true;
            setPrefBoolean("busByStop", true);
        }
    }

    private void showStopView() {
        // The sort is logged even when no arrivals are available to show.
        AnalyticsTracker.logSort(this, Category.BUS, "Stop");

        if (arrivalResponse != null && !EmptyChecks.isEmpty(arrivalResponse.getArrivals())) {
            Map<String, ArrayList<BusArrivalModel>> groupedMap = groupByRoute(arrivalResponse.getArrivals());

            // One stopAdapter is reused across refreshes and toggles, and only its groups are
            // replaced.
            if (stopAdapter != null) {
                stopAdapter.setStopGroups(groupedMap);
                stopList.setAdapter(stopAdapter);
            } else {
                stopAdapter = new BusStopGroupAdapter(this, groupedMap, this);
                stopList.setAdapter(stopAdapter);
            }
        }
    }

    private void showTimeView() {
        AnalyticsTracker.logSort(this, Category.BUS, "Time");

        if (arrivalResponse != null && !EmptyChecks.isEmpty(arrivalResponse.getArrivals())) {
            List<BusArrivalModel> list = arrivalResponse.getArrivals();
            // Unlike the stop view, this builds a new adapter on every call.
            timeAdapter = new BusArrivalAdapter(this, list, this);
            stopList.setAdapter(timeAdapter);
        }
    }

    private void showNicknameDialog() {
        ViewGroup editTextLayout = (ViewGroup) LayoutInflater.from(this)
                .inflate(R.layout.nickname_edit_text_layout, null);
        EditText editText = (EditText) editTextLayout.findViewById(R.id.editText);
        // Prefilled with the stop name, so accepting without editing stores that name as the
        // nickname.
        editText.setText(stop.getName());

        FavoriteDialogListener dialogListener = new FavoriteDialogListener
                (getApplicationContext(), editText);
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.addFavoritePrompt, stop.getName()))
                .setView(editTextLayout)
                .setPositiveButton(getString(R.string.yes), dialogListener)
                .setNegativeButton(getString(R.string.no), dialogListener)
                .show();
    }

    @Override
    public void onBusArrival(BusArrivalModel arrival) {
        // The target class comes from getMapActivityClass. It receives the tapped route and the
        // stop's coordinates.
        Intent intent = new Intent(getApplicationContext(), getMapActivityClass());
        intent.putExtra("EXTRA_AGENCY", agency);
        // This is the tapped arrival's route number, not this screen's route field.
        intent.putExtra("routeNumber", arrival.getRouteNumber());
        intent.putExtra("extraLatitude", stop.getLatitude());
        intent.putExtra("extraLongitude", stop.getLongitude());
        startActivity(intent);
    }

    private void setAnalyticsScreen() {
        Tracker t = Analytics.getTracker(this);
        Map<String, String> dimensions = new HashMap<>();

        // The stop name is sent only when non-null, under the favoriteNickname key. The stop id is
        // always sent.
        if (stop.getName() != null) {
            dimensions.put("favoriteNickname", stop.getName());
        }
        dimensions.put("stopId", stop.getStopId());
        t.send(dimensions);
    }

    /**
     * Timer progress is ignored; only onFinished triggers work.
     */
    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onFinished() {
        fetchArrivals();
    }

    private void fetchArrivals() {
        // The auto-refresh timer is reset on every fetch, whatever started it. The spinner stays
        // on until ArrivalCallback stops it on success or failure.
        refreshTimer.reset();
        String stopId = stop.getStopId();
        refreshLayout.setRefreshing(true);
        AnalyticsTracker.logRefresh(this, Category.BUS, stopId);

        busArrivalClient.getStopArrivals(this, stopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BusArrivalResponse>() {
                    @Override
                    public void onNext(BusArrivalResponse response) {
                        deliver(response);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Errors reuse the failure path of BaseCallback with a null Call.
                        new ArrivalCallback().onFailure(null, error);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onDestroy can dispose it.
                        arrivalRequest = d;
                    }

                    public void deliver(BusArrivalResponse value) {
                        // A new ArrivalCallback is created for each emission.
                        new ArrivalCallback().onResponse(value);
                    }
                });
    }

    private class ArrivalCallback extends BaseCallback<BusArrivalResponse> {
        protected void onResponse(BusArrivalResponse response) {
            refreshLayout.setRefreshing(false);
            // Stored before the null check. A null response therefore clears the earlier arrivals,
            // both for later sort toggles and for the alert screen.
            arrivalResponse = response;

            if (response != null) {
                handleResponse(response);

                // hasAlerts only ever turns on here. A later response without alerts leaves the
                // button shown.
                if (!EmptyChecks.isEmpty(response.getAlerts())) {
                    hasAlerts = true;
                }

                // The first response with alerts slides the button in. Later calls do nothing,
                // because it is already visible.
                showAlertButton(true);
            } else {
                String agencyName = getString(R.string.agencyCaps);
                showCrouton(getString(R.string.errorGettingData, agencyName), Style.ALERT);
            }
        }

        @Override
        public void onFailure(retrofit2.Call<BusArrivalResponse> call, Throwable throwable) {
            // BaseCallback's handling runs first. Then the spinner is stopped and an error crouton
            // is shown.
            super.onFailure(call, throwable);
            refreshLayout.setRefreshing(false);
            String agencyName = getString(R.string.agencyCaps);
            showCrouton(getString(R.string.errorGettingData, agencyName), Style.ALERT);
            com.orhanobut.logger.Logger.e(throwable.getMessage());
        }
    }

    private class FavoriteDialogListener implements DialogInterface.OnClickListener {
        private final Context context;
        private EditText editText;

        private FavoriteDialogListener(Context context, EditText editText) {
            this.editText = editText;
            this.context = context.getApplicationContext();
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int button) {
            // Positive adds the nickname only when it is non-empty, but it always invalidates the
            // menu so the stars are redrawn. Negative only logs the cancel.
            switch (button) {
                case DialogInterface.BUTTON_POSITIVE:
                    String nickname = editText.getText().toString();

                    if (!EmptyChecks.isEmpty(nickname)) {
                        addFavorite(nickname);
                    }

                    invalidateOptionsMenu();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    AnalyticsTracker.logClick(context, Category.BUS, "Favorite - Cancel");
                    break;
                default:
                    break;
            }
        }
    }

    private class FavoriteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Context appContext = getApplicationContext();
            String stopId = stop.getStopId();

            // Same toggle as the favorite menu item. invalidateOptionsMenu leads to
            // updateMenuIcon, which also redraws this FAB.
            if (!favoriteManager.isFavorite(appContext, stopId)) {
                showNicknameDialog();
            } else {
                favoriteManager.deleteFavoriteStop(appContext, stopId);
                invalidateOptionsMenu();
            }
        }
    }

    private class PullToRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // A swipe runs the same fetch as the menu refresh and the timer.
            onFinished();
        }
    }

    private class AlertClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            openAlertScreen();
        }
    }
}
