/*
 * Wraps the "trains" array of a train-list reply as TrainListItem objects, and the list is null if
 * the key is missing.
 */
package com.misavio.indianrailenquiry.model.trainlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainListResponse {

    @SerializedName("trains")
    @Expose
    private List<TrainListItem> trains = null;

    public List<TrainListItem> getTrains() {
        return trains;
    }

}
