/*
 * Hosts PnrPagerAdapter's pages in a ViewPager and ties the tab strip to it; the toolbar is made
 * the action bar before its title is set.
 */
package com.misavio.indianrailenquiry;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Two-tab screen for checking a PNR and viewing the saved ones.
 */
public class PnrMain extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("PNR Status");

        // Keeps up to two pages beside the shown one alive, so with two tabs neither page is
        // destroyed when switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PnrPagerAdapter(getSupportFragmentManager()));
        // Posted so the tabs are wired after the current layout pass, once the pager already has
        // its adapter.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }
}
