/*
 * One entry of a train's running-days list: a day code and a runs flag, both kept as the strings
 * received in the JSON.
 */
package com.misavio.indianrailenquiry.model.route;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RunDay implements Serializable {

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("runs")
    private String runs;

    public String getCode() {
        return code;
    }

    public String getRuns() {
        return runs;
    }
}
