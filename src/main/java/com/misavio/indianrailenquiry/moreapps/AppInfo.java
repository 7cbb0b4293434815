/*
 * Mutable holder for one promoted app's listing, filled setter by setter from the JSON "tools"
 * entries in AppListFragment and MainActivity. Every value, including downloads and rating, is
 * kept as a string.
 */
package com.misavio.indianrailenquiry.moreapps;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * It is Serializable because AppListFragment stores the header app in its argument Bundle with
 * putSerializable, and every field must therefore be serializable too.
 */
public class AppInfo implements Serializable {

    /**
     * category has a setter but no getter here; the others have both.
     */
    private String name, category, packageName, downloads, rating, icon;

    private Map<String, Object> extras = new HashMap<String, Object>();

    public AppInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
