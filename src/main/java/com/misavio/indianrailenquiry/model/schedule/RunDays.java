/*
 * Wraps the "runs" string of one entry in a schedule's "days" array.
 */
package com.misavio.indianrailenquiry.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RunDays {

    @SerializedName("runs")
    @Expose
    private String runs;
	
    public String getRuns() {
            return runs;
    }

}
