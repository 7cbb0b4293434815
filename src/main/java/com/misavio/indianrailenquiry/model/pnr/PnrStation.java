/*
 * Holds the name and code of the "to_station" object inside a PNR reply, and it is Serializable
 * like the PnrStatus that holds it.
 */
package com.misavio.indianrailenquiry.model.pnr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PnrStation implements Serializable {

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
