/*
 * Page count and titles come from groups; every page gets the same banners list plus its own
 * group's apps.
 */
package com.misavio.indianrailenquiry.moreapps;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The App Hub from the catalogue: one page per group, each headed by the BANNERS group's apps.
 */
public class AppsPagerAdapter extends FragmentPagerAdapter {

	ArrayList<AppGroup> groups;
	ArrayList<Banner> banners;

	public AppsPagerAdapter(ArrayList<AppGroup> groups, FragmentManager fm, ArrayList<Banner> banners) {
		super(fm);
		this.groups = groups;
		this.banners = banners;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns a fresh fragment on each call; FragmentPagerAdapter asks only when it has no
		// fragment for that position.
		return new AppGroupFragment(groups.get(position).getApps(), banners);
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return groups.get(position).getName();
	}
}
