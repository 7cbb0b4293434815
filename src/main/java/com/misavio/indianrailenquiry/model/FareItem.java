/*
 * Gson model filled from the fare answer by matching each field to its JSON key.
 */
package com.misavio.indianrailenquiry.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One class's fare in TrainFare's "fare" list: the class name, its code and the fare.
 */
public class FareItem implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * Kept as text, so no number parsing happens when it is read.
     */
    @SerializedName("fare")
    @Expose
    private String fare;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getFare() {
        return fare;
    }

}
