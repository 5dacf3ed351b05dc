/*
 * Shows every stop of one subway route in a list, with sticky borough headers and the route's
 * colour. onCreate reads selectedRoute, so that field must be set by the time super.onCreate
 * returns. It then starts a background loader that checks the subway agency exists and reads the
 * route's stops and a stop-to-borough map. onLoadComplete installs an adapter over that result.
 * Each row shows the stop name, the route colour and the routes serving the stop or its transfer
 * stops. Tapping a row opens arrivals for that stop and route, and a long press offers to save it
 * as a favorite.
 */
package com.meltalin.nyc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltalin.common.activity.BaseActivity;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.agency.AgencyRepository;
import com.meltalin.common.api.bus.FavoritesManager;
import com.meltalin.common.model.simple.SimpleFavorite;
import com.meltalin.common.model.simple.SimpleRoute;
import com.meltalin.common.model.simple.SimpleStop;
import com.meltalin.common.model.simple.StopPair;
import com.meltalin.nyc.data.StopDatabase;
import com.meltalin.nyc.fragment.MTAArrivalListFragment;
import com.meltalin.nyc.model.MTARoute;
import com.meltalin.nyc.model.NYCBoro;
import com.meltalin.nyc.model.StopsModel;
import com.meltalin.nyc.view.MTARouteGroupView;
import com.starboardland.cta.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MTAStopListActivity extends BaseActivity implements Loader.OnLoadCompleteListener<StopsModel> {

    /**
     * Holds the "extraRoute" extra. It is read by setTitle, the loader, the toolbar colour, each
     * row's colour strip, both intents and saved favorites, so it must be non-null before onCreate
     * continues.
     */
    SimpleRoute selectedRoute;

    private RecyclerView stopListView;
    private FavoritesManager favoritesStore;
    /**
     * Used while binding rows, which query transfers for each stop on every bind. The loader opens
     * its own StopDatabase inside loadStops instead of using this one.
     */
    private StopDatabase stopDataSource;

    @Override
    public void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);

        favoritesStore = new FavoritesManager();
        stopDataSource = new StopDatabase(this);

        setContentView(R.layout.mta_stop_list_activity);
        setTitle(selectedRoute.getDisplayName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        stopListView = (RecyclerView) findViewById(R.id.stopListView);
        stopListView.setLayoutManager(new LinearLayoutManager(this));

        // loadInBackground runs loadStops off the main thread. registerListener sends the result
        // to onLoadComplete, and forceLoad starts the work right away.
        final Loader<StopsModel> stopsModelLoader = new AsyncTaskLoader<StopsModel>(this) {
            @Override
            public StopsModel loadInBackground() {
                return loadStops();
            }

            public StopsModel loadStops() {
                // The agency lookup only gates the load and its value is not used further.
                if (loadAgency() == null) {
                    return null;
                }

                StopDatabase stopDataSource = new StopDatabase(MTAStopListActivity.this);
                final ArrayList<SimpleStop> stops = stopDataSource.getStopsForRoute(selectedRoute);
                // The borough map is keyed by stop id and built from this same stop list. The
                // adapter looks up every stop's header id and label in it.
                Map<String, NYCBoro> boroughsByStop = stopDataSource.getBoroughsByStop(stops);
                return new StopsModel(stops, boroughsByStop);
            }
        };
        stopsModelLoader.registerListener(1, this);
        stopsModelLoader.forceLoad();

        // In dark theme the toolbar and status bar keep their theme colours. Otherwise both take
        // the route's colour resource, and the status bar is set only on API 21 and above, where
        // setStatusBarColor exists.
        if (!isDarkThemeEnabled()) {
            int color = getResources().getColor(MTARoute.fromCode(selectedRoute.getCode()).getColorResource());
            getToolbar().setBackgroundDrawable(new ColorDrawable(color));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(color);
            }
        }
    }

    /**
     * Looks up the subway agency by its code through a repository built on the application
     * context. It is called from the loader's background thread.
     */
    private Agency loadAgency() {
        return new AgencyRepository(getApplicationContext())
            .getAgency(Agency.MTA_SUBWAY.getCode());
    }

    @Override
    public void onLoadComplete(Loader<StopsModel> loader, StopsModel stops) {
        // Every completed load builds a new adapter over the loaded stops and borough map. A null
        // model (no subway agency) leaves the list empty.
        if (stops == null) {
            return;
        }
        final StopListAdapter adapter = new StopListAdapter(stops.getStops(), stops.getBoroughsByStop());
        stopListView.setAdapter(adapter);
        stopListView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
    }

    /**
     * Shows one row per stop, in the order the database returned them. Header ids come from each
     * stop's borough.
     */
    private class StopListAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {
        private final List<SimpleStop> stops;
        private final Map<String, NYCBoro> boros;

        StopListAdapter(List<SimpleStop> stops, Map<String, NYCBoro> boroughsByStop) {
            this.stops = stops;
            this.boros = boroughsByStop;
        }

        @Override
        public StopViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return createStopViewHolder(parent, viewType);
        }

        public StopViewHolder createStopViewHolder(final ViewGroup parent, final int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mta_stop_list_item, parent, false);
            return new StopViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            bindStopViewHolder((StopViewHolder) holder, position);
        }

        public void bindStopViewHolder(final StopViewHolder holder, final int position) {
            holder.bind(stops.get(position));
        }

        // Stops are grouped under one header per borough.
        @Override
        public long getHeaderId(final int position) {
            NYCBoro boro = boros.get(stops.get(position).getStopId());
            if (boro == null) {
                Log.e("CRASHING!", stops.get(position).getName() + stops.get(position).getStopId());
            }
            // The header id is the borough's ordinal plus one, so a borough at ordinal 2 gets id
            // 3. Adjacent stops with equal ids share one sticky header.
            return boro.ordinal() + 1;
        }

        @Override
        public StopHeaderViewHolder onCreateHeaderViewHolder(final ViewGroup parent) {
            return createHeaderViewHolder(parent);
        }

        public StopHeaderViewHolder createHeaderViewHolder(final ViewGroup parent) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mta_stop_header_layout, parent, false);
            return new StopHeaderViewHolder(itemView);
        }

        @Override
        public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            bindHeaderViewHolder((StopHeaderViewHolder) holder, position);
        }

        public void bindHeaderViewHolder(final StopHeaderViewHolder holder, final int position) {
            SimpleStop stop = stops.get(position);
            // The header title is the label of the borough of the stop at the given position.
            holder.bindTitle(boros.get(stop.getStopId()).getLabel());
        }

        @Override
        public int getItemCount() {
            return stops == null ? 0 : stops.size();
        }
    }

    /**
     * Keeps the currently bound stop so its click listeners act on whichever stop a recycled row
     * now shows.
     */
    public class StopViewHolder extends RecyclerView.ViewHolder {
        private final TextView stopNameView;
        private final View stopColorView;
        private final MTARouteGroupView routeGroupView;
        private SimpleStop stop;

        StopViewHolder(final View itemView) {
            super(itemView);
            stopNameView = (TextView) itemView.findViewById(R.id.stopName);
            stopColorView = itemView.findViewById(R.id.mainStopColor);
            routeGroupView = (MTARouteGroupView) itemView.findViewById(R.id.transferContainer);
            // Tap and long press get separate listener instances. Both read the holder's stop
            // field when the event fires, not when the listener is created.
            itemView.setOnClickListener(new StopClickListener());
            itemView.setOnLongClickListener(new StopClickListener());
        }

        public void bind(SimpleStop stop) {
            this.stop = stop;
            stopNameView.setText(stop.getName());

            stopColorView.setBackgroundResource(MTARoute.fromCode(selectedRoute.getCode()).getColorResource());

            // A set merges the stop's own routes with those of every transfer destination, so a
            // route serving both appears once. The list is passed to the route group view together
            // with selectedRoute.
            Set<SimpleRoute> routes = new HashSet<>(stop.getRoutes());
            for (final StopPair pair : stopDataSource.getTransfers(stop.getStopId())) {
                routes.addAll(pair.getDestinationStop().getRoutes());
            }
            routeGroupView.addOtherRoutes(new ArrayList<>(routes), selectedRoute);
        }

        private class StopClickListener implements View.OnClickListener, View.OnLongClickListener {
            @Override
            public void onClick(final View v) {
                // The arrival screen receives this row's stop under "extraStop" and this screen's
                // route under "extraRoute".
                final Intent intent = new Intent(MTAStopListActivity.this, MTAArrivalListActivity.class);
                intent.putExtra("extraStop", stop);
                intent.putExtra("extraRoute", selectedRoute);
                MTAStopListActivity.this.startActivity(intent);
            }

            @Override
            public boolean onLongClick(final View v) {
                FavoriteClickListener listener = new FavoriteClickListener(stop);
                MTAArrivalListFragment.showFavoriteDialog(listener, stop, MTAStopListActivity.this);
                // Returning true consumes the long press, so it is not also handled as a tap.
                return true;
            }
        }
    }

    private class StopHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        StopHeaderViewHolder(final View itemView) {
            super(itemView);
            titleView = (TextView) itemView;
        }

        public void bindTitle(final String title) {
            titleView.setText(title);
        }
    }

    /**
     * A dialog callback tied to one stop. Only the positive button saves a favorite; any other
     * button does nothing.
     */
    private class FavoriteClickListener implements DialogInterface.OnClickListener {
        SimpleStop stop;

        FavoriteClickListener(SimpleStop stop) {
            this.stop = stop;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int buttonId) {
            if (buttonId == DialogInterface.BUTTON_POSITIVE) {
                // The favorite is labelled with the nickname typed in the dialog.
                SimpleFavorite favorite = new SimpleFavorite(stop, selectedRoute, MTAArrivalListFragment.getNickname(dialogInterface));
                // The favorite pairs the stop with this screen's route and is stored through
                // FavoritesManager with the application context.
                favoritesStore.saveFavorite(favorite, getApplicationContext());
            }
        }
    }
}
