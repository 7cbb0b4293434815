/*
 * Represents one passenger on a booking, with a serial number and two status strings read from
 * "no", "current_status" and "booking_status".
 */
package com.misavio.indianrailenquiry.model.pnr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Passenger implements Serializable {

    /**
     * This is a boxed Integer, so a missing "no" key leaves it null, and unboxing it would then
     * throw.
     */
    @SerializedName("no")
    @Expose
    private Integer no;
    @SerializedName("current_status")
    @Expose
    private String currentStatus;
    @SerializedName("booking_status")
    @Expose
    private String bookingStatus;

    public Integer getNo() {
        return no;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

}
