/*
 * Builds the route screen: a toolbar titled Route/Schedule over pages from
 * TrainListMapPagerAdapter, with tabs linked to the pager once onCreate has returned. routeList is
 * a static list that starts empty on every onCreate, and leaving the screen resets navigation
 * flags held by other screens.
 */
package com.misavio.indianrailenquiry;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

public class TrainRouteMain extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    Toolbar toolbar;
    private String[] tabTitles = {"List", "Map"};

    /**
     * Static, so it outlives this instance; onCreate replaces it with a new empty list each time
     * the screen opens.
     */
    static ArrayList<HashMap<String, String>> routeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        routeList = new ArrayList<>();

        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Route/Schedule");

        //Creating our pager adapter
        TrainListMapPagerAdapter adapter = new TrainListMapPagerAdapter(getSupportFragmentManager());

        //Adding adapter to pager
        viewPager.setAdapter(adapter);

        // Posting defers setupWithViewPager until onCreate has returned, after the adapter is set;
        // the tabs take their titles from the adapter.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                //Attaching tabs to viewpager
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // After the default back handling, these static flags on other screens are reset to false.
        Cancelled_Trains.forceRefresh = false;
        SearchFragment.launchedFromSearch = false;
        Avail_MainActivity.launchedFromAvailability = false;
    }
}
