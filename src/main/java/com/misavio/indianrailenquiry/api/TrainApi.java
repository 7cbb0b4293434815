/*
 * Declares the Retrofit endpoints of a rail-information web service. Each method builds a GET
 * request by putting its arguments into the {placeholders} of a relative path. It returns an
 * unsent Call whose response body the configured converter turns into the named model type. The
 * base URL and converter come from the Retrofit instance that creates this interface. Every
 * endpoint carries the API key as its last path segment, and no request goes out until the caller
 * executes or enqueues the Call.
 */
package com.misavio.indianrailenquiry.api;

import com.misavio.indianrailenquiry.model.RouteInfo;
import com.misavio.indianrailenquiry.model.StationList;
import com.misavio.indianrailenquiry.model.TrainFare;
import com.misavio.indianrailenquiry.model.livestatus.TrainStatusResponse;
import com.misavio.indianrailenquiry.model.schedule.ScheduleResponse;
import com.misavio.indianrailenquiry.model.trainlist.TrainListResponse;
import com.misavio.indianrailenquiry.model.pnr.PnrStatus;
import com.misavio.indianrailenquiry.model.route.TrainRoute;
import com.misavio.indianrailenquiry.model.availability.Availability;
import com.misavio.indianrailenquiry.model.suggest.TrainSuggestion;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface TrainApi {

    @GET("suggest-station/name/{train_src}/apikey/{apikey}/")
    Call<StationList> trainFrom(@Path("train_src") String station, @Path("apikey") String default_api_key
    );

    /**
     * Same request as trainFrom, but with Object as the body type the converter yields generic
     * maps, lists, strings and numbers instead of a StationList.
     */
    @GET("suggest-station/name/{train_src}/apikey/{apikey}/")
    Call<Object> trainFrom2(@Path("train_src") String station, @Path("apikey") String default_api_key
    );

    @GET("between/source/{source_name}/dest/{dest_name}/date/{date}/apikey/{apikey}/")
    Call<ScheduleResponse> train_list(@Path("source_name") String source_name, @Path("dest_name") String dest_name, @Path("date") String date, @Path("apikey") String default_api_key);

    @GET("cancelled/date/{date}/apikey/{apikey}/")
    Call<TrainListResponse> getTrains(@Path("date") String date, @Path("apikey") String default_api_key);

    @GET("live/train/{train_no}/date/{dateval}/apikey/{api_key}/")
    Call<RouteInfo> getLiveStatus(@Path("train_no") String train_no, @Path("dateval") String dateval, @Path("api_key") String api_key);

    @GET("route/train/{train_no}/apikey/{apikey}/")
    Call<TrainRoute> getTrainRoute(@Path("train_no") String train_no, @Path("apikey") String default_api_key);

    @GET("pnr-status/pnr/{pnr_no}/apikey/{apikey}/")
    Call<PnrStatus> getPnrStatus(@Path("pnr_no") String pnr_no, @Path("apikey") String default_api_key);

    @GET("fare/train/{train_no}/source/{from_st}/dest/{to_st}/age/{age}/quota/{qt}/date/{date_t}/apikey/{my_apikey}")
    Call<TrainFare> getTrainFair(@Path("train_no") String train_no, @Path("from_st") String from_st, @Path("to_st") String to_st, @Path("age") String age, @Path("qt") String qt, @Path("date_t") String date_t, @Path("my_apikey") String my_apikey);

    @GET("suggest-train/train/{train}/apikey/{api_key}/")
    Call<TrainSuggestion> getTrainSuggest(@Path("train") String train, @Path("api_key") String api_key);

    @GET("check-seat/train/{trainno}/source/{srcstn}/dest/{ds}/date/{date}/class/{class}/quota/{quota}/apikey/{apikey}/")
    Call<Availability> getTrainSeatAvailability(@Path("trainno") String trainno, @Path("srcstn") String srcstn, @Path("ds") String ds, @Path("date") String date, @Path("class") String cls, @Path("quota") String quota, @Path("apikey") String apikey);

    /**
     * Overloads getTrains: Java picks this one for (String, int, String) arguments and the
     * cancelled-trains one for two strings. The int goes into the path as its decimal text, so 4
     * gives /hours/4/.
     */
    @GET("arrivals/station/{station}/hours/{hours}/apikey/{apikey}/")
    Call<TrainStatusResponse> getTrains(@Path("station") String station, @Path("hours") int hour, @Path("apikey") String default_api_key);
}
