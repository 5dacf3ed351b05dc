/*
 * Shows arrivals for every stop on one route as swipeable pages, one MTAArrivalListFragment per
 * stop, with the stops loaded from StopDatabase. The route and stop fields must be filled before
 * onCreate, which then opens on the page of the given stop. Each page change updates selectedStop.
 * That value drives the title, the favorite icon through a rebuilt options menu, and which page's
 * fragment receives the refresh and favorite actions.
 */
package com.meltalin.nyc.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meltalin.common.activity.BaseActivity;
import com.meltalin.common.api.bus.FavoritesManager;
import com.meltalin.common.model.simple.SimpleRoute;
import com.meltalin.common.model.simple.SimpleStop;
import com.meltalin.nyc.data.StopDatabase;
import com.meltalin.nyc.fragment.MTAArrivalListFragment;
import com.meltalin.nyc.model.MTARoute;
import com.starboardland.cta.R;

import java.util.List;

public class MTAArrivalListActivity extends BaseActivity {
    /**
     * Creates page fragments by index; the page count and order follow the stops list it is given,
     * which is the same list the activity holds.
     */
    public static class StopPagerAdapter extends FragmentPagerAdapter {
        private SimpleRoute route;
        private List<SimpleStop> stops;

        StopPagerAdapter(FragmentManager fm, SimpleRoute route, List<SimpleStop> stops) {
            super(fm);
            this.route = route;
            this.stops = stops;
        }

        @Override
        public int getCount() {
            return stops.size();
        }

        @Override
        public Fragment getItem(int index) {
            return MTAArrivalListFragment.newInstance(stops.get(index), route);
        }
    }

    /**
     * Filled by the extra injector and must be non-null when onCreate runs; stop is the stop the
     * screen opens on.
     */
    SimpleRoute route;

    SimpleStop stop;

    private FavoritesManager favorites = new FavoritesManager();
    /**
     * Stop of the visible page: it starts as stop and changes on each page selection.
     */
    private SimpleStop selectedStop;
    private List<SimpleStop> stops;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedStop = stop;

        setContentView(R.layout.mta_arrival_list_activity);
        setTitle(stop.getName());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        StopDatabase stopDatabase = new StopDatabase(this);
        stops = stopDatabase.getStopsForRoute(route);

        StopPagerAdapter pager;
        pager = new StopPagerAdapter(getSupportFragmentManager(), route, stops);

        ViewPager page = (ViewPager)findViewById(R.id.pager);
        page.setAdapter(pager);
        page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                SimpleStop s = stops.get(position);

                selectedStop = stops.get(position);
                // Rebuilds the options menu, so onCreateOptionsMenu runs updateFavoriteIcon again
                // for the newly selected stop.
                invalidateOptionsMenu();
                setTitle(s.getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        // Finds the index of the opening stop by id. The loop stops at the first match after index
        // 0, and stays at 0 when nothing matches. For example, ids A, B, C with stop B give 1.
        int positionOfStop = 0;

        for (int i = 0; i < stops.size() && positionOfStop == 0; i++) {
            SimpleStop s = stops.get(i);

            if (s.getStopId().equals(stop.getStopId())) {
                positionOfStop = i;
            }
        }

        page.setCurrentItem(positionOfStop, true);

        // With the light theme only, the route's color goes on the toolbar, and on Lollipop and
        // newer also on the status bar; the dark theme leaves both untouched.
        if (!isDarkThemeEnabled()) {
            MTARoute mtaRoute = MTARoute.fromCode(route.getCode());
            int color = getResources().getColor(mtaRoute.getColorResource());

            getToolbar().setBackgroundDrawable(new ColorDrawable(color));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(color);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.stop_menu, menu);

        updateFavoriteIcon(menu);
        return true;
    }

    /**
     * Shows a filled star when the selected stop's id is a favorite, and an outline otherwise; the
     * menu must already hold the stop_menu items.
     */
    protected void updateFavoriteIcon(Menu menu) {
        MenuItem favoriteItem = menu.findItem(R.id.favorite);

        if (favorites.isFavorite(this, selectedStop.getStopId())) {
            favoriteItem.setIcon(R.drawable.ic_star);
        } else {
            favoriteItem.setIcon(R.drawable.ic_star_border);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        MTAArrivalListFragment fragment = null;

        // The fragment manager can hold fragments for several pages, so the visible stop's
        // fragment is found by matching stop ids; if several match, the last one wins.
        for (Fragment frag : getSupportFragmentManager().getFragments()) {
            if (frag instanceof MTAArrivalListFragment) {
                MTAArrivalListFragment arrivalFragment = (MTAArrivalListFragment)frag;

                if (arrivalFragment.getStop().getStopId().equals(selectedStop.getStopId())) {
                    fragment = arrivalFragment;
                }
            }
        }

        // With no matching fragment, every item is reported as unhandled, and even home is not
        // passed to the superclass.
        if (fragment == null) {
            return false;
        }

        if (R.id.refresh == id) {
            fragment.loadArrivals();
            return true;
        } else if (R.id.favorite == id) {
            fragment.toggleFavorite();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
