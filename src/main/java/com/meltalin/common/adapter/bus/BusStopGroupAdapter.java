/*
 * Shows one RecyclerView card per group of bus arrivals, taken from the values of a map whose keys
 * are not displayed. setStopGroups copies the map's values into a list, sorts it by the first word
 * of each group's first route number, and calls notifyDataSetChanged. The constructor runs through
 * the same path. Binding a card titles it with the first arrival's route number and direction and
 * adds one TextView per arrival time. Tapping the card sends that first arrival to the
 * BusArrivalListener. Each group needs at least one arrival, because both sorting and binding read
 * element 0.
 */
package com.meltalin.common.adapter.bus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltalin.common.compare.BusArrivalListener;
import com.meltalin.common.model.BusArrivalModel;
import com.starboardland.cta.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class BusStopGroupAdapter extends RecyclerView.Adapter
{
    private Context context;
    private LayoutInflater inflater;
    private BusArrivalListener listener;
    private ArrayList<ArrayList<BusArrivalModel>> groups;
    private Map<String, ArrayList<BusArrivalModel>> stopGroups;

    public BusStopGroupAdapter(Context context, Map<String, ArrayList<BusArrivalModel>> stopGroups,
            BusArrivalListener listener)
    {
        this.stopGroups = stopGroups;
        this.context = context;
        this.listener = listener;

        this.inflater = LayoutInflater.from(context);

        setStopGroups(stopGroups);
    }

    public void setStopGroups(Map<String, ArrayList<BusArrivalModel>> stopGroups)
    {
        this.stopGroups = stopGroups;

        // A new list is built on each call, so groups dropped from the map disappear. The inner
        // lists are shared with the map, not copied.
        groups = new ArrayList<ArrayList<BusArrivalModel>>();
        for (ArrayList<BusArrivalModel> group : stopGroups.values())
        {
            groups.add(group);
        }

        // The order is alphabetical on the route prefix, as the comparator below defines.
        Collections.sort(groups, new StopGroupComparator());

        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createStopViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        // The cast holds because createStopViewHolder is the only holder factory.
        bindStopGroup((StopViewHolder) viewHolder, position);
    }

    public StopViewHolder createStopViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the card itself.
        android.view.View view = inflater.inflate(R.layout.one_bus_stop_container, parent, false);
        StopViewHolder holder = new StopViewHolder(view);
        return holder;
    }

    public void bindStopGroup(StopViewHolder holder, int position)
    {
        holder.bind(groups.get(position));
    }

    @Override
    public int getItemCount()
    {
        return groups.size();
    }

    public class StopViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Replaced on every bind and read only when the card is tapped.
         */
        BusArrivalModel firstArrival;
        TextView stopNameView;
        LinearLayout routeList;
        android.view.View containerView;

        public StopViewHolder(android.view.View view)
        {
            super(view);
            this.stopNameView = (TextView) view.findViewById(R.id.stopName);
            this.routeList = (LinearLayout) view.findViewById(R.id.routeList);
            this.containerView = view;
        }

        public void bind(List<BusArrivalModel> arrivalList)
        {
            this.firstArrival = arrivalList.get(0);

            // The listener reads firstArrival when tapped, so a reused holder reports the group it
            // was last bound to.
            containerView.setOnClickListener(new StopClickListener());

            // A recycled holder still has the previous group's arrival views, so without clearing
            // them the time rows would pile up.
            routeList.removeAllViews();
            stopNameView.setText(arrivalList.get(0).getRouteNumber() + " "
                    + arrivalList.get(0).getDirectionName());

            for (BusArrivalModel arrival : arrivalList)
            {
                TextView arrivalView = new TextView(context);
                // Text size is set after the style and so overrides any size in ArrivalText.
                // setTextSize(float) is in sp, while setPadding uses raw pixels, so the 46 px
                // indent varies with screen density.
                arrivalView.setTextAppearance(context, R.style.ArrivalText);
                arrivalView.setText(arrival.getArrivalTime());
                arrivalView.setTextSize(20f);
                arrivalView.setPadding(46, 0, 0, 0);
                routeList.addView(arrivalView);
            }
        }

        private class StopClickListener implements android.view.View.OnClickListener
        {
            @Override
            public void onClick(android.view.View view)
            {
                listener.onBusArrival(firstArrival);
            }
        }
    }

    /**
     * Orders stop groups by the first word of their first arrival's route number.
     */
    private class StopGroupComparator implements Comparator<ArrayList<BusArrivalModel>>
    {
        @Override
        public int compare(ArrayList<BusArrivalModel> lhs, ArrayList<BusArrivalModel> rhs)
        {
            return compareRouteNumbers(lhs, rhs);
        }

        public int compareRouteNumbers(ArrayList<BusArrivalModel> stopGroup1, ArrayList<BusArrivalModel> stopGroup2)
        {
            String routeNumber1 = stopGroup1.get(0).getRouteNumber();
            String routeNumber2 = stopGroup2.get(0).getRouteNumber();

            // Only the text before the first space is kept, and it is compared as a string. For
            // example, "22 Clark" and "8 Halsted" give "22" and "8", and "22" sorts first because
            // '2' comes before '8'.
            String route1 = routeNumber1.split(" ", 2)[0];
            String route2 = routeNumber2.split(" ", 2)[0];

            return route1.compareTo(route2);
        }
    }
}
