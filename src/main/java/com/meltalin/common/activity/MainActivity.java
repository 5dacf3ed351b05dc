/*
 * The launcher screen, with two states in one layout. When AgencyRepository has no selected
 * agency, onCreate fetches the agency list once and showPicker fills a list labelled by city. A
 * tap saves that agency, and download then fetches the database of every agency in its city, one
 * after another, before showTabs. With a selected agency, onCreate goes straight to showTabs.
 * showTabs hides the picker and fills pages and titles for the ViewPager. request holds whichever
 * subscription is running and is disposed in onDestroy.
 */
package com.meltalin.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meltalin.chicago.fragment.CTATrainRouteListFragment;
import com.meltalin.common.activity.bus.SimpleRouteListFragment;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.agency.AgencyDatabase;
import com.meltalin.common.agency.AgencyDownloader;
import com.meltalin.common.agency.AgencyQueries;
import com.meltalin.common.agency.AgencyRemoteSource;
import com.meltalin.common.agency.AgencyRepository;
import com.meltalin.common.agency.City;
import com.meltalin.common.agency.InstalledAgencyStore;
import com.meltalin.common.fragment.BikeFragment;
import com.meltalin.common.fragment.SimpleFavoritesFragment;
import com.meltalin.common.fragment.SimpleNearbyStopsFragment;
import com.meltalin.nyc.activity.MTAAboutActivity;
import com.meltalin.nyc.fragment.MTAAlertFragment;
import com.meltalin.nyc.fragment.MTATrainMapFragment;
import com.meltalin.nyc.fragment.MTATrainRouteFragment;
import com.squareup.sqlbrite3.BriteDatabase;
import com.starboardland.cta.R;

import de.keyboardsurfer.android.widget.crouton.Style;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The launcher. Without a selected agency it lists the server's agencies by city; the pick is
 * saved and its city's databases are downloaded. Then Favorites and the tabs of each available
 * agency that the Settings switches leave on.
 */
public class MainActivity extends BaseActivity {
  /**
   * pages and titles are parallel lists: index i of titles names page i. Only addPage adds to
   * them, which keeps the two in step.
   */
  private final List<Fragment> pages = new ArrayList<>();
  private final List<String> titles = new ArrayList<>();
  private AgencyRepository repository;
  private Disposable request;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    repository = new AgencyRepository(this);

    if (repository.getSelectedAgency() == null) {
      // take(1) uses only the first list emitted, and observeOn delivers it to the main thread,
      // where showPicker touches views. On failure a crouton appears and showPicker is never
      // called.
      request = new AgencyRemoteSource(this).fetchAgencies().take(1)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::showPicker, e -> showCrouton(R.string.errorFetchingAgencies, Style.ALERT));
    } else {
      showTabs();
    }
  }

  @Override
  protected void onDestroy() {
    if (request != null) {
      request.dispose();
    }
    super.onDestroy();
  }

  private void showPicker(final List<Agency> agencies) {
    // Sorting is by city code, then display name, so each city's agencies sit together. The list
    // is sorted in place and later indexed by the tap position, so labels and agencies share one
    // order.
    Collections.sort(agencies, new Comparator<Agency>() {
      @Override
      public int compare(Agency a, Agency b) {
        int byCity = a.getCityCode().compareTo(b.getCityCode());
        return byCity != 0 ? byCity : a.getDisplayName().compareTo(b.getDisplayName());
      }
    });
    BriteDatabase database = AgencyDatabase.createAgencyDatabase(this);
    List<String> labels = new ArrayList<>();
    for (Agency agency : agencies) {
      // One query runs per agency. A city code missing from the table falls back to the code
      // itself, giving a label like "X - Name" for code X.
      Cursor cursor = database.getReadableDatabase().query(City.FACTORY.byCode(agency.getCityCode()));
      String city = cursor.moveToFirst() ? City.MAPPER.map(cursor).getDisplayName() : agency.getCityCode();
      cursor.close();
      labels.add(city + " - " + agency.getDisplayName());
    }
    database.close();
    final ListView agencyList = (ListView) findViewById(R.id.agencyList);
    agencyList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
    agencyList.setOnItemClickListener((parent, view, position, id) -> {
      // A GONE list takes no taps, so a second tap cannot start another download while the first
      // runs.
      agencyList.setVisibility(View.GONE);
      ((TextView) findViewById(R.id.agencyPrompt)).setText(R.string.downloadingAgency);
      download(agencies.get(position));
    });
  }

  // Saves the pick, then downloads the database of every agency of its city.
  private void download(Agency picked) {
    // The pick is stored before any download starts, so it is kept even when the downloads fail.
    new InstalledAgencyStore(this).saveAgency(picked);
    List<Agency> cityAgencies = AgencyQueries.getLatestAgencies(this, picked.getCityCode());
    AgencyDownloader downloader = new AgencyDownloader(this);
    // concatMap downloads one database at a time in list order. toList emits once, after all of
    // them complete. Any single error skips straight to the error branch, and later downloads do
    // not run.
    request = Observable.fromIterable(cityAgencies).concatMap(downloader::downloadDatabase).toList()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(downloaded -> {
          // Fewer available agencies than results counts as a partial failure. For example, 3
          // results with 2 available shows the error, and the tabs still open.
          if (repository.getAvailableAgencies().size() < downloaded.size()) {
            showCrouton(R.string.errorDownloadingAgency, Style.ALERT);
          }
          showTabs();
        }, e -> {
          showCrouton(R.string.errorDownloadingAgency, Style.ALERT);
          // The tabs open even after an error, with whatever agencies are available and always the
          // Favorites tab.
          showTabs();
        });
  }

  private void showTabs() {
    findViewById(R.id.picker).setVisibility(View.GONE);
    addPage(getString(R.string.tabFavorites), SimpleFavoritesFragment.newInstance());
    // Settings stores false under the agency key when its switch turns the agency off.
    SharedPreferences switches = getSharedPreferences("sharedPrefsActiveAgencies", Context.MODE_PRIVATE);
    for (Agency agency : repository.getAvailableAgencies()) {
      // An agency with no stored value defaults to on.
      if (switches.getBoolean(AgencyQueries.agencyKey(agency.getCode()), true)) {
        addPages(agency);
      }
    }
    ViewPager pager = (ViewPager) findViewById(R.id.pager);
    // pages is complete before the adapter is set, so getCount matches the tabs built here.
    // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the tab on screen.
    pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
      @Override
      public Fragment getItem(int position) {
        return pages.get(position);
      }

      @Override
      public int getCount() {
        return pages.size();
      }

      @Override
      public CharSequence getPageTitle(int position) {
        return titles.get(position);
      }
    });
    pager.setVisibility(View.VISIBLE);
  }

  /**
   * Three agencies get their own screens, chosen by code. The MTA subway alone adds map and status
   * tabs. Any other agency gets the generic routes tab and a nearby tab whose fragment reads the
   * agency from "EXTRA_AGENCY", as BaseNearbyStopsFragment requires.
   */
  private void addPages(Agency agency) {
    String code = agency.getCode();
    String name = agency.getDisplayName();
    if (code.equals(Agency.CTA_TRAIN.getCode())) {
      addPage(name, new CTATrainRouteListFragment());
    } else if (code.equals(Agency.MTA_SUBWAY.getCode())) {
      addPage(name, new MTATrainRouteFragment());
      addPage(getString(R.string.tabMap, name), new MTATrainMapFragment());
      addPage(getString(R.string.tabStatus, name), new MTAAlertFragment());
    } else if (code.equals(Agency.CITI_BIKE.getCode())) {
      addPage(name, new BikeFragment());
    } else {
      addPage(getString(R.string.tabRoutes, name), SimpleRouteListFragment.newInstance(agency));
      Bundle args = new Bundle();
      args.putParcelable("EXTRA_AGENCY", agency);
      Fragment nearby = new SimpleNearbyStopsFragment();
      nearby.setArguments(args);
      addPage(getString(R.string.tabNearby, name), nearby);
    }
  }

  private void addPage(String title, Fragment page) {
    titles.add(title);
    pages.add(page);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Agency selected = repository.getSelectedAgency();
    // newYork is false when nothing is selected, so About then opens AboutActivity.
    boolean newYork = selected != null && Agency.MTA_SUBWAY.getCityCode().equals(selected.getCityCode());
    // Any other item id leaves screen null and goes to the base class, which handles the up arrow.
    Class<?> screen = item.getItemId() == R.id.settings ? SettingsActivity.class
        : item.getItemId() == R.id.legal ? LegalActivity.class
        : item.getItemId() == R.id.about ? (newYork ? MTAAboutActivity.class : AboutActivity.class)
        : null;
    if (screen == null) {
      return super.onOptionsItemSelected(item);
    }
    startActivity(new Intent(this, screen));
    return true;
  }
}
