/*
 * Lists every CTARoute in enum declaration order, one row per route, showing the route's long name
 * in that route's color. A row's position is its index into CTARoute.values(), so getItem and
 * getItemId just return the position, and a click handler can recover the route from the same
 * index.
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
import com.starboardland.cta.R;

public class CTATrainLineListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    public CTATrainLineListAdapter(Context c) {
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return CTARoute.values().length;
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

        // Rows are recycled: a view is inflated and given a holder tag only when none is passed
        // in; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.stop_list_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.headsign = (TextView) convertView.findViewById(R.id.headsign);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions run from 0 to getCount() minus one, so the index is always in range.
        CTARoute route = CTARoute.values()[position];
        Context context = parent.getContext();

        holder.headsign.setText(route.getLongName(context));
        holder.headsign.setTextColor(ContextCompat.getColor(context, route.getColorRes()));

        return convertView;
    }

    static class ViewHolder {
        TextView headsign;
    }
}
