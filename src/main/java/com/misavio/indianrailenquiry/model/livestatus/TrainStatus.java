/*
 * Describes one train in a live-status reply: its number and name plus its scheduled and actual
 * arrival and departure, all kept as the raw strings Gson reads from the JSON. TrainStatusResponse
 * collects these under "trains".
 */
package com.misavio.indianrailenquiry.model.livestatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrainStatus {

    @SerializedName("number")
    @Expose
    private String number;
    @SerializedName("scharr")
    @Expose
    private String scheduledArrival;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The fields follow the JSON key order rather than pairing scheduled with actual times, but
     * Gson matches by key, so the order has no effect.
     */
    @SerializedName("actdep")
    @Expose
    private String actualDeparture;
    @SerializedName("actarr")
    @Expose
    private String actualArrival;
    @SerializedName("schdep")
    @Expose
    private String scheduledDeparture;

    public String getNumber() {
        return number;
    }

    public String getScheduledArrival() {
        return scheduledArrival;
    }

    public String getName() {
        return name;
    }

    public String getActualDeparture() {
        return actualDeparture;
    }

    public String getActualArrival() {
        return actualArrival;
    }

    public String getScheduledDeparture() {
        return scheduledDeparture;
    }

}
