/*
 * One suggested train, holding its number and name as the strings read from the JSON keys of the
 * same names. It has no setters, so only deserialization fills it.
 */
package com.misavio.indianrailenquiry.model.suggest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrainSummary implements Serializable {

    @Expose
    @SerializedName("number")
    private String number;
    @Expose
    @SerializedName("name")
    private String name;

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }
}
