/*
 * Describes one stop on a train's route as Gson reads it: the station, whether the train has
 * arrived, scheduled and actual arrival and departure times kept as raw strings, the scheduled
 * arrival date, and the minutes late. RouteInfo holds these stops in route order.
 */
package com.misavio.indianrailenquiry.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RouteStop {

    @SerializedName("station")
    @Expose
    private StationName station;
    /**
     * This field is boxed, so a missing "has_arrived" key leaves it null rather than false, and
     * callers must check for null before unboxing.
     */
    @SerializedName("has_arrived")
    @Expose
    private Boolean hasArrived;
    @SerializedName("scharr")
    @Expose
    private String scheduledArrival;
    @SerializedName("schdep")
    @Expose
    private String scheduledDeparture;
    @SerializedName("actarr")
    @Expose
    private String actualArrival;
    @SerializedName("actdep")
    @Expose
    private String actualDeparture;
    @SerializedName("scharr_date")
    @Expose
    private String scheduledArrivalDate;
    /**
     * This is an Integer, so it is null when "latemin" is absent, and unboxing it to int would
     * then throw.
     */
    @SerializedName("latemin")
    @Expose
    private Integer lateMinutes;

    public StationName getStation() {
        return station;
    }

    public Boolean getHasArrived() {
        return hasArrived;
    }

    public String getScheduledArrival() {
        return scheduledArrival;
    }

    public String getScheduledDeparture() {
        return scheduledDeparture;
    }

    public String getActualArrival() {
        return actualArrival;
    }

    public String getActualDeparture() {
        return actualDeparture;
    }

    public String getScheduledArrivalDate() {
        return scheduledArrivalDate;
    }

    public Integer getLateMinutes() {
        return lateMinutes;
    }

}
