/*
 * Holds one station's name and code, parsed by Gson from "name" and "code"; StationList keeps
 * these in its "stations" list.
 */
package com.misavio.indianrailenquiry.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RouteStation implements Serializable {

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
