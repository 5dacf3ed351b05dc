/*
 * Lists the saved favorite stops in a drag-sortable list, opening an arrival screen on tap and
 * offering removal on long press. favorites is read from FavoritesManager on every resume and
 * handed to the adapter by refreshFavorites. Drags edit the in-memory list and set orderChanged,
 * and the new order is written back to the store only in onPause or just before a deletion. The
 * adapter is built with whatever favorites holds when the view is created, and onResume then
 * supplies the loaded list.
 */
package com.meltalin.common.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meltalin.chicago.activity.CTATrainStopActivity;
import com.meltalin.chicago.model.CTARoute;
import com.meltalin.common.activity.bus.SimpleBusArrivalActivity;
import com.meltalin.common.adapter.SimpleFavoritesAdapter;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.analytics.Analytics;
import com.meltalin.common.api.bus.FavoritesManager;
import com.meltalin.common.application.CTAApplication;
import com.meltalin.common.model.simple.SimpleFavorite;
import com.meltalin.common.model.simple.SimpleStop;
import com.meltalin.common.view.dslv.DragSortController;
import com.meltalin.common.view.dslv.DragSortListView;
import com.meltalin.nyc.activity.MTAArrivalListActivity;
import com.starboardland.cta.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleFavoritesFragment extends BaseFragment implements AdapterView.OnItemLongClickListener {

    /**
     * Taken in onCreate and used for the adapter, dialogs, intents and store writes.
     */
    protected Context context;
    protected FavoritesManager favoritesStore;
    protected List<SimpleFavorite> favorites;
    protected DragSortListView listView;
    private View emptyView;
    private SimpleFavoritesAdapter adapter;
    /**
     * Set by a drop and cleared once the order is saved, so onPause writes to the store only when
     * something moved.
     */
    private boolean orderChanged = false;

    public static SimpleFavoritesFragment newInstance() {
        Bundle args = new Bundle();
        SimpleFavoritesFragment fragment = new SimpleFavoritesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        favoritesStore = new FavoritesManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favorites_list_view, container, false);

        emptyView = view.findViewById(R.id.welcomePrompt);

        // Stops list
        listView = (DragSortListView) view.findViewById(R.id.stopList);
        listView.setDragEnabled(true);

        // The same controller is both float view manager and touch listener, and drags start from
        // the row's handle view.
        DragSortController controller = createDragController(listView);
        listView.setFloatViewManager(controller);
        listView.setOnTouchListener(controller);
        listView.setDragEnabled(true);
        listView.setDropListener(new ReorderListener());

        // favorites is normally still null here because it is first read in onResume;
        // refreshFavorites later gives the adapter the loaded list.
        adapter = new SimpleFavoritesAdapter(context, favorites);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FavoriteClickListener());
        listView.setOnItemLongClickListener(this);

        getActivity().onWindowFocusChanged(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadFavorites();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (orderChanged) {
            // Saving on pause stores a reorder before the fragment can be destroyed, so the next
            // resume reads the list back in the new order.
            favoritesStore.reorderFavorites(context, favorites);
            orderChanged = false;
        }
    }

    protected void logStopSelected(SimpleStop stop) {
        Map<String, String> parameters = new HashMap<>();
        // The type is fixed as "bus" whatever the stop's agency; logFavoriteSelected below sends
        // the same map.
        parameters.put("type", "bus");
        parameters.put("stopId", stop.getStopId());
        Analytics.getTracker(getActivity()).send(parameters);
    }

    protected void logFavoriteSelected(SimpleFavorite favorite) {
        SimpleStop stop = favorite.getStop();

        Map<String, String> parameters = new HashMap<>();
        parameters.put("type", "bus");
        parameters.put("stopId", stop.getStopId());
        Analytics.getTracker(getActivity()).send(parameters);
    }

    public void reloadFavorites() {
        // Reads the store and updates the empty view, then refreshFavorites reads the store again
        // and passes that list to the adapter.
        favorites = favoritesStore.getFavorites(getActivity());
        adapter.notifyDataSetChanged();
        listView.invalidate();
        updateEmptyView();
        refreshFavorites();
    }

    private void updateEmptyView() {
        // Both null and empty show the welcome prompt in place of the list.
        if (favorites == null || favorites.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private DragSortController createDragController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.handle);
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(true);
        // The drag background follows the app theme: transparent for the dark theme, translucent
        // white otherwise.
        controller.setBackgroundColor(((CTAApplication) getActivity().getApplication()).isDarkTheme() ? getResources().getColor(R.color.transparent) : getResources().getColor(R.color.translucentWhite));
        controller.setDragInitMode(0);
        controller.setRemoveMode(4);
        return controller;
    }

    private void refreshFavorites() {
        // Skips the update when called before onCreateView has created the adapter and list.
        if (adapter != null && listView != null) {
            favorites = favoritesStore.getFavorites(getActivity());
            adapter.setFavorites(favorites);
            adapter.notifyDataSetChanged();
            listView.invalidate();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes favorites directly, so this relies on the adapter showing the same list
        // in the same order.
        SimpleFavorite favorite = favorites.get(position);

        RemoveFavoriteListener listener = new RemoveFavoriteListener(favorite);

        new AlertDialog.Builder(context).setMessage(getString(R.string.removeFavoritePrompt, favorite.getNickname())).setPositiveButton(R.string.yes, listener).setNegativeButton(R.string.no, listener).show();

        // The favorite is logged as soon as the dialog opens, whatever the user answers.
        logFavoriteSelected(favorite);

        return true;
    }

    private class FavoriteClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            SimpleFavorite favorite = favorites.get(position);

            SimpleStop stop = favorite.getStop();

            logStopSelected(stop);

            // Dispatch is by agency code. Subway and CTA train favorites have their own screens, and
            // every other agency opens the bus arrival screen.
            if (Agency.MTA_SUBWAY.getCode().equals(favorite.getAgency().getCode())) {
                Intent intent = new Intent(context, MTAArrivalListActivity.class);
                intent.putExtra("extraStop", stop);
                intent.putExtra("extraRoute", favorite.getRoute());
                intent.putExtra("EXTRA_AGENCY", favorite.getAgency());

                startActivity(intent);
            } else if (Agency.CTA_TRAIN.getCode().equals(favorite.getAgency().getCode())) {
                Intent intent = new Intent(context, CTATrainStopActivity.class);
                intent.putExtra("extraStop", stop);
                // The route is rebuilt from its code as a CTARoute, rather than passing the stored
                // route object as the subway branch does.
                intent.putExtra("extraRoute", CTARoute.fromCode(favorite.getRoute().getCode()));
                intent.putExtra("EXTRA_AGENCY", favorite.getAgency());

                startActivity(intent);
            } else {
                startActivity(SimpleBusArrivalActivity.createIntent(context, favorite.getAgency(), stop, favorite.getRoute()));
            }
        }
    }

    private class ReorderListener implements DragSortListView.DropListener {

        @Override
        public void drop(int from, int to) {

            // Removing and then inserting at the target gives move semantics: in A,B,C,D,
            // drop(0,2) removes A, leaving B,C,D, and inserts it at 2, giving B,C,A,D.
            SimpleFavorite favorite = favorites.remove(from);
            favorites.add(to, favorite);

            // update UI
            listView.invalidate();
            adapter.notifyDataSetChanged();

            // Only marks the order as changed; the store is written on pause or before a delete.
            orderChanged = true;
        }
    }

    private class RemoveFavoriteListener implements DialogInterface.OnClickListener {

        private SimpleFavorite favorite;

        RemoveFavoriteListener(SimpleFavorite favorite) {
            this.favorite = favorite;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Only the positive button acts; the negative button just closes the dialog with
            // nothing changed.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE: {
                    // Writes a dropped order first, so the reload keeps it. Then deletes from the
                    // store and reloads so the in-memory list matches it.
                    if (orderChanged) {
                        favoritesStore.reorderFavorites(context, favorites);
                        orderChanged = false;
                    }
                    favoritesStore.deleteFavorite(context, favorite);
                    reloadFavorites();
                    break;
                }
            }

        }
    }

}
