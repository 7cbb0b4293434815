/*
 * Holds a station's name and code, which Gson fills from the JSON keys "name" and "code" and
 * exposes through two getters.
 */
package com.misavio.indianrailenquiry.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoardingStation {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("code")
    @Expose
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

}
