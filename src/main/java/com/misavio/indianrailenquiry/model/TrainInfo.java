/*
 * Holds a train's number and name and the names of its two end stations, mapped by Gson from
 * "number", "name", "from_name" and "to_name". The number stays a String, so it is compared and
 * shown as text, not as a numeric value.
 */
package com.misavio.indianrailenquiry.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrainInfo implements Serializable {

    @SerializedName("number")
    @Expose
    private String number;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("from_name")
    @Expose
    private String fromName;
    @SerializedName("to_name")
    @Expose
    private String toName;

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getFromName() {
        return fromName;
    }

    public String getToName() {
        return toName;
    }

}
