/*
 * Finds trains in a two-tab screen, search and history, under a toolbar titled "Find Trains".
 * SearchHistoryPagerAdapter supplies the pages, and the tab strip is bound to the pager once the
 * layout is ready.
 */
package com.misavio.indianrailenquiry;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class SearchTrainMain extends AppCompatActivity {

    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;

    private String[] tabTitles = new String[]{
            "SEARCH TRAINS",
            "HISTORY"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tab_layout);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);

        getSupportActionBar().setTitle("Find Trains");

        // Keeps up to two pages on each side alive, so neither tab's fragment is destroyed when
        // switching tabs.
        viewPager.setOffscreenPageLimit(2);

        SearchHistoryPagerAdapter pagerAdapter = new SearchHistoryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Posting defers the binding to the UI message queue, so it runs after onCreate and the
        // pager has its adapter.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
