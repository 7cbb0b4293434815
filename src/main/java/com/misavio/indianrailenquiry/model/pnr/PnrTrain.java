/*
 * Holds the train name and number from a PNR reply's "train" object, and the number stays a String
 * as in the other train models.
 */
package com.misavio.indianrailenquiry.model.pnr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PnrTrain implements Serializable {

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
