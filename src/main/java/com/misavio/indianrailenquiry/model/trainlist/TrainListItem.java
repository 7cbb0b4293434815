/*
 * Holds one train's name and number as listed in a train-list reply, mapped by Gson from "name"
 * and "number".
 */
package com.misavio.indianrailenquiry.model.trainlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrainListItem {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("number")
    @Expose
    private String number;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

}
