/*
 * Hosts a two-tab seat availability screen: a ViewPager filled by TrainPagerAdapter, linked to a
 * TabLayout under a toolbar titled "Seat Availability".
 */
package com.misavio.indianrailenquiry;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class SeatAvalibilityHome extends AppCompatActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    Toolbar toolbar;
    private String[] tabTitles={"SEAT AVAILABILITY","HISTORY"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Seat Availability");



        // Keeps up to two pages on each side alive, so both tabs stay built while switching.
        viewPager.setOffscreenPageLimit(2);

        TrainPagerAdapter pagerAdapter = new TrainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);


        // Posted, so the tabs are linked to the pager after the layout's pending work has run.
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
