/*
 * Draws a route's stops as a line diagram: each row shows the stop name and a strip in the route's
 * color, plus one extra strip for each other line that also serves that stop. On every bind the
 * transfer container is emptied, and one color_to_expand view is inflated into it per transfer
 * line; colorLastChild then paints the view just appended. The dividers are hidden on the final
 * row so the diagram ends there. A null stop list yields zero rows.
 */
package com.meltalin.chicago.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.meltalin.chicago.model.CTARoute;
import com.meltalin.chicago.model.CTATrainStopModel;
import com.meltalin.common.view.SmartShadowTextView;
import com.starboardland.cta.R;

import java.util.ArrayList;

public class CTATrainStopLineOrderAdapter extends BaseAdapter {

    private ArrayList<CTATrainStopModel> stops;
    private LayoutInflater inflater = null;

    private final CTARoute route;

    public CTATrainStopLineOrderAdapter(Context c, ArrayList<CTATrainStopModel> stops, CTARoute route) {
        this.stops = stops;
        this.inflater = LayoutInflater.from(c);
        this.route = route;
    }

    @Override
    public int getCount() {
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
        final CTATrainStopModel stop = stops.get(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.one_train_stop_line_color, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.stopName = (SmartShadowTextView) convertView.findViewById(R.id.train_stop_name);
            holder.lineLayout = (LinearLayout) convertView.findViewById(R.id.lineLayout);
            // The transfer and main color containers are looked up inside lineLayout, so in the
            // layout they must be nested in it.
            holder.transferLayout = (LinearLayout) holder.lineLayout.findViewById(R.id.transferStops);
            holder.mainColorLayout = (LinearLayout) holder.lineLayout.findViewById(R.id.mainStopColor);
            holder.topDivider = convertView.findViewById(R.id.topDivider);
            holder.bottomDivider = convertView.findViewById(R.id.bottomDivider);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.stopName.setText(stops.get(position).getName());

        int color = ContextCompat.getColor(parent.getContext(), route.getColorRes());
        holder.stopName.setTextColor(color);
        holder.mainColorLayout.setBackgroundColor(color);

        // The last row, such as position 9 of 10 stops, hides both dividers; every other row sets
        // them visible again, because a recycled view may still carry GONE from an earlier last
        // row.
        if (position == stops.size() - 1) {
            holder.topDivider.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.GONE);
        }
        else {
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }

        LinearLayout transferView = holder.transferLayout;
        // A recycled row still holds the transfer strips of its previous stop, so they are cleared
        // before new ones are added.
        transferView.removeAllViews();
        // The order of these checks sets the strip order: brown, green, red, blue, purple, yellow,
        // pink, orange. A line is skipped when it is the route being shown.
        if (stop.isBrown() && route != CTARoute.BROWN) {
            // Inflating with a root attaches the new view to transferView and returns transferView
            // itself, so the new strip is that container's last child.
            LinearLayout brownToAdd = (LinearLayout) inflater.inflate(R.layout.color_to_expand, transferView);
            colorLastChild(brownToAdd, CTARoute.BROWN);
        }
        if (stop.isGreen() && route != CTARoute.GREEN) {
            LinearLayout greenToAdd = (LinearLayout) inflater.inflate(R.layout.color_to_expand, transferView);
            colorLastChild(greenToAdd, CTARoute.GREEN);
        }
        if (stop.isRed() && route != CTARoute.RED) {
            LinearLayout redToAdd = (LinearLayout) inflater.inflate(R.layout.color_to_expand, transferView);
            colorLastChild(redToAdd, CTARoute.RED);
        }
        if (stop.isBlue() && route != CTARoute.BLUE) {
            LinearLayout blueToAdd = (LinearLayout) inflater.inflate(R.layout.color_to_expand, transferView);
            colorLastChild(blueToAdd, CTARoute.BLUE);
        }
        // Purple and Purple Express share one strip: a stop on either gets one strip unless the
        // route is one of them, and PURPLEEXP uses the same color resource as PURPLE.
        if ((stop.isPurple() || stop.isPurpleExpress()) && (route != CTARoute.PURPLE && route != CTARoute.PURPLEEXP)) {
            LinearLayout purpleToAdd = (LinearLayout) inflater.inflate(R.layout.color_to_expand, transferView);
            colorLastChild(purpleToAdd, CTARoute.PURPLEEXP);
        }
        if (stop.isYellow() && route != CTARoute.YELLOW) {
            LinearLayout yellowToAdd = (LinearLayout) inflater.inflate(R.layout.color_to_expand, transferView);
            colorLastChild(yellowToAdd, CTARoute.YELLOW);
        }
        if (stop.isPink() && route != CTARoute.PINK) {
            LinearLayout pinkToAdd = (LinearLayout) inflater.inflate(R.layout.color_to_expand, transferView);
            colorLastChild(pinkToAdd, CTARoute.PINK);
        }
        if (stop.isOrange() && route != CTARoute.ORANGE) {
            LinearLayout orangeToAdd = (LinearLayout) inflater.inflate(R.layout.color_to_expand, transferView);
            colorLastChild(orangeToAdd, CTARoute.ORANGE);
        }

        return convertView;
    }

    /**
     * Paints the last child of the container, which is the strip inflate just appended; the
     * container must therefore hold at least one child.
     */
    private void colorLastChild(LinearLayout toAdd, CTARoute route) {
        int color = ContextCompat.getColor(toAdd.getContext(), route.getColorRes());
        toAdd.getChildAt(toAdd.getChildCount() - 1).setBackgroundColor(color);
    }

    static class ViewHolder {
        SmartShadowTextView stopName;
        LinearLayout lineLayout;
        LinearLayout transferLayout;
        LinearLayout mainColorLayout;
        View topDivider;
        View bottomDivider;
    }
}
