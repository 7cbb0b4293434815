/*
 * Models the top-level schedule reply. Gson turns "trains" into TrainSchedule entries and "train"
 * into TrainRun entries, which are two separate lists, and either may be null.
 */
package com.misavio.indianrailenquiry.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduleResponse {

    @SerializedName("trains")
	@Expose
	private List<TrainSchedule> trains = null;
	@SerializedName("train")
	@Expose
	private List<TrainRun> train = null;

	public List<TrainSchedule> getTrains() {
            return trains;
    }

    public List<TrainRun> getTrain() {
            return train;
    }

}
