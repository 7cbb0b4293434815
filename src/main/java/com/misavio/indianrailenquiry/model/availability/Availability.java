/*
 * Groups seat availability for one journey class and quota. Gson fills the class and quota objects
 * and a list of dated status entries from "journey_class", "quota" and "availability". The list is
 * null, not empty, when its key is missing.
 */
package com.misavio.indianrailenquiry.model.availability;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Availability implements Serializable {

    @SerializedName("journey_class")
    @Expose
    private JourneyClass journeyClass;
    @SerializedName("quota")
    @Expose
    private Quota quota;
    @SerializedName("availability")
    @Expose
    private List<AvailabilityEntry> availability = null;

    public JourneyClass getJourneyClass() {
            return journeyClass;
    }

    public Quota getQuota() {
            return quota;
    }

    public List<AvailabilityEntry> getAvailability() {
            return availability;
    }

}
