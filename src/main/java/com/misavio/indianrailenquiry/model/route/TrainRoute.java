/*
 * Top-level body of the route endpoint, pairing a TrainInfo header with the ordered list of stops.
 * getRoute returns null when the JSON has no route key, so callers must check before iterating.
 */
package com.misavio.indianrailenquiry.model.route;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrainRoute implements Serializable {

    @Expose
    @SerializedName("train")
    private TrainInfo train;
    @Expose
    @SerializedName("route")
    private List<RouteStop> route = null;

    public TrainInfo getTrain() {
        return train;
    }

    public List<RouteStop> getRoute() {
        return route;
    }
}
