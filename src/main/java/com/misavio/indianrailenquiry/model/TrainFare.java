/*
 * Pairs a train's details with its list of fare items, which Gson reads from the JSON keys "train"
 * and "fare". Both getters return null when their keys are absent.
 */
package com.misavio.indianrailenquiry.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrainFare implements Serializable {

    @SerializedName("train")
    @Expose
    private TrainInfo train;
    @SerializedName("fare")
    @Expose
    private List<FareItem> fare = null;

    public TrainInfo getTrain() {
        return train;
    }

    public List<FareItem> getFare() {
        return fare;
    }

}
