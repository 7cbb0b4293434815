/*
 * A named group of Banner entries, as used for the tab groups and the BANNERS group in
 * MainActivity. The constructor starts apps as an empty list, so getApps returns a list unless
 * setApps is later given null.
 */
package com.misavio.indianrailenquiry.moreapps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppGroup {

	private ArrayList<Banner> apps;
	private String name;

	private Map<String, Object> extras = new HashMap<String, Object>();

	public AppGroup() {
		apps = new ArrayList<Banner>();
	}

	public ArrayList<Banner> getApps() {
		return apps;
	}

	public void setApps(ArrayList<Banner> apps) {
		this.apps = apps;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
