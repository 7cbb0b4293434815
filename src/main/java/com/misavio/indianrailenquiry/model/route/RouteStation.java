/*
 * Gson model for one station in a route response, holding name, code and coordinates. Latitude and
 * longitude are typed Object, so Gson stores whatever JSON value arrives (a Double for a number, a
 * String for text, or null), and callers must check the type.
 */
package com.misavio.indianrailenquiry.model.route;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RouteStation implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("lng")
    private Object longitude;
    @Expose
    @SerializedName("lat")
    private Object latitude;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public Object getLongitude() {
        return longitude;
    }

    public Object getLatitude() {
        return latitude;
    }
}
