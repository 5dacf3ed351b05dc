/*
 * Fetches the subway service status through AlertsApi on an io thread, delivers it on the main
 * thread into one adapter, and keeps the last result in status. The API and adapter are made in
 * onCreate, so a rebuilt view reattaches the same adapter with its rows. The status field links a
 * fetch to later taps: onRouteGroupSelected hands that object to the detail screen, which then
 * picks the group by line name.
 */
package com.meltalin.nyc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltalin.common.agency.Agency;
import com.meltalin.common.fragment.BaseFragment;
import com.meltalin.common.view.DividerItemDecoration;
import com.meltalin.nyc.activity.MTAAlertDetailActivity;
import com.meltalin.nyc.adapter.MTAAlertRouteAdapter;
import com.meltalin.nyc.api.AlertsApi;
import com.meltalin.nyc.model.RouteGroupModel;
import com.meltalin.nyc.model.ServiceStatus;
import com.starboardland.cta.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The subway's service status, one row per route group. The status is fetched again on resume
 * once it is stale. A tapped group opens its text in MTAAlertDetailActivity.
 */
public class MTAAlertFragment extends BaseFragment implements MTAAlertRouteAdapter.OnRouteGroupSelectedListener {
    private AlertsApi alertsApi;
    private MTAAlertRouteAdapter adapter;
    /**
     * Last status delivered by onNext. It is null until the first fetch succeeds, and onResume
     * reads it to decide whether to fetch.
     */
    private ServiceStatus status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here and not in onCreateView, so they outlive the fragment's views. The adapter
        // reports taps back to this fragment through the listener.
        alertsApi = new AlertsApi(getActivity());
        adapter = new MTAAlertRouteAdapter();
        adapter.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mta_alerts, container, false);

        RecyclerView alertList = (RecyclerView) view.findViewById(R.id.alertList);
        alertList.setLayoutManager(new LinearLayoutManager(getActivity()));
        alertList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayout.VERTICAL));
        alertList.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume always fetches because status is still null. Later resumes fetch only
        // when isStale says so, so switching back quickly reuses the rows.
        if (status == null || status.isStale()) {
            loadAlerts();
        }
    }

    private void loadAlerts() {
        alertsApi.fetchAlerts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServiceStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ServiceStatus serviceStatus) {
                        // Stored before the adapter update, so a tap on any newly shown row
                        // already sees the matching status.
                        status = serviceStatus;
                        adapter.setAlerts(serviceStatus);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The rows of an earlier status stay in place.
                        if (getActivity() != null) {
                            // Shown only while attached: getActivity() is null after detach, and
                            // the message needs an activity. The log below runs either way.
                            Crouton.makeText(getActivity(), getString(R.string.errorGettingData, Agency.MTA_SUBWAY.getDisplayName()), Style.ALERT).show();
                        }
                        Log.e("MTA Alerts", "Fail", e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onRouteGroupSelected(RouteGroupModel route) {
        // The detail screen reads the status from its static field and the group by line name.
        MTAAlertDetailActivity.alert = status;
        // The extra key must match what MTAAlertDetailActivity reads. The line name picks the
        // group out of the status set just above.
        Intent intent = new Intent(getActivity(), MTAAlertDetailActivity.class);
        intent.putExtra("extraRouteGroupKey", route.getLineName());
        startActivity(intent);
    }
}
