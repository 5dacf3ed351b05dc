/*
 * Shows upcoming train arrivals at one stop, grouped under sticky headers by direction id. Each
 * row shows the route bullet, the destination stop's name from StopDatabase, and the relative and
 * absolute arrival times. Header text is chosen from the borough of the viewed stop and the
 * arrival's destination. setArrivals replaces the list and redraws everything.
 */
package com.meltalin.nyc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltalin.common.model.simple.SimpleStop;
import com.meltalin.nyc.data.StopDatabase;
import com.meltalin.nyc.model.MTARoute;
import com.meltalin.nyc.model.MTATrainArrivalModel;
import com.meltalin.nyc.model.NYCBoro;
import com.starboardland.cta.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class TrainArrivalAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {
    private final StopDatabase stopDataSource;
    /**
     * Not final because setArrivals replaces it. A null list counts as zero rows.
     */
    private List<MTATrainArrivalModel> arrivals;
    /**
     * The stop whose arrivals are listed. Only its borough is used, to choose the header text.
     */
    private final SimpleStop stop;

    public TrainArrivalAdapter(List<MTATrainArrivalModel> arrivals, final StopDatabase stopDataSource, final SimpleStop stop) {
        this.arrivals = arrivals;
        this.stopDataSource = stopDataSource;
        this.stop = stop;
    }

    @Override
    public TrainArrivalViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createArrivalViewHolder(parent, viewType);
    }

    public TrainArrivalViewHolder createArrivalViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mta_arrival_layout, parent, false);
        return new TrainArrivalViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindArrivalViewHolder((TrainArrivalViewHolder) holder, position);
    }

    public void bindArrivalViewHolder(final TrainArrivalViewHolder holder, final int position) {
        holder.bind(arrivals.get(position));
    }

    @Override
    public long getHeaderId(final int position) {
        // The header id is the arrival's direction id, so adjacent arrivals in the same direction
        // share a header. The same direction split by another direction gets two headers.
        return arrivals.get(position).getDirectionId();
    }

    @Override
    public TrainHeaderViewHolder onCreateHeaderViewHolder(final ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    public TrainHeaderViewHolder createHeaderViewHolder(final ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mta_stop_header_layout, parent, false);
        return new TrainHeaderViewHolder(itemView);
    }

    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindHeaderViewHolder((TrainHeaderViewHolder) holder, position);
    }

    public void bindHeaderViewHolder(final TrainHeaderViewHolder holder, final int position) {
        // The header is bound from the arrival at the given position, which the sticky header
        // library supplies.
        holder.bind(arrivals.get(position));
    }

    @Override
    public int getItemCount() {
        return arrivals == null ? 0 : arrivals.size();
    }

    public void setArrivals(final List<MTATrainArrivalModel> arrivals) {
        this.arrivals = arrivals;
        notifyDataSetChanged();
    }

    public class TrainArrivalViewHolder extends RecyclerView.ViewHolder {
        private final ImageView routeCircleView;
        private final TextView timeView;
        private final TextView absoluteTimeView;
        private final TextView directionView;

        TrainArrivalViewHolder(final View itemView) {
            super(itemView);
            routeCircleView = (ImageView) itemView.findViewById(R.id.routeCircle);
            directionView = (TextView) itemView.findViewById(R.id.arrivalDirectionView);
            timeView = (TextView) itemView.findViewById(R.id.arrivalTimeView);
            absoluteTimeView = (TextView) itemView.findViewById(R.id.arrivalTimeAbsoluteView);
        }

        public void bind(MTATrainArrivalModel arrival) {
            MTARoute route = arrival.getRoute();
            routeCircleView.setImageResource(route.getBulletResource());

            // The destination's name comes from a database lookup by the arrival's destination
            // stop id, run on every bind.
            SimpleStop destination = stopDataSource.getStop(arrival.getDestStopId());
            directionView.setText(destination.getName());
            timeView.setText(arrival.getArrivalTime());
            absoluteTimeView.setText(arrival.getAbsoluteTime());
        }
    }

    public class TrainHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView headerView;

        TrainHeaderViewHolder(final View itemView) {
            super(itemView);
            headerView = (TextView) itemView;
        }

        // Manhattan stops are headed by direction, others by the destination's borough.
        public void bind(final MTATrainArrivalModel arrival) {
            // The viewed stop's borough is looked up again on every header bind rather than
            // cached.
            if(stopDataSource.getBoro(stop.getStopId()) == NYCBoro.MANHATTAN) {
                headerView.setText(arrival.getDirectionName());
            } else {
                headerView.setText(stopDataSource.getBoro(arrival.getDestStopId()).getLabel());
            }
        }
    }
}
