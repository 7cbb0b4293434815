/*
 * Reads only the "name" key of a route stop's "station" object, and Gson ignores any other keys
 * there.
 */
package com.misavio.indianrailenquiry.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StationName {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

}
