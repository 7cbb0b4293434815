/*
 * Models the top-level live-status reply. Gson fills the "trains" list of TrainStatus entries, and
 * getTrains returns null if that key is absent.
 */
package com.misavio.indianrailenquiry.model.livestatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainStatusResponse {

	@SerializedName("trains")
	@Expose
	private List<TrainStatus> trains = null;
	@SerializedName("train")
	@Expose
	private List<Object> train = null;

	public List<TrainStatus> getTrains() {
		return trains;
	}
}
