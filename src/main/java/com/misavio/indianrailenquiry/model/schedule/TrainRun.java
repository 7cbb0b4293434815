/*
 * Represents one entry of a schedule reply's "train" array. Gson parses "days" and "classes" as
 * untyped objects, and only the number is readable through a getter.
 */
package com.misavio.indianrailenquiry.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainRun {

    @SerializedName("number")
    @Expose
    private String number;
    @SerializedName("days")
    @Expose
    private List<Object> days = null;
    @SerializedName("classes")
    @Expose
    private List<Object> classes = null;

    public String getNumber() {
            return number;
    }

}
