/*
 * Header of a route response, with the train's name, its number and its list of RunDay entries.
 * The number is kept as text, so any leading zeros are preserved. Only getters exist, so Gson
 * alone fills these fields.
 */
package com.misavio.indianrailenquiry.model.route;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrainInfo implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("number")
    private String number;
    @Expose
    @SerializedName("days")
    private List<RunDay> days;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public List<RunDay> getDays() {
        return days;
    }
}
