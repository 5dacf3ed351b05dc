/*
 * Lists stops paired with a distance, showing each stop's name and that distance converted to
 * miles. It reuses the arrival_list_item layout, putting the name in the headsign view and the
 * distance in the arrival-time view. stopDistances starts unset and is filled through
 * setStopDistances. getCount reports zero rows whenever EmptyChecks.isEmpty reports the list
 * empty.
 */
package com.meltalin.common.adapter.bus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.meltalin.common.compare.EmptyChecks;
import com.meltalin.common.model.simple.SimpleStop;
import com.starboardland.cta.R;

import java.text.DecimalFormat;
import java.util.List;

public class NearbyStopListAdapter<StopType extends SimpleStop> extends BaseAdapter
{

    private class ViewHolder
    {
        TextView headsignView;
        TextView arrivalTimeView;
    }

    private Context context;
    /**
     * In each pair, first is the stop and second is its distance as a Float.
     */
    List<Pair<StopType, Float>> stopDistances;

    public NearbyStopListAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return (EmptyChecks.isEmpty(stopDistances) ? 0 : stopDistances.size());
    }

    @Override
    public Object getItem(int i)
    {
        // Returns the whole pair, not just the stop.
        return stopDistances.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;

        if (view != null)
        {
            holder = (ViewHolder) view.getTag();
        }
        else
        {
            // The inflater is obtained from the stored context only when a new row is needed.
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.arrival_list_item, viewGroup, false);

            holder = new ViewHolder();
            holder.headsignView = (TextView) view.findViewById(R.id.headsign);
            holder.arrivalTimeView = (TextView) view.findViewById(R.id.arrivalTimeView);

            view.setTag(holder);
        }

        String stopName = stopDistances.get(i).first.getName();

        // "#.##" keeps at most two decimals and drops trailing zeros. For example, 500 m times
        // 0.00062137 is 0.310685, shown as "0.31", and 1609.34 m comes to about 1.0, shown as "1".
        DecimalFormat dec = new DecimalFormat("#.##");
        // distance in meters converted to miles
        String miles = dec.format(stopDistances.get(i).second * 0.00062137);

        holder.headsignView.setText(stopName);
        // The arrival-time view shows the formatted distance with a " mi." suffix.
        holder.arrivalTimeView.setText(miles + " mi.");

        return view;
    }

    /**
     * Replaces the pairs by reference. The caller calls notifyDataSetChanged for the list to
     * redraw.
     */
    public void setStopDistances(List<Pair<StopType, Float>> stopDistances)
    {
        this.stopDistances = stopDistances;
    }
}
