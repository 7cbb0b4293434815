/*
 * Holds only the quota "code" string that Availability reads from its "quota" object, and it is
 * null when absent.
 */
package com.misavio.indianrailenquiry.model.availability;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Quota implements Serializable {

    @SerializedName("code")
    @Expose
    private String code;

    public String getCode() {
            return code;
    }

}
