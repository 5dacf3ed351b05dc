/*
 * Builds and refreshes one stop's page. onCreate reads the stop and route from the arguments
 * written by newInstance. onCreateView wires the arrival list with sticky headers, the transfer
 * list read from StopDatabase and a pull-to-refresh, then starts the first load. loadArrivals
 * keeps one request at a time in arrivalRequest by disposing the previous one, and onDestroyView
 * disposes the last. Favorites go through FavoritesManager: toggleFavorite deletes directly or
 * goes through the static showFavoriteDialog, and getNickname reads the typed text back from the
 * dialog.
 */
package com.meltalin.nyc.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meltalin.common.activity.BaseActivity;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.api.bus.FavoritesManager;
import com.meltalin.common.compare.EmptyChecks;
import com.meltalin.common.fragment.BaseFragment;
import com.meltalin.common.model.TrainArrivalResponse;
import com.meltalin.common.model.simple.SimpleFavorite;
import com.meltalin.common.model.simple.SimpleRoute;
import com.meltalin.common.model.simple.SimpleStop;
import com.meltalin.common.model.simple.StopPair;
import com.meltalin.nyc.TrainArrivalApi;
import com.meltalin.nyc.adapter.TrainArrivalAdapter;
import com.meltalin.nyc.adapter.TransferStopAdapter;
import com.meltalin.nyc.data.StopDatabase;
import com.meltalin.nyc.model.MTATrainArrivalModel;
import com.starboardland.cta.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import de.keyboardsurfer.android.widget.crouton.Style;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of MTAArrivalListActivity: the arrivals at one subway stop under direction or borough
 * headers, and the stops a rider can transfer to from it.
 */
public class MTAArrivalListFragment extends BaseFragment {

    private SimpleStop stop;
    private SimpleRoute route;
    private StopDatabase stopDatabase;
    private FavoritesManager favorites = new FavoritesManager();
    private TrainArrivalAdapter arrivalAdapter;
    private StickyRecyclerHeadersDecoration headersDecoration;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The running arrival fetch, set in onSubscribe. Disposing it stops a reply from reaching the
     * views.
     */
    private Disposable arrivalRequest;

    public static MTAArrivalListFragment newInstance(SimpleStop stop, SimpleRoute route) {
        // Kept in the arguments so a fragment recreated from saved state gets the same stop and
        // route back in onCreate.
        Bundle args = new Bundle();
        args.putParcelable("extraStop", stop);
        args.putParcelable("extraRoute", route);
        MTAArrivalListFragment fragment = new MTAArrivalListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks for a nickname, prefilled with the stop's name. The listener hears No, and Yes only when
     * the nickname is not empty.
     */
    public static void showFavoriteDialog(final DialogInterface.OnClickListener listener, SimpleStop stop, Context context) {
        // Inflated without a parent because the dialog becomes its parent through setView.
        ViewGroup editTextLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.nickname_edit_text_layout, null);
        final EditText editText = (EditText) editTextLayout.findViewById(R.id.editText);
        editText.setText(stop.getName());

        // Every button press funnels through here. Yes with a cleared field is swallowed, though
        // the dialog still closes as AlertDialog buttons do. No passes through whatever the text,
        // so the outer listener must check which button it got.
        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                // An empty nickname saves nothing.
                if (button != DialogInterface.BUTTON_POSITIVE || !EmptyChecks.isEmpty(editText.getText())) {
                    listener.onClick(dialog, button);
                }
            }
        };
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.addFavoritePrompt, stop.getName()))
                .setView(editTextLayout)
                .setPositiveButton(context.getString(R.string.yes), dialogListener)
                .setNegativeButton(context.getString(R.string.no), dialogListener)
                .show();
    }

    public static String getNickname(DialogInterface dialog) {
        // Finds the field by id inside the dialog, which works because setView placed the layout
        // there. Call it from the click callback, while the dialog still holds the view.
        return ((EditText) ((Dialog) dialog).findViewById(R.id.editText)).getText().toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was not built through newInstance, and these
        // reads then throw.
        stop = getArguments().getParcelable("extraStop");
        route = getArguments().getParcelable("extraRoute");
        stopDatabase = new StopDatabase(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_mta_arrival_list, container, false);

        RecyclerView arrivalList = (RecyclerView) result.findViewById(R.id.arrivalList);
        arrivalList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty; rows arrive only through setArrivals in loadArrivals. The header
        // decoration reads its headers from this same adapter.
        arrivalAdapter = new TrainArrivalAdapter(new ArrayList<MTATrainArrivalModel>(), stopDatabase, stop);
        headersDecoration = new StickyRecyclerHeadersDecoration(arrivalAdapter);
        arrivalList.setAdapter(arrivalAdapter);
        arrivalList.addItemDecoration(headersDecoration);

        // Read once per view creation and not refreshed with the arrivals. An empty result hides
        // the header, and the list then shows nothing.
        List<StopPair> transfers = stopDatabase.getTransfers(stop.getStopId());
        result.findViewById(R.id.transfersHeader).setVisibility(transfers.isEmpty() ? View.GONE : View.VISIBLE);
        RecyclerView transferList = (RecyclerView) result.findViewById(R.id.transferList);
        transferList.setLayoutManager(new LinearLayoutManager(getActivity()));
        transferList.setAdapter(new TransferStopAdapter(transfers, route));

        // Assigned before the loadArrivals call at the end of this method, which uses it to show
        // the spinner.
        refreshLayout = (SwipeRefreshLayout) result.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.primary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadArrivals();
            }
        });

        // The first load runs with each new view, so a view rebuilt from the back stack fetches
        // again.
        loadArrivals();
        return result;
    }

    @Override
    public void onDestroyView() {
        // A reply that comes after the page's views are gone is dropped.
        if (arrivalRequest != null) {
            arrivalRequest.dispose();
        }
        super.onDestroyView();
    }

    public SimpleStop getStop() {
        return stop;
    }

    public void loadArrivals() {
        // Dropping the previous fetch means a pull during a pending request leaves only the newest
        // reply to update the list.
        if (arrivalRequest != null) {
            arrivalRequest.dispose();
        }
        refreshLayout.setRefreshing(true);

        new TrainArrivalApi().fetchArrivals(getActivity(), stop.getStopId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TrainArrivalResponse<MTATrainArrivalModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so a later loadArrivals or onDestroyView can dispose this request.
                        arrivalRequest = d;
                    }

                    @Override
                    public void onNext(TrainArrivalResponse<MTATrainArrivalModel> response) {
                        refreshLayout.setRefreshing(false);
                        List<MTATrainArrivalModel> arrivals = response.getSortedArrivals();
                        // An empty result still reaches the adapter below, so old rows are cleared
                        // while the message explains the blank list.
                        if (EmptyChecks.isEmpty(arrivals)) {
                            ((BaseActivity) getActivity()).showCrouton(R.string.noScheduledArrivals, Style.INFO);
                        }
                        // Cached headers are dropped before the new rows go in, so the sticky
                        // headers follow the new grouping.
                        headersDecoration.invalidateHeaders();
                        arrivalAdapter.setArrivals(arrivals);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // On failure the earlier rows stay as they were; only the spinner stops
                        // and the alert shows.
                        refreshLayout.setRefreshing(false);
                        ((BaseActivity) getActivity()).showCrouton(
                                getString(R.string.errorGettingData, Agency.MTA_SUBWAY.getDisplayName()), Style.ALERT);
                        Log.e("MTAArrivalListFragment", "Fail", error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Removes the stop from the favorites, or asks for a nickname and saves it. The host's menu is
     * rebuilt so its star follows.
     */
    public void toggleFavorite() {
        // Removing needs no prompt. Either way, invalidateOptionsMenu makes the host rebuild its
        // menu against the new favorite state.
        if (favorites.isFavorite(getActivity(), stop.getStopId())) {
            favorites.deleteFavoriteStop(getActivity(), stop.getStopId());
            getActivity().invalidateOptionsMenu();
        } else {
            showFavoriteDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int button) {
                    if (button == DialogInterface.BUTTON_POSITIVE) {
                        // The dialog listener only passes Yes with a non-empty nickname, so this
                        // save always has a name.
                        favorites.saveFavorite(new SimpleFavorite(stop, route, getNickname(dialog)), getActivity());
                        getActivity().invalidateOptionsMenu();
                    }
                }
            }, stop, getActivity());
        }
    }
}
