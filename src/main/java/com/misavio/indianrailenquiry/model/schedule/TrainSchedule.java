/*
 * Represents one train in a schedule reply: its name and number, its src departure and dest
 * arrival times, and the days it runs as RunDays entries, all parsed by Gson.
 */
package com.misavio.indianrailenquiry.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainSchedule {

	@SerializedName("src_departure_time")
	@Expose
	private String srcDepartureTime;
	/**
	 * Each element wraps a "runs" string, and the list is null when "days" is absent.
	 */
	@SerializedName("days")
	@Expose
	private List<RunDays> days = null;
	@SerializedName("dest_arrival_time")
	@Expose
	private String destArrivalTime;
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("number")
	@Expose
	private String number;
	@SerializedName("classes")
	@Expose
	private List<Object> classes = null;

	public String getSrcDepartureTime() {
            return srcDepartureTime;
        }

    public List<RunDays> getDays() {
            return days;
    }

    public String getDestArrivalTime() {
            return destArrivalTime;
    }

    public String getName() {
            return name;
    }

    public String getNumber() {
            return number;
    }

}
