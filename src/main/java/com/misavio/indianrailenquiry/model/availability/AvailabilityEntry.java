/*
 * Holds one date and status string from an availability list.
 */
package com.misavio.indianrailenquiry.model.availability;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AvailabilityEntry implements Serializable {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("status")
    @Expose
    private String status;

    public String getDate() {
        return date;
    }

    /**
     * This is the only setter in these model types, and it lets a caller rewrite the date text
     * after Gson has parsed it.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

}
