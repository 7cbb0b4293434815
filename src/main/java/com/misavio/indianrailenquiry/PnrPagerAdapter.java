package com.misavio.indianrailenquiry;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class PnrPagerAdapter extends FragmentPagerAdapter {

 
    /**
     * PAGE_COUNT, tabTitles and the cases in getItem must stay in step; getPageTitle indexes tabTitles
     * directly, so any position past 1 throws.
     */
    final int PAGE_COUNT = 2;
    private String tabTitles[] = new String[] { "Check Pnr",
 "Saved Pnrs" };
 

    public PnrPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        switch (position) {

        case 0:
            f = new CheckPnrFragment();
            break;
        case 1:
            f = new SavedPnrFragment();
            break;

        }
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

 
}
