/*
 * Shows the stops of one bus route in one direction, loaded off the main thread and filtered by a
 * search box. onCreate reads agency, route, directionId and chooserModel without setting them, so
 * they must be filled from the intent extras before it runs. It then builds the data client, binds
 * the list and starts a loader, and onLoadComplete copies the results into allStops and
 * visibleStops and reapplies any active search. A tap opens arrivals, a long press offers to save
 * the stop as a named favorite, and the menu opens a vehicle map or toggles alphabetic sorting,
 * which is saved as a preference and triggers a reload.
 */
package com.meltalin.common.activity.bus;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.meltalin.common.activity.BaseActivity;
import com.meltalin.common.adapter.bus.BusStopListAdapter;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.analytics.AnalyticsTracker;
import com.meltalin.common.analytics.Category;
import com.meltalin.common.api.bus.BusArrivalClient;
import com.meltalin.common.api.bus.FavoritesManager;
import com.meltalin.common.compare.EmptyChecks;
import com.meltalin.common.compare.NaturalOrderComparator;
import com.meltalin.common.model.simple.DirectionChooserModel;
import com.meltalin.common.model.simple.SimpleFavorite;
import com.meltalin.common.model.simple.SimpleRoute;
import com.meltalin.common.model.simple.SimpleStop;
import com.starboardland.cta.R;

import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SimpleBusStopListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Loader.OnLoadCompleteListener<List<SimpleStop>> {
  protected int directionId;
  protected Agency agency;
  protected SimpleRoute route;
  protected FavoritesManager favoriteStore;
  DirectionChooserModel chooserModel;
  /**
   * The filtered subset the adapter shows; ListView positions from clicks index straight into this
   * list.
   */
  List<SimpleStop> visibleStops = new ArrayList<SimpleStop>();

  private BusArrivalClient dataSource;
  private ListView stopListView;
  private BusStopListAdapter<SimpleStop> adapter;
  private boolean sortAlphabetically;
  /**
   * Last text typed in the search box, or null once the search view is closed; it is reapplied
   * after every load so a reload keeps the filter.
   */
  private String searchQuery;
  // The newest loader; results of older ones are dropped.
  private Loader<List<SimpleStop>> stopLoader;
  /**
   * Full result of the last accepted load; every filter pass starts from this list.
   */
  private List<SimpleStop> allStops = new ArrayList<SimpleStop>();

  /**
   * Builds the favorite from the stop, the route this screen shows and the user's alias, then
   * saves and logs it.
   */
  protected void addFavorite(SimpleStop stop, String alias) {
    
    SimpleFavorite favorite = new SimpleFavorite(stop, route, alias);
    favoriteStore.saveFavorite(favorite, SimpleBusStopListActivity.this);
    
    AnalyticsTracker.logClick(this, Category.BUS, "Favorite - Add");
  }

  protected void openArrivals(SimpleStop stop) {
    Intent arrivalsIntent = SimpleBusArrivalActivity.createIntent(this, agency, stop, route);
    // Passes the current direction on so the arrivals screen keeps the same direction.
    arrivalsIntent.putExtra("direction", directionId);
    startActivity(arrivalsIntent);
  }

  /**
   * Used by openVehicleMap; a subclass can override it to open a different map screen.
   */
  protected Class getMapActivityClass() {
    return SimpleVehicleMapActivity.class;
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    
    // The client must exist before startStopLoader, because StopListLoader.loadStops calls it.
    dataSource = new BusArrivalClient(this, agency);
    favoriteStore = new FavoritesManager();

    this.setContentView(R.layout.bus_stop_list_search);

    // Read before the first load so the saved sort order applies from the start.
    sortAlphabetically = getPrefBoolean("SETTING_SORTED_ALPHABETICALLY", false);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    String headsign = chooserModel.getHeadsign();
    setTitle(route.getDisplayName() + " - " + headsign);

    bindListView();
    
    startStopLoader();
  }

  /* StopList Loader */

  @Override
  public void onLoadComplete(Loader<List<SimpleStop>> loader, List<SimpleStop> data) {
    // Only the loader held in stopLoader counts; if sorting is toggled while a load runs, the
    // older loader's results are dropped.
    if (loader != stopLoader) {
      return;
    }
    allStops.clear();
    allStops.addAll(data);
    visibleStops.clear();
    visibleStops.addAll(data);
    // A new adapter over visibleStops is bound on every accepted load.
    adapter = new BusStopListAdapter<SimpleStop>(this, visibleStops);
    stopListView.setAdapter(adapter);

    // Reapplies the search typed before or during the load; otherwise the full list stays visible.
    if (searchQuery != null) {
      filterStops(searchQuery, allStops);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.bus_stop_list_menu, menu);

    //Set up the search view
    SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
    SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextChange(String s) {
        // Stored so that a later onLoadComplete can filter the new data the same way.
        searchQuery = s;
        filterStops(s, allStops);
        return true;
      }

      @Override
      public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView itself.
        return false;
      }
    });

    searchView.setOnCloseListener(new SearchView.OnCloseListener() {
      @Override
      public boolean onClose() {
        // Null makes filterStops restore the full list and stops later loads from filtering.
        searchQuery = null;
        filterStops(null, allStops);
        return false;
      }
    });

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.map) {
      openVehicleMap();

      return true;
    } else if (item.getItemId() == R.id.sort) {
      //Toggle our settings and save the change
      sortAlphabetically = !sortAlphabetically;
      setPrefBoolean("SETTING_SORTED_ALPHABETICALLY", sortAlphabetically);
      
      // Starts a fresh loader with the new flag; the older loader is replaced in stopLoader, so
      // its results are ignored.
      startStopLoader();
  
      if (sortAlphabetically) {
        showCrouton(R.string.sortedAlphabetically, Style.INFO);
      } else {
        showCrouton(R.string.sortedStopOrder, Style.INFO);
      }

      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  private void startStopLoader() {
    //Reload the list of stops
    Loader<List<SimpleStop>> loader = new StopListLoader(this, sortAlphabetically);
    stopLoader = loader;
    // The loader is driven directly rather than through a LoaderManager, so forceLoad is what
    // starts the background work.
    loader.registerListener(1, this);
    loader.forceLoad();
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
    // Position indexes visibleStops, so a long press in a filtered list picks the stop shown in
    // that row.
    SimpleStop stop = visibleStops.get(position);
    String defaultName = stop.getName();

    LayoutInflater li = LayoutInflater.from(this);
    ViewGroup vg = (ViewGroup) li.inflate(R.layout.nickname_edit_text_layout, null);

    final EditText nicknameText = (EditText) vg.findViewById(R.id.editText);
    nicknameText.setText(defaultName);

    // The listener reads the nickname field only when a button is pressed, so edits made in the
    // dialog are used.
    FavoriteDialogListener listener = new FavoriteDialogListener(this, stop, nicknameText);
    new AlertDialog.Builder(this)
        .setMessage(getString(R.string.addFavoritePrompt, defaultName))
        .setView(vg)
        .setPositiveButton(getString(R.string.yes), listener)
        .setNegativeButton(getString(R.string.no), listener)
        .show();

    return true;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    SimpleStop stop = visibleStops.get(position);
    openArrivals(stop);
  }

  private void bindListView() {
    stopListView = (ListView) findViewById(R.id.stopList);
    stopListView.setOnItemClickListener(this);
    stopListView.setOnItemLongClickListener(this);
  }

  /**
   * Case-insensitive substring match on stop names; for example, the query "ash" keeps "Ashland"
   * and "Wabash" and an empty query keeps every stop. A null filter ignores the stops argument and
   * copies allStops.
   */
  private void filterStops(CharSequence filterText, List<SimpleStop> stops) {
    if (filterText == null) {
      visibleStops.clear();
      visibleStops.addAll(allStops);
    } else {
      visibleStops.clear();
      for (SimpleStop stop : stops) {
        if (stop.getName().toLowerCase().contains(filterText.toString().toLowerCase())) {
          visibleStops.add(stop);
        }
      }
    }

    // The adapter is still null if the user searches before the first load completes; one is
    // created here over visibleStops.
    if (adapter == null) {
      adapter = new BusStopListAdapter<SimpleStop>(this, visibleStops);
      stopListView.setAdapter(adapter);
    }

    // The same visibleStops list is passed to the adapter, then the adapter is told to redraw its
    // rows.
    adapter.setStops(visibleStops);
    adapter.notifyDataSetChanged();
    stopListView.invalidate();
  }

  private void openVehicleMap() {
    Intent intent = new Intent(getApplicationContext(), getMapActivityClass());
    intent.putExtra("routeNumber", route.getCode());
    intent.putExtra("EXTRA_AGENCY", agency);

    //Center the map in the middle of the route
    if (!EmptyChecks.isEmpty(allStops)) {
      SimpleStop middleStop = allStops.get(allStops.size() / 2);
      intent.putExtra("extraLatitude", middleStop.getLatitude());
      intent.putExtra("extraLongitude", middleStop.getLongitude());
      intent.putExtra("EXTRA_WIDE_ZOOM", true);
    }

    startActivity(intent);
  }

  /**
   * Loads the stops for the activity's route and direction on a background thread through the
   * shared dataSource.
   */
  private class StopListLoader extends AsyncTaskLoader<List<SimpleStop>> {
    boolean sortAlphabetically;

    @Override
    public List<SimpleStop> loadInBackground() {
      return loadStops();
    }

    public StopListLoader(Context context, boolean sortAlphabetically) {
      super(context);
      // The sort flag is fixed when the loader is created, so a later toggle does not change a
      // load already running.
      this.sortAlphabetically = sortAlphabetically;
    }

    public List<SimpleStop> loadStops() {
      // The client's results are copied into a new list, so sorting reorders only this copy.
      List<SimpleStop> stops = new ArrayList<SimpleStop>();

      List<SimpleStop> newStops = dataSource.getStopsForRouteAndDirection(route.getCode(), directionId);
      stops.addAll(newStops);

      if (sortAlphabetically) {
        final Comparator<String> nameComparator = new NaturalOrderComparator();
        // Collections.sort is stable, so stops with equal names keep their route order.
        Collections.sort(stops, new Comparator<SimpleStop>() {
          @Override
          public int compare(SimpleStop stop, SimpleStop stop2) {
            return nameComparator.compare(stop.getName(), stop2.getName());
          }
        });
      }

      return stops;
    }
  }

  /**
   * Handles both buttons of the add-favorite dialog for one stop.
   */
  private class FavoriteDialogListener implements DialogInterface.OnClickListener {

    private final Context context;
    private SimpleStop stop;
    private final EditText nicknameText;

    private FavoriteDialogListener(Context context, SimpleStop stop, EditText nicknameText) {
      this.nicknameText = nicknameText;
      // Only the application context is kept for logging, not the activity passed in.
      this.context = context.getApplicationContext();
      this.stop = stop;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int selectedButton) {
      // Negative only logs a cancel; positive saves a favorite, and any other button does nothing.
      switch (selectedButton) {
        case DialogInterface.BUTTON_NEGATIVE:
          AnalyticsTracker.logClick(context, Category.BUS, "Favorite - Cancel");
          break;
        case DialogInterface.BUTTON_POSITIVE:
          //Save under the nickname the user entered
          String alias = nicknameText.getText().toString();
          // An empty nickname saves nothing and logs nothing.
          if (!EmptyChecks.isEmpty(alias)) {
            addFavorite(stop, alias);
          }
      }
    }
  }
}
