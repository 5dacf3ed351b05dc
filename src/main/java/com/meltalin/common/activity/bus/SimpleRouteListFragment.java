/*
 * Lists all bus routes of an agency and leads from a chosen route to that route's stop list. The
 * agency arrives in the fragment arguments; onCreate reads it and builds the data client, and
 * onCreateView fills the list. Tapping a route fetches its direction choices: with exactly one,
 * the stop list opens at once, and otherwise stops for every direction are fetched in the
 * background while a dialog asks which one to open. openStopList puts the four extras that
 * SimpleBusStopListActivity$$ExtraInjector requires.
 */
package com.meltalin.common.activity.bus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.content.AsyncTaskLoader;

import com.meltalin.common.adapter.bus.BusRouteAdapter;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.analytics.AnalyticsTracker;
import com.meltalin.common.analytics.Category;
import com.meltalin.common.api.bus.BusArrivalClient;
import com.meltalin.common.compare.EmptyChecks;
import com.meltalin.common.fragment.BaseFragment;
import com.meltalin.common.model.simple.DirectionChooserModel;
import com.meltalin.common.model.simple.SimpleRoute;
import com.starboardland.cta.R;

import java.util.List;

public class SimpleRouteListFragment extends BaseFragment {
  private Activity activity;
  private BusArrivalClient dataSource;
  /**
   * Shown by the adapter, while clicks index clickableRoutes; both come from separate getAllRoutes
   * calls, so they must list routes in the same order.
   */
  private List<SimpleRoute> routes;
  protected Agency agency;
  private List<SimpleRoute> clickableRoutes;
  
  /**
   * The agency is passed in the arguments under "EXTRA_AGENCY" and read back with getArguments().get under
   * the same key.
   */
  public static SimpleRouteListFragment newInstance(Agency agency){
    Bundle args = new Bundle();
    args.putParcelable("EXTRA_AGENCY", agency);
    
    SimpleRouteListFragment fragment = new SimpleRouteListFragment();
    fragment.setArguments(args);
    
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    activity = getActivity();
    // A fragment not built through newInstance has no arguments, and this line fails on them.
    agency = (Agency) getArguments().get("EXTRA_AGENCY");
    dataSource = new BusArrivalClient(activity, agency);
  }
  
  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
    View view = layoutInflater.inflate(R.layout.bus_route_list, container, false);
    
    AnalyticsTracker.logView(getActivity(), Category.BUS, getClass().getSimpleName());
    
    ListView routeList = (ListView) view.findViewById(R.id.routeList);
    // Both lists are fetched synchronously while the view is built.
    routes = dataSource.getAllRoutes();
    clickableRoutes = dataSource.getAllRoutes();

    BusRouteAdapter adapter = new BusRouteAdapter(activity, routes);
    
    routeList.setAdapter(adapter);
    
    routeList.setOnItemClickListener(new RouteClickListener());
    return view;
  }
  
  private void showDirectionPicker(String routeNumber) {
    List<DirectionChooserModel> directions = dataSource.getDirectionChoosers(routeNumber);

    //If we only have one direction, just open the stop list, don't prompt user to choose
    if (!EmptyChecks.isEmpty(directions) && directions.size() == 1) {
      DirectionChooserModel chooserModel = directions.get(0);
      openStopList(chooserModel);
    } else {
      // The loader has no listener registered, so its results are discarded; it only calls the
      // client for each direction while the dialog is open.
      new PrefetchStopsLoader(getActivity().getApplicationContext(), directions).forceLoad();
      AlertDialog dialog = new AlertDialog.Builder(activity)
          .setTitle(getString(R.string.directionPrompt_template, routeNumber))
          .setAdapter(new DirectionAdapter(directions), new DirectionClickListener(directions))
          .create();
      dialog.show();
    }
  }
  
  protected void openStopList(DirectionChooserModel chooserModel) {
    Intent intent = new Intent(getActivity(), SimpleBusStopListActivity.class);
    // The direction's order value serves as the direction id that the stop list and its loader
    // pass to the client.
    intent.putExtra("direction", chooserModel.getOrder());
    intent.putExtra("extraRoute", chooserModel.getRoute());
    intent.putExtra("EXTRA_AGENCY", agency);
    intent.putExtra("extraChooserModel", chooserModel);
    startActivity(intent);
  }

  /*
   * Allows the user to choose between directions for a chosen route
   */
  private class DirectionAdapter extends BaseAdapter {
    private final List<DirectionChooserModel> models;

    /**
     * Row positions equal indexes into models, which DirectionClickListener relies on.
     */
    public DirectionAdapter(List<DirectionChooserModel> models) {
      this.models = models;
    }
    
    @Override
    public int getCount() {
      return models.size();
    }

    public DirectionChooserModel getModel(int position) {
      return models.get(position);
    }

    @Override
    public Object getItem(int position) {
      return getModel(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      // A new row view is inflated on every call, and convertView is ignored.
      View view = inflater.inflate(R.layout.direction_chooser_layout, parent, false);
      
      TextView directionView = (TextView) view.findViewById(R.id.directionView);
      TextView headsignView = (TextView) view.findViewById(R.id.headsignView);
      DirectionChooserModel directionChooserModel = getModel(position);

      String direction = directionChooserModel.getDirection();
      // A direction with no text is shown with the R.string.to label instead.
      direction = EmptyChecks.isEmpty(direction) ? getString(R.string.to) : direction;
      directionView.setText(direction);
      headsignView.setText(directionChooserModel.getHeadsign());
      return view;
    }
  }

  private class PrefetchStopsLoader extends AsyncTaskLoader<Void> {
    private final List<DirectionChooserModel> models;

    @Override
    public Void loadInBackground() {
      return prefetchStops();
    }

    public PrefetchStopsLoader(Context context, List<DirectionChooserModel> models) {
      super(context);
      this.models = models;
    }

    public Void prefetchStops() {
      // Runs on the loader's background thread, one client call per direction in list order.
      for(DirectionChooserModel model : models){
        dataSource.getStopsForRouteAndDirection(model.getRoute().getCode(), model.getOrder());
      }
      
      return null;
    }
  }

  /* Direction Picker Listener */

  private class DirectionClickListener implements DialogInterface.OnClickListener {
    List<DirectionChooserModel> models;

    public DirectionClickListener(List<DirectionChooserModel> models) {
      this.models = models;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
      // which is the tapped row, an index into the same list the DirectionAdapter shows.
      DirectionChooserModel model = models.get(which);
      openStopList(model);
    }
  }

  /* ListView Click Listener */
  private class RouteClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      // The tapped position indexes clickableRoutes; only the route's code is passed on.
      String selectedRouteId = clickableRoutes.get(position).getCode();
      showDirectionPicker(selectedRouteId);
    }
  }
}
