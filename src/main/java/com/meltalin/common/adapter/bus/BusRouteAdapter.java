/*
 * Shows a list of routes, each row giving the route's display name and its code. Child views are
 * cached in a ViewHolder set as the tag of each newly inflated row and read back when the row is
 * recycled.
 */
package com.meltalin.common.adapter.bus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltalin.common.model.simple.SimpleRoute;
import com.starboardland.cta.R;

import java.util.List;

public class BusRouteAdapter extends BaseAdapter
{
    /**
     * Caches both text views of a row, so a recycled row needs no findViewById calls.
     */
    static class ViewHolder
    {
        TextView headsignView;
        TextView stopNumberView;
    }

    private List<SimpleRoute> routes;

    private LayoutInflater inflater;

    public BusRouteAdapter(Context context, List<SimpleRoute> routes)
    {
        this.routes = routes;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        // A null route list shows no rows.
        return ((routes == null) ? 0 : routes.size());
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
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;

        if (view != null)
        {
            holder = (ViewHolder) view.getTag();
        }
        else
        {
            // Inflating with a null root means the layout_ attributes on the row's root element
            // are not applied.
            view = inflater.inflate(R.layout.bus_route, null);
            holder = new ViewHolder();
            holder.stopNumberView = (TextView) view.findViewById(R.id.stop_number);
            holder.headsignView = (TextView) view.findViewById(R.id.headsign);
            view.setTag(holder);
        }

        SimpleRoute route = routes.get(i);
        // The display name goes into the headsign view and the route code into the stop_number
        // view.
        holder.headsignView.setText(route.getDisplayName());
        holder.stopNumberView.setText(route.getCode());
        return view;
    }
}
