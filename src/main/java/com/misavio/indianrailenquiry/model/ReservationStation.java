/*
 * Carries a station's name and code, mapped by Gson from "name" and "code"; either getter returns
 * null when its key is absent.
 */
package com.misavio.indianrailenquiry.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReservationStation {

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
