/*
 * Supplies the two tabs of a pager: position 0 is a new SeatAvailabilityFragment and position 1 is
 * a new SeatHistoryFragment, titled from tabTitles by the same index.
 */
package com.misavio.indianrailenquiry;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class TrainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must equal the length of tabTitles and the number of cases in getItem. Any other position
     * gets a null fragment from getItem and goes out of bounds in getPageTitle.
     */
    final int pageCount = 2;
    private String tabTitles[] = new String[]{"SEAT AVAILBILITY", "HISTORY"};

    public TrainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle args = new Bundle();

        switch (position) {
            case 0:
                fragment = new SeatAvailabilityFragment();
                break;
            case 1:
                fragment = new SeatHistoryFragment();
                break;
            default:
                break;

        }
        return fragment;


    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
