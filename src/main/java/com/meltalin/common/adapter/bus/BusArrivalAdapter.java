/*
 * Feeds a RecyclerView with bus arrival rows, sorted once at construction by BusArrivalModel's own
 * ordering. onCreateViewHolder and onBindViewHolder delegate to public create and bind methods,
 * which inflate arrival_list_item and fill an ArrivalViewHolder. A bound row shows the route
 * number, the headsign parsed as HTML, the direction, and the absolute and relative arrival times.
 * A tap on the row passes that arrival to the BusArrivalListener given at construction. A position
 * past the list's end binds null, which hides the row's fields instead of reading out of range.
 */
package com.meltalin.common.adapter.bus;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltalin.common.compare.BusArrivalListener;
import com.meltalin.common.compare.EmptyChecks;
import com.meltalin.common.model.BusArrivalModel;
import com.starboardland.cta.R;

import java.util.Collections;
import java.util.List;

public class BusArrivalAdapter extends RecyclerView.Adapter
{
    private LayoutInflater inflater;
    private BusArrivalListener listener;
    private List<BusArrivalModel> arrivals;

    public BusArrivalAdapter(Context context, List<BusArrivalModel> arrivals,
            BusArrivalListener listener)
    {
        // The caller's list is kept by reference and sorted in place, so its order changes for the
        // caller too.
        this.arrivals = arrivals;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);

        sortArrivals();
    }

    private void sortArrivals()
    {
        // Collections.sort uses BusArrivalModel's compareTo, so rows appear in whatever order that
        // method defines.
        if (!EmptyChecks.isEmpty(arrivals))
        {
            Collections.sort(arrivals);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createArrivalViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        // The cast holds because createArrivalViewHolder is the only holder factory, so every
        // holder is an ArrivalViewHolder whatever the viewType.
        bindArrival((ArrivalViewHolder) viewHolder, position);
    }

    public ArrivalViewHolder createArrivalViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.arrival_list_item, parent, false);
        ArrivalViewHolder holder = new ArrivalViewHolder(view);
        return holder;
    }

    public void bindArrival(ArrivalViewHolder holder, int position)
    {
        // A position at or past the end binds null, which blanks the row rather than throwing
        // IndexOutOfBoundsException.
        if (position < arrivals.size())
        {
            holder.bind(arrivals.get(position));
        }
        else
        {
            holder.bind(null);
        }
    }

    @Override
    public int getItemCount()
    {
        return arrivals.size();
    }

    /**
     * It is an inner, non-static class so that its click listener can reach the adapter's listener
     * field.
     */
    public class ArrivalViewHolder extends RecyclerView.ViewHolder
    {
        View rowView;
        View dividerView;
        TextView routeNumberView;
        TextView headsignView;
        TextView routeDirectionView;
        TextView arrivalTimeAbsoluteView;
        TextView arrivalTimeView;

        public ArrivalViewHolder(View view)
        {
            super(view);

            this.rowView = view;
            this.dividerView = view.findViewById(R.id.divider);
            this.routeNumberView = (TextView) view.findViewById(R.id.routeNumberView);
            this.headsignView = (TextView) view.findViewById(R.id.headsign);
            this.routeDirectionView = (TextView) view.findViewById(R.id.routeDirectionView);
            this.arrivalTimeAbsoluteView = (TextView) view.findViewById(R.id.arrivalTimeAbsoluteView);
            this.arrivalTimeView = (TextView) view.findViewById(R.id.arrivalTimeView);
        }

        public void bind(BusArrivalModel arrival)
        {
            // INVISIBLE keeps each view's space, so a blanked row holds its height.
            if (arrival == null)
            {
                routeNumberView.setVisibility(View.INVISIBLE);
                headsignView.setVisibility(View.INVISIBLE);
                routeDirectionView.setVisibility(View.INVISIBLE);
                arrivalTimeAbsoluteView.setVisibility(View.INVISIBLE);
                arrivalTimeView.setVisibility(View.INVISIBLE);
                dividerView.setVisibility(View.INVISIBLE);
            }
            else
            {
                // Every field is made visible again because a recycled holder may have been
                // blanked by an earlier null bind.
                routeNumberView.setVisibility(View.VISIBLE);
                headsignView.setVisibility(View.VISIBLE);
                routeDirectionView.setVisibility(View.VISIBLE);
                arrivalTimeAbsoluteView.setVisibility(View.VISIBLE);
                arrivalTimeView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);

                routeNumberView.setText(arrival.getRouteNumber());
                // Html.fromHtml renders markup and entities in the headsign as styled text instead
                // of raw tags.
                headsignView.setText(Html.fromHtml(arrival.getHeadsign()));
                routeDirectionView.setText(arrival.getDirectionName());
                arrivalTimeAbsoluteView.setText(arrival.getAbsoluteTime());

                arrivalTimeView.setText(arrival.getArrivalTime());
                // A new listener is created on each bind and captures this arrival, so a recycled
                // row reports the arrival it now shows.
                rowView.setOnClickListener(new ArrivalClickListener(arrival));
            }
        }

        /**
         * Fixes the arrival at bind time and forwards it to the adapter's BusArrivalListener when
         * the row is tapped.
         */
        private class ArrivalClickListener implements View.OnClickListener
        {
            private final BusArrivalModel arrival;

            public ArrivalClickListener(BusArrivalModel arrival)
            {
                this.arrival = arrival;
            }

            @Override
            public void onClick(View view)
            {
                listener.onBusArrival(arrival);
            }
        }
    }
}
