/*
 * Supplies the schedule screen's pager with its pages: getItem builds a new SearchFragment for
 * position 0 or a ScheduleHistoryFragment for position 1, and getPageTitle reads the title at the
 * same index.
 */
package com.misavio.indianrailenquiry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Two fixed pages. The titles array, the switch in getItem(int) and getCount all assume only positions 0
 * and 1.
 */
public class SchedulePagerAdapter extends FragmentPagerAdapter {

    private String pageTitles[] = new String[]{"Search Schedule", "Saved Schedule"};
    final int pageCount = 2;

    public SchedulePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // Stays null for any position other than 0 or 1, and that null is what is returned.
        Fragment fragment = null;
        switch (position) {

            case 0:
                fragment = new SearchFragment();
                break;
            case 1:
                fragment = new ScheduleHistoryFragment();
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
        // A position outside 0..1 throws ArrayIndexOutOfBoundsException.
        return pageTitles[position];
    }
}
