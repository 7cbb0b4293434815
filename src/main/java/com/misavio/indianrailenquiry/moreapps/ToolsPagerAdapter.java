/*
 * Fixed one-page pager; its only page reads banners.json and is given the first entry of tools as
 * its header.
 */
package com.misavio.indianrailenquiry.moreapps;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The App Hub without the catalogue: one page listing the apps of banners.json in assets,
 * headed by its first app.
 */
public class ToolsPagerAdapter extends FragmentPagerAdapter {

	ArrayList<AppInfo> tools;

	public ToolsPagerAdapter(FragmentManager fm, ArrayList<AppInfo> tools) {
		super(fm);
		this.tools = tools;
	}

	@Override
	public Fragment getItem(int position) {
		// An empty tools list hands over a null header instead of failing on get(0).
		return new AppListFragment("banners.json", tools.isEmpty() ? null : tools.get(0));
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "APPS";
	}
}
