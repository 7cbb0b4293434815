/*
 * Builds the train schedule screen: a toolbar titled Train Schedule over pages from
 * SchedulePagerAdapter, with tabs linked to the pager after onCreate returns and default back
 * handling.
 */
package com.misavio.indianrailenquiry;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class TrainScheduleMain extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    Toolbar toolbar;
    private String[] tabTitles = {"Search Schedule", "Saved Schedule"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Train Schedule");

        // Keeps up to two pages on either side alive, so switching tabs does not recreate their
        // fragments.
        viewPager.setOffscreenPageLimit(2);

        //Creating our pager adapter
        SchedulePagerAdapter adapter = new SchedulePagerAdapter(getSupportFragmentManager());

        //Adding adapter to pager
        viewPager.setAdapter(adapter);

        // Posted so setupWithViewPager runs after the adapter is set and onCreate has returned;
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
    }
}
