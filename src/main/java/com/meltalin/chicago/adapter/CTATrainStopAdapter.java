/*
 * Shows the stops of one route as a list, each row giving the stop's name in that route's color.
 * The stop list is kept by reference as passed in, and a null list yields zero rows. Rows are
 * recycled through a holder stored as the view's tag, so findViewById runs once per inflated view.
 */
package com.meltalin.chicago.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.meltalin.chicago.model.CTARoute;
import com.meltalin.chicago.model.CTATrainStopModel;
import com.starboardland.cta.R;

import java.util.ArrayList;

public class CTATrainStopAdapter extends BaseAdapter {

    private ArrayList<CTATrainStopModel> stops;
    private LayoutInflater inflater = null;
    private final CTARoute route;

    public CTATrainStopAdapter(Context c, ArrayList<CTATrainStopModel> stops, CTARoute route) {
        this.stops = stops;
        this.route = route;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        if (stops == null)
            return 0;
        else
            return stops.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.stop_list_item, null);
            holder = new ViewHolder();
            holder.headsign = (TextView) convertView.findViewById(R.id.headsign);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // When stops is null, getCount returns zero and no row is requested, so stops is non-null
        // whenever this runs.
        CTATrainStopModel stop = stops.get(position);

        String stopName = stop.getName();
        holder.headsign.setText(stopName);
        // Every row takes its color from the single route given to the constructor, not from the
        // stop.
        holder.headsign.setTextColor(ContextCompat.getColor(parent.getContext(), route.getColorRes()));

        return convertView;
    }

    static class ViewHolder {
        TextView headsign;
    }
}
