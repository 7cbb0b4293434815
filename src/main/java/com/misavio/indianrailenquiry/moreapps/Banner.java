/*
 * Plain bean filled through setters; it is Serializable so lists of it can travel in a fragment's
 * arguments Bundle.
 */
package com.misavio.indianrailenquiry.moreapps;

import java.io.Serializable;

/**
 * One app of the more-apps catalogue (all.json), filled by Activity_First.parseMoreApp.
 */
public class Banner implements Serializable {

	/**
	 * name, downloads and rating are the texts a list row shows.
	 */
	private String name, banner, category, app, desc, downloads, id, image;
	private String packageName, rating, trackingUrl, url;
	/**
	 * Chooses the link on a tap: true opens url, false opens the store page of packageName.
	 */
	private boolean web;
	/**
	 * Sort key for ConnectivityHelper.reorderApps, lower first.
	 */
	private int order;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The banner picture is shown for rows in a page's banner section; other rows show image.
	 */
	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDownloads() {
		return downloads;
	}

	public void setDownloads(String downloads) {
		this.downloads = downloads;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public boolean isWeb() {
		return web;
	}

	public void setWeb(boolean web) {
		this.web = web;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setTrackingUrl(String trackingUrl) {
		this.trackingUrl = trackingUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
