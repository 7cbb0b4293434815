/*
 * Body of the train-suggest endpoint: the list of matching TrainSummary entries, or null rather
 * than empty when the JSON lacks a trains key.
 */
package com.misavio.indianrailenquiry.model.suggest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrainSuggestion implements Serializable {

    @Expose
    @SerializedName("trains")
    private List<TrainSummary> trains = null;

    public List<TrainSummary> getTrains() {
        return trains;
    }
}
