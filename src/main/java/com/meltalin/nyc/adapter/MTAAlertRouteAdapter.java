/*
 * Lists the service status of every route group on an alerts screen, one row per group with its
 * bullet icon and a coloured status text. setAlerts pairs all RouteGroupModel values with a
 * ServiceStatus into RouteGroupMatches and redraws the list. Until setAlerts is called the list is
 * empty. Tapping a row passes that row's route group to the listener set with setListener.
 */
package com.meltalin.nyc.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.meltalin.nyc.model.RouteGroupMatches;
import com.meltalin.nyc.model.RouteGroupModel;
import com.meltalin.nyc.model.ServiceStatus;
import com.starboardland.cta.R;

public class MTAAlertRouteAdapter extends RecyclerView.Adapter {

    /**
     * Null until setAlerts is first called, and getItemCount reports zero rows while it is null.
     */
    private RouteGroupMatches routeGroupMatches;
    private OnRouteGroupSelectedListener listener;

    @Override
    public AlertViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createAlertViewHolder(parent, viewType);
    }

    public AlertViewHolder createAlertViewHolder(final ViewGroup parent, final int viewType) {
        return new AlertViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_route, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindAlertViewHolder((AlertViewHolder) holder, position);
    }

    public void bindAlertViewHolder(final AlertViewHolder holder, final int position) {
        holder.bind(routeGroupMatches.getMatches().get(position));
    }

    @Override
    public int getItemCount() {
        return routeGroupMatches == null ? 0 : routeGroupMatches.getMatches().size();
    }

    /**
     * Every call rebuilds the matches from all route group values and redraws the whole list.
     */
    public void setAlerts(final ServiceStatus alerts) {
        routeGroupMatches = new RouteGroupMatches(RouteGroupModel.values(), alerts);
        notifyDataSetChanged();
    }

    public void setListener(final OnRouteGroupSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnRouteGroupSelectedListener {
        void onRouteGroupSelected(RouteGroupModel route);
    }

    public class AlertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView iconView;
        private final TextView statusView;
        private RouteGroupModel routeGroup;

        AlertViewHolder(final View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.routeGroupIcon);
            statusView = (TextView) itemView.findViewById(R.id.routeGroupStatus);
            itemView.setOnClickListener(this);
        }

        public void bind(Pair<RouteGroupModel, ServiceStatus.LineList.LineStatus> lineStatus) {
            Drawable d = ContextCompat.getDrawable(iconView.getContext(), lineStatus.first.getBulletResource());
            iconView.setImageDrawable(d);

            int stringId = lineStatus.second.getStatusResId();
            statusView.setText(stringId);

            final Context context = statusView.getContext();

            // The theme text colour is set first, then replaced by alerts_delays for delays or
            // service change, or by alerts_planned_work for planned work. Any other status keeps
            // the theme colour. Because rows are recycled, resetting the colour first stops a
            // previous alert colour from carrying over.
            statusView.setTextColor(resolveTextColor(context));
            if (stringId == R.string.delays || stringId == R.string.serviceChange) {
                statusView.setTextColor(ContextCompat.getColor(context, R.color.alerts_delays));
            } else if (stringId == R.string.plannedWork) {
                statusView.setTextColor(ContextCompat.getColor(context, R.color.alerts_planned_work));
            }
            // Stored so onClick reports the group this holder currently shows.
            routeGroup = lineStatus.first;
        }

        @Override
        public void onClick(final View view) {
            listener.onRouteGroupSelected(routeGroup);
        }

        /**
         * Reads the primaryTextColor attribute through obtainStyledAttributes and returns 0 if it
         * holds no colour. The TypedArray is recycled after reading.
         */
        private int resolveTextColor(final Context context) {
            TypedValue typedValue = new TypedValue();
            TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[]{
                    R.attr.primaryTextColor
            });
            int color = a.getColor(0, 0);

            a.recycle();

            return color;
        }
    }
}
