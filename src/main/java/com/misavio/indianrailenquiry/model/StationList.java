/*
 * Wraps the JSON "stations" array as a list of RouteStation objects. The list stays null, not
 * empty, when the key is missing.
 */
package com.misavio.indianrailenquiry.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StationList implements Serializable {

    @SerializedName("stations")
    @Expose
    private List<RouteStation> stations = null;

    public List<RouteStation> getStations() {
        return stations;
    }

}
