/*
 * Binds train arrivals to a RecyclerView, one row per arrival, showing its direction, relative
 * time and absolute time in the arrival's route color. getItemCount reports one more item than
 * there are arrivals, and the extra last position binds null, which hides every view in the row
 * but keeps its space. onCreateViewHolder and onBindViewHolder only delegate to the public
 * inflateHolder and bindHolder. Blue and yellow arrivals get a route shadow on their text; all
 * other rows have their shadows cleared.
 */
package com.meltalin.chicago.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meltalin.chicago.model.CTARoute;
import com.meltalin.chicago.model.CTATrainArrivalModel;
import com.meltalin.common.view.SmartShadowTextView;
import com.starboardland.cta.R;

import java.util.List;

public class TrainArrivalAdapter extends RecyclerView.Adapter<TrainArrivalAdapter.TrainArrivalViewHolder> {

    /**
     * Kept by reference and must not be null, since getItemCount and bindHolder call size on it.
     */
    private List<CTATrainArrivalModel> arrivals;
    private Context context;

    public TrainArrivalAdapter(List<CTATrainArrivalModel> arrivals, Context context) {
        super();
        this.arrivals = arrivals;
        this.context = context;
    }

    @Override
    public TrainArrivalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TrainArrivalViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public TrainArrivalViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the layout params come from the
        // RecyclerView while RecyclerView itself adds the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_arrival_list_item, parent, false);
        return new TrainArrivalViewHolder(view);
    }

    public void bindHolder(TrainArrivalViewHolder holder, int position) {
        // A position past the arrivals, such as position 3 with 3 arrivals, binds null and gives
        // the blank trailing row.
        if (position < arrivals.size()) {
            holder.bind(arrivals.get(position));
        }
        else {
            holder.bind(null);
        }
    }

    // one extra, blank row after the arrivals
    @Override
    public int getItemCount() {
        return arrivals.size() + 1;
    }

    public class TrainArrivalViewHolder extends RecyclerView.ViewHolder {

        private SmartShadowTextView headsign;
        private SmartShadowTextView arrivalTime;
        private SmartShadowTextView arrivalTimeAbsolute;
        private View divider;

        public TrainArrivalViewHolder(View v) {
            super(v);
            headsign = (SmartShadowTextView) v.findViewById(R.id.headsign);
            arrivalTime = (SmartShadowTextView) v.findViewById(R.id.arrivalTimeView);
            arrivalTimeAbsolute = (SmartShadowTextView) v.findViewById(R.id.arrivalTimeAbsoluteView);
            divider = v.findViewById(R.id.divider);
        }

        public void bind(CTATrainArrivalModel arrival) {
            // INVISIBLE rather than GONE keeps the blank row the same height as a filled row.
            if (arrival == null) {
                headsign.setVisibility(View.INVISIBLE);
                arrivalTime.setVisibility(View.INVISIBLE);
                arrivalTimeAbsolute.setVisibility(View.INVISIBLE);
                divider.setVisibility(View.INVISIBLE);
            }
            else {
                // Visibility is restored because a recycled holder may last have been the blank
                // row.
                headsign.setVisibility(View.VISIBLE);
                arrivalTime.setVisibility(View.VISIBLE);
                arrivalTimeAbsolute.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);

                headsign.setText(arrival.getDirectionName());
                arrivalTime.setText(arrival.getArrivalTime());
                arrivalTimeAbsolute.setText(arrival.getAbsoluteTime());

                CTARoute route = arrival.getRoute();
                int resId;
                // getRoute returns null for an unknown route code, and the text then falls back to
                // white.
                if (route != null) {
                    resId = route.getColorRes();
                }
                else {
                    resId = android.R.color.white;
                }

                // A null route is neither blue nor yellow, so its shadows are cleared; clearing
                // matters because a recycled holder may carry a shadow from a blue or yellow row.
                if (CTARoute.isBlueOrYellow(route)) {
                    arrivalTime.applyRouteShadow(route);
                    arrivalTimeAbsolute.applyRouteShadow(route);
                    headsign.applyRouteShadow(route);
                }
                else {
                    arrivalTime.clearShadow();
                    arrivalTimeAbsolute.clearShadow();
                    headsign.clearShadow();
                }

                int c = ContextCompat.getColor(context, resId);
                arrivalTimeAbsolute.setTextColor(c);
                arrivalTime.setTextColor(c);
                headsign.setTextColor(c);
            }
        }

    }

}
