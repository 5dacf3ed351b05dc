/*
 * Lists the stops reachable by transfer from a stop, each with its name and route bullets shown
 * alongside the current route. The constructor keeps only each pair's destination stop, in input
 * order. Tapping a row opens arrivals for that stop using the first of its routes. Stops with no
 * routes do nothing when tapped.
 */
package com.meltalin.nyc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltalin.common.model.simple.SimpleRoute;
import com.meltalin.common.model.simple.SimpleStop;
import com.meltalin.common.model.simple.StopPair;
import com.meltalin.nyc.activity.MTAArrivalListActivity;
import com.meltalin.nyc.view.MTARouteGroupView;
import com.starboardland.cta.R;

import java.util.ArrayList;
import java.util.List;

public class TransferStopAdapter extends RecyclerView.Adapter {
    /**
     * The current route, handed to each row's route group view together with the stop's routes.
     */
    private final SimpleRoute route;
    private final List<SimpleStop> stops;

    public TransferStopAdapter(List<StopPair> transfers, final SimpleRoute route) {
        this.route = route;
        // The list is built once here, so later changes to the transfers list do not reach the
        // adapter.
        stops = new ArrayList<>();
        for (final StopPair stopPair : transfers) {
            stops.add(stopPair.getDestinationStop());
        }
    }

    @Override
    public TransferStopViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createTransferViewHolder(parent, viewType);
    }

    public TransferStopViewHolder createTransferViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mta_transfer_stop_layout, parent, false);
        return new TransferStopViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindTransferViewHolder((TransferStopViewHolder) holder, position);
    }

    public void bindTransferViewHolder(final TransferStopViewHolder holder, final int position) {
        holder.bind(stops.get(position));
    }

    @Override
    public int getItemCount() {
        return stops.size();
    }

    public class TransferStopViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView stopNameView;
        MTARouteGroupView bulletContainerView;

        TransferStopViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
            stopNameView = (TextView) itemView.findViewById(R.id.stopName);
            bulletContainerView = (MTARouteGroupView) itemView.findViewById(R.id.bulletContainer);
        }

        public void bind(final SimpleStop stop) {
            final Context context = itemView.getContext();
            bulletContainerView.addOtherRoutes(stop.getRoutes(), route);
            stopNameView.setText(stop.getName());
            // The click listener is set again on every bind, so a recycled row opens the stop it
            // now shows.
            itemView.setOnClickListener(view -> openStopArrivals(stop, context, view));
        }

        private void openStopArrivals(SimpleStop stop, Context context, View view) {
            stop.getRoutes();
            if (stop.getRoutes().isEmpty()) {
                return;
            }
            final Intent intent = new Intent(context, MTAArrivalListActivity.class);
            // The route sent is the first in the stop's list, so a stop with routes [A, C] opens
            // arrivals for A.
            intent.putExtra("extraRoute", stop.getRoutes().get(0));
            intent.putExtra("extraStop", stop);
            context.startActivity(intent);
        }
    }
}
