/*
 * Lists stops of any SimpleStop subtype by name. A ViewHolder is stored as the tag of each newly
 * inflated row and read back when the list recycles that row. setStops replaces the backing list.
 */
package com.meltalin.common.adapter.bus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.meltalin.common.model.simple.SimpleStop;
import com.starboardland.cta.R;

import java.util.List;

public class BusStopListAdapter<StopType extends SimpleStop> extends BaseAdapter
{
    static class ViewHolder
    {
        TextView headsignView;
    }

    private LayoutInflater inflater;
    private List<StopType> stops;

    public BusStopListAdapter(Context context, List<StopType> stops)
    {
        this.stops = stops;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        // size is called directly, so a non-null list must be set before the adapter is attached.
        return stops.size();
    }

    @Override
    public Object getItem(int i)
    {
        return i;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null)
        {
            // The parent supplies layout params, and attachToRoot is false because the list adds
            // the row itself.
            view = inflater.inflate(R.layout.stop_list_item, viewGroup, false);

            holder = new ViewHolder();
            holder.headsignView = (TextView) view.findViewById(R.id.headsign);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        if (stops.get(i) == null)
        {
            Logger.d("FOO");
        }

        holder.headsignView.setText(stops.get(i).getName());
        // The row is set visible on every bind, whatever state the recycled view arrived in.
        view.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * Replaces the list by reference. The list redraws only after notifyDataSetChanged.
     */
    public void setStops(List<StopType> stops)
    {
        this.stops = stops;
    }
}
