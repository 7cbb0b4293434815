package com.misavio.indianrailenquiry;

import android.os.Bundle;
import android.support.v4.b.aa;
import android.support.v4.b.r;
import android.support.v4.b.w;

public class TrainListMapPagerAdapter extends aa {

 
    /**
     * PAGE_COUNT, tabTitles and the cases in a must stay in step; getPageTitle indexes tabTitles
     * directly, so any position past 1 throws.
     */
    final int PAGE_COUNT = 2;
    private String tabTitles[] = new String[] { "List",
 "Map" };
 

    public TrainListMapPagerAdapter(w fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public r a(int position) {
        Bundle data = new Bundle();
        r f = null;
        switch (position) {

        case 0:
            f = new TrainRouteFragment();
            break;
        case 1:
            f = new TrainMapFragment();
            break;

        }
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

 
}
