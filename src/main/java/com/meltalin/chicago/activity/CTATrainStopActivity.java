/*
 * Shows the arrivals at one train station for one line and keeps them fresh. onCreate reads the
 * stop, route and agency extras, then sets up the list, pull-to-refresh and the AutoRefreshTimer.
 * onLayoutReady, the refresh menu item, the pull gesture and the timer all lead to onFinished,
 * which calls fetchArrivals. Each fetch restarts the timer and builds a signed Retrofit client for
 * this stop. It loads the response on the io scheduler and fills the list on the main thread with
 * what getArrivalsForRoute returns. The favorite item asks FavoritesManager each time the menu is
 * built, so invalidateOptionsMenu after a save or delete redraws its star.
 */
package com.meltalin.chicago.activity;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meltalin.chicago.adapter.TrainArrivalAdapter;
import com.meltalin.chicago.model.CTARoute;
import com.meltalin.chicago.model.CTATrainArrivalModel;
import com.meltalin.chicago.model.CTATrainArrivalResponse;
import com.meltalin.common.AutoRefreshTimer;
import com.meltalin.common.activity.BaseActivity;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.api.RequestSignInterceptor;
import com.meltalin.common.api.bus.BusArrivalClient;
import com.meltalin.common.api.bus.FavoritesManager;
import com.meltalin.common.compare.EmptyChecks;
import com.meltalin.common.model.simple.SimpleFavorite;
import com.meltalin.common.model.simple.SimpleStop;
import com.meltalin.nyc.fragment.MTAArrivalListFragment;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.starboardland.cta.R;

import de.keyboardsurfer.android.widget.crouton.Style;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

import java.util.List;

/**
 * Arrivals at one train station, the arrivals of this screen's line first. Refreshed by the menu,
 * by pulling and by the timer; the favorite menu item saves or removes the station.
 */
public class CTATrainStopActivity extends BaseActivity implements AutoRefreshTimer.RefreshListener {

    /**
     * The agency code and stop id fill the path, which is relative to the base URL set in
     * fetchArrivals. The Gson converter turns the JSON body into a CTATrainArrivalResponse, and
     * the RxJava2 call adapter supplies the Observable.
     */
    public interface TrainArrivalService {
        @GET("v1/{agencyCode}/train/{stopId}.json")
        Observable<CTATrainArrivalResponse> getTrainArrivals(@Path("agencyCode") String agencyCode,
                                                             @Path("stopId") String stopId);
    }

    private SimpleStop stop;
    private CTARoute route;
    private Agency agency;
    private FavoritesManager favoriteManager;
    private RecyclerView arrivalList;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Built in onCreate and observed by the lifecycle, so it ticks only between resume and pause.
     * fetchArrivals calls reset on it.
     */
    private AutoRefreshTimer refreshTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Put by CTATrainStopListActivity and by the favorites list; the stop may be a plain
        // SimpleStop when it comes from a favorite.
        stop = getIntent().getParcelableExtra("extraStop");
        // The cast needs the extra to be a CTARoute, else it throws ClassCastException. A missing
        // extra leaves route null, and that fails at the first getColorRes or toSimpleRoute call.
        route = (CTARoute) getIntent().getSerializableExtra("extraRoute");
        // CTATrainStopListActivity puts Agency.CTA_TRAIN here. Its code becomes the first path
        // segment of every request.
        agency = getIntent().getParcelableExtra("EXTRA_AGENCY");
        favoriteManager = new FavoritesManager();

        setContentView(R.layout.activity_cta_train_stop);
        // The stop extra must be present, or this throws NullPointerException before the layout is
        // used.
        setTitle(stop.getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        arrivalList = (RecyclerView) findViewById(R.id.arrivalList);
        arrivalList.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        // Pulling goes through onFinished, the same entry the timer uses. So every kind of refresh
        // resets the timer and shows the spinner in the same way.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onFinished();
            }
        });

        // The line colour goes on the toolbar only in the light theme, as on the subway screens.
        if (!isDarkThemeEnabled()) {
            // getColorRes gives a colour resource id, which ContextCompat resolves to the colour
            // value.
            int color = ContextCompat.getColor(this, route.getColorRes());
            getToolbar().setBackgroundDrawable(new ColorDrawable(color));
            // setStatusBarColor exists only from Lollipop on. Older devices keep the theme's
            // status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(color);
            }
        }

        // fetchArrivals resets this timer, so it must exist before the first fetch.
        refreshTimer = new AutoRefreshTimer(this);
        // As an observer, the timer starts on ON_RESUME and cancels on ON_PAUSE. No automatic
        // fetch runs while the screen is in the background.
        getLifecycle().addObserver(refreshTimer);
    }

    /**
     * The first fetch happens here, posted by BaseActivity after onCreate has built the list, the
     * refresh layout and the timer that fetchArrivals needs.
     */
    @Override
    protected void onLayoutReady() {
        onFinished();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.stop_menu, menu);
        MenuItem favorite = menu.findItem(R.id.favorite);
        // The icon is chosen afresh on every menu build, and invalidateOptionsMenu after a change
        // forces that rebuild.
        favorite.setIcon(favoriteManager.isFavorite(this, stop.getStopId()) ? R.drawable.ic_star : R.drawable.ic_star_border);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.refresh) {
            onFinished();
            return true;
        }

        // A stop that is not yet a favorite opens the nickname dialog, which saves it on confirm.
        // A stop that is already a favorite is removed at once, with no dialog, and the star is
        // redrawn.
        if (id == R.id.favorite) {
            if (!favoriteManager.isFavorite(this, stop.getStopId())) {
                showNicknameDialog();
            } else {
                favoriteManager.deleteFavoriteStop(this, stop.getStopId());
                invalidateOptionsMenu();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showNicknameDialog() {
        // Only the positive button saves; any other button leaves favorites unchanged. The
        // nickname is read from the dialog itself, and the route is stored in its simple form.
        MTAArrivalListFragment.showFavoriteDialog((dialog, button) -> {
            if (button == DialogInterface.BUTTON_POSITIVE) {
                favoriteManager.saveFavorite(new SimpleFavorite(stop, route.toSimpleRoute(this), MTAArrivalListFragment.getNickname(dialog)), this);
                invalidateOptionsMenu();
            }
        }, stop, this);
    }

    /**
     * Timer progress is not shown on this screen, so each tick between refreshes does nothing.
     */
    @Override
    public void onProgress(float progress) {
    }

    /**
     * The timer calls this once every 30 seconds, and the menu, the pull gesture and onLayoutReady
     * call it too.
     */
    @Override
    public void onFinished() {
        fetchArrivals();
    }

    private void fetchArrivals() {
        // The next automatic refresh counts from this fetch, whatever started it.
        refreshTimer.reset();
        // Both onNext and onError turn the spinner off, so it stops whether the request succeeds
        // or fails.
        refreshLayout.setRefreshing(true);

        // The signature covers the stop id, so the client is built per request.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestSignInterceptor(this, stop.getStopId()))
                .build();
        TrainArrivalService api = new Retrofit.Builder()
                .baseUrl(BusArrivalClient.Companion.getBaseUrl(this))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
                .create(TrainArrivalService.class);

        // subscribeOn runs the network call off the main thread. observeOn brings the result back
        // to the main thread, where the views may be touched.
        api.getTrainArrivals(agency.getCode(), stop.getStopId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CTATrainArrivalResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CTATrainArrivalResponse response) {
                        refreshLayout.setRefreshing(false);
                        // The adapter is replaced even when the crouton fires. The rows of the
                        // previous fetch therefore never remain under a "no arrivals" message.
                        List<CTATrainArrivalModel> arrivals = response.getArrivalsForRoute(route);
                        if (EmptyChecks.isEmpty(arrivals)) {
                            showCrouton(R.string.noScheduledArrivals, Style.INFO);
                        }
                        arrivalList.setAdapter(new TrainArrivalAdapter(arrivals, CTATrainStopActivity.this));
                    }

                    @Override
                    public void onError(Throwable error) {
                        refreshLayout.setRefreshing(false);
                        // The shown message names the agency through agencyCaps, and the full
                        // throwable goes only to the log.
                        showCrouton(getString(R.string.errorGettingData, getString(R.string.agencyCaps)), Style.ALERT);
                        Log.e("CTATrainStopActivity", "Fail", error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
