/*
 * Holds just the "code" of a journey class. PnrStatus and Availability both embed this same type
 * for their "journey_class" key.
 */
package com.misavio.indianrailenquiry.model.availability;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JourneyClass implements Serializable {

    @SerializedName("code")
    @Expose
    private String code;

    public String getCode() {
            return code;
    }

}
