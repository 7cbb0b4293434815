/*
 * Models a full PNR reply as Gson maps it: the pnr and doj strings, whether the chart is prepared,
 * the destination, boarding point and reservation_upto stations, the train, the journey class and
 * the passenger list. Each nested JSON object becomes its own model type, so callers walk getters
 * such as getTrain().getNumber(), and any step can be null when its key is absent.
 */
package com.misavio.indianrailenquiry.model.pnr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misavio.indianrailenquiry.model.BoardingStation;
import com.misavio.indianrailenquiry.model.ReservationStation;
import com.misavio.indianrailenquiry.model.availability.JourneyClass;

import java.io.Serializable;
import java.util.List;

public class PnrStatus implements Serializable{

    @SerializedName("pnr")
    @Expose
    private String pnr;
    @SerializedName("doj")
    @Expose
    private String doj;
    /**
     * This is a boxed Boolean, so a missing "chart_prepared" key gives null rather than false.
     */
    @SerializedName("chart_prepared")
    @Expose
    private Boolean chartPrepared;
    @SerializedName("to_station")
    @Expose
    private PnrStation toStation;
    @SerializedName("boarding_point")
    @Expose
    private BoardingStation boardingPoint;
    @SerializedName("reservation_upto")
    @Expose
    private ReservationStation reservationUpto;
    @SerializedName("train")
    @Expose
    private PnrTrain train;
    @SerializedName("journey_class")
    @Expose
    private JourneyClass journeyClass;
    /**
     * Lists the passengers in JSON array order. It is null, not an empty list, when "passengers"
     * is absent.
     */
    @SerializedName("passengers")
    @Expose
    private List<Passenger> passengers = null;

    public String getPnr() {
        return pnr;
    }

    public String getDoj() {
        return doj;
    }

    public Boolean getChartPrepared() {
        return chartPrepared;
    }

    public PnrStation getToStation() {
        return toStation;
    }

    public BoardingStation getBoardingPoint() {
        return boardingPoint;
    }

    public ReservationStation getReservationUpto() {
        return reservationUpto;
    }

    public PnrTrain getTrain() {
        return train;
    }

    public JourneyClass getJourneyClass() {
        return journeyClass;
    }

    public List<Passenger> getPassengers() {
        return passengers;
    }

}
