/*
 * Helpers for the more-apps screens that lean on Activity_First's network check and its static
 * categories list. They also test whether a package is installed and sort apps by the catalogue's
 * order.
 */
package com.misavio.indianrailenquiry.moreapps;

import android.content.Context;
import android.content.pm.PackageManager;

import com.misavio.indianrailenquiry.Activity_First;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ConnectivityHelper {

	public static boolean isConnected(Context context) {
		return new Activity_First().isNetworkConnected(context);
	}

	public static boolean isPackageInstalled(String packageName, Context context) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which becomes false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Sorts the list in place by the catalogue's "order" and returns the same list.
	 */
	public ArrayList<Banner> reorderApps(ArrayList<Banner> apps) {
		Collections.sort(apps, new Comparator<Banner>() {
			@Override
			public int compare(Banner first, Banner second) {
				// Sorts ascending by order: orders 3 and 1 give 2, so the app with 1 comes first.
				return first.getOrder() - second.getOrder();
			}
		});
		return apps;
	}

	/**
	 * The App Hub's tabs: the catalogue's groups in the order it lists them, less "BANNERS".
	 * Only names of existing groups: MainActivity makes a tab of each one it finds.
	 */
	public ArrayList<String> getCategoryOrder() {
		ArrayList<String> order = new ArrayList<String>();
		// Reads the static list, so Activity_First.categories must be filled before this is
		// called; the match on "BANNERS" is exact and case-sensitive.
		for (AppGroup group : Activity_First.categories) {
			if (!group.getName().equals("BANNERS")) {
				order.add(group.getName());
			}
		}
		return order;
	}
}
