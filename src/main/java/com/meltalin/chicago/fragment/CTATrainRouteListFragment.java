/*
 * Shows the train routes as a full-screen list with the toolbar hidden, and opens the stop list of
 * a route when its row is tapped. The adapter and the click listener both map a row position to
 * CTARoute.values() by index, so they agree on which route a row is. The activity context is
 * captured in onCreate and used both for the adapter and for the launch intent.
 */
package com.meltalin.chicago.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meltalin.chicago.activity.CTATrainStopListActivity;
import com.meltalin.chicago.adapter.CTATrainLineListAdapter;
import com.meltalin.chicago.model.CTARoute;
import com.meltalin.common.fragment.BaseFragment;
import com.starboardland.cta.R;

public class CTATrainRouteListFragment extends BaseFragment {

    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before onCreateView builds the adapter with it.
        this.context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fullscreen_list_view_layout, container, false);
        view.findViewById(R.id.toolbar).setVisibility(View.GONE);

        CTATrainLineListAdapter adapter = new CTATrainLineListAdapter(this.context);
        ListView stopList = (ListView) view.findViewById(R.id.stopList);
        stopList.setAdapter(adapter);

        stopList.setOnItemClickListener(new RouteItemClickListener());

        return view;
    }

    private class RouteItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(CTATrainRouteListFragment.this.context, CTATrainStopListActivity.class);
            // Same index mapping as CTATrainLineListAdapter, so the tapped row's route is the one
            // launched.
            CTARoute route = CTARoute.values()[position];
            // The enum goes in as a Serializable extra under the key extraRoute, and the receiving
            // activity reads it with that key.
            intent.putExtra("extraRoute", route);
            startActivity(intent);
        }
    }

}
