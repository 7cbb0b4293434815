/*
 * One stop of a train route. It maps the short JSON keys scharr and schdep to readable fields and
 * nests the station details in a RouteStation. Both times stay raw strings with no parsing.
 */
package com.misavio.indianrailenquiry.model.route;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RouteStop implements Serializable {

    @Expose
    @SerializedName("scharr")
    private String scheduledArrival;
    @Expose
    @SerializedName("schdep")
    private String scheduledDeparture;
    @Expose
    @SerializedName("station")
    private RouteStation station;

    public String getScheduledArrival() {
        return scheduledArrival;
    }

    public String getScheduledDeparture() {
        return scheduledDeparture;
    }

    public RouteStation getStation() {
        return station;
    }
}
