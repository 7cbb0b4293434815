/*
 * Wraps the JSON "route" array as a list of RouteStop objects in array order; getRoute returns
 * null when that key is absent.
 */
package com.misavio.indianrailenquiry.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteInfo {

    @SerializedName("route")
    @Expose
    private List<RouteStop> route = null;

    public List<RouteStop> getRoute() {
        return route;
    }

}
