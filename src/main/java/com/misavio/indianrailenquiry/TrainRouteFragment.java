/*
 * Shows a train's route as a list with its running days, and lets the user open one stop on a map,
 * open the live status screen or save the route to the local database. onCreate reads train
 * number, name and date from the host intent and opens the database helper. onCreateView counts
 * rows already saved for this train, prepares two interstitial ads, wires the live status button
 * and requests the route. The response callback marks the weekday labels, converts each stop into
 * a string map in the static TrainRouteMain.routeList, and only then wires the item and save
 * clicks and attaches the adapter. After a live status launch an interstitial is shown: the
 * Facebook one if loaded, otherwise the AdMob one.
 */
package com.misavio.indianrailenquiry;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.misavio.indianrailenquiry.api.ApiClient;
import com.misavio.indianrailenquiry.model.route.RouteStop;
import com.misavio.indianrailenquiry.model.route.RunDay;
import com.misavio.indianrailenquiry.model.route.TrainInfo;
import com.misavio.indianrailenquiry.model.route.TrainRoute;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrainRouteFragment extends Fragment implements
        InterstitialAdListener {

    /**
     * One label per weekday. The response gives a label the simple_circle background when the
     * train runs that day and simple_circle_cement when it does not.
     */
    TextView trainNameView, runsOnView, monLabel, tueLabel, wedLabel,
            thrLabel, friLabel, satLabel, sunLabel;

    ListView routeListView;
    Button liveStatusButton, saveButton;
    /**
     * sourceName and destinationName come from the first and last stops as "Name(CODE)" and are
     * what the save button stores; pickDate is overwritten by the live status click.
     */
    String pickDate, trainNo, trainName, sourceName, destinationName;
    View rootView;

    /**
     * Codes of the days the train runs, in the order the response lists them.
     */
    ArrayList<String> runDays;
    RouteAdapter routeAdapter;
    /**
     * Created in onCreate only after the intent extras have been read.
     */
    PnrDatabaseHelper dbHelper;
    /**
     * Used only to count saved rows in onCreateView, and closed right after.
     */
    Cursor cursor;
    /**
     * Counts saved route rows with this train number in onCreateView, and the row a save inserts.
     * Zero makes the save button insert; any other count makes it update.
     */
    int savedCount = 0;
    /**
     * After each show, showFacebookAd replaces this with a fresh instance that starts loading at
     * once.
     */
    private com.facebook.ads.InterstitialAd facebookAd;
    /**
     * The Facebook callbacks below set this, and showFacebookAd clears it for the ad it loads after
     * a show. While it is false, showFacebookAd falls back to AdMob.
     */
    boolean adLoaded = false;
    /**
     * Reloads itself after each close through the listener set in onCreateView.
     */
    private InterstitialAd adMobAd;

    /**
     * Stops from the response; RouteAdapter reads each row's text from here by position.
     */
    List<RouteStop> stops;

    /**
     * Creates the Facebook interstitial with this fragment as its listener and starts loading;
     * onAdLoaded later sets adLoaded.
     */
    private void loadFacebookAd() {
        facebookAd = new com.facebook.ads.InterstitialAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID");
        facebookAd.setAdListener(this);
        facebookAd.loadAd();
    }

    /**
     * When a Facebook ad is ready, it is shown and its replacement starts loading at once, with
     * adLoaded cleared until that one reports back; otherwise the AdMob ad is tried.
     */
    public void showFacebookAd() {
        if (adLoaded) {
            facebookAd.show();
            facebookAd = new com.facebook.ads.InterstitialAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID");
            adLoaded = false;
            facebookAd.setAdListener(this);
            facebookAd.loadAd();
        } else
            showAdMobAd();
    }

    /**
     * Shows the AdMob ad only once it has finished loading; otherwise nothing appears.
     */
    public void showAdMobAd() {

        if (adMobAd.isLoaded()) {
            adMobAd.show();
        }
    }

    /**
     * Reads trainno, trainname and pickdate from the host intent, then creates the database
     * helper. Any exception is printed and leaves the later fields unset; with no extras at all,
     * all four stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            Bundle bundle = getActivity().getIntent().getExtras();

            trainNo = bundle.getString("trainno");
            trainName = bundle.getString("trainname");
            pickDate = bundle.getString("pickdate");
            dbHelper = new PnrDatabaseHelper(getActivity());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inflates the route screen, sets up ads, counts saved rows and starts the route request. The
     * views are filled later by the request callback, so this returns the layout before any route
     * data is in it.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {

// check internet connectivity
        rootView = inflater.inflate(R.layout.train_list, container, false);
        // Activity_First is created here only to reach its connectivity check and dialog. The
        // result goes into the shared static networkConnected, and every later check overwrites it.
        final Activity_First firstActivity = new Activity_First();
        Activity_First.networkConnected = firstActivity
                .isNetworkConnected(getActivity());
        if (!Activity_First.networkConnected) {
            firstActivity.showNoInternetDialog(getActivity());
        }

        //Init the FB Ad
        try {
            // Failures while setting up either ad are swallowed so the route screen still builds.
            this.loadFacebookAd();
        }
        catch (Exception e){}

        try {
            adMobAd = new InterstitialAd(getActivity());
            adMobAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobAd.loadAd(adRequest);
        }catch(Exception e){}
        // Requesting a new ad in onAdClosed means each shown AdMob ad is followed by loading the
        // next.
        adMobAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                // Start Loading new Ad Here
                adMobAd.loadAd(adRequest);

            }
        });
        runDays = new ArrayList<String>();
        routeAdapter = new RouteAdapter();
        liveStatusButton = (Button) rootView.findViewById(R.id.livestatus);
        // Walks every saved route row and counts those whose trainno column matches this train;
        // two saved rows for it give savedCount 2. The count check keeps the do-while off an empty
        // cursor.
        cursor = dbHelper.getTrainRoutes();
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                if (trainNo.equals(cursor.getString(cursor
                        .getColumnIndex("trainno")))) {
                    savedCount++;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        trainNameView = (TextView) rootView.findViewById(R.id.trainname);
        runsOnView = (TextView) rootView.findViewById(R.id.runson);
        routeListView = (ListView) rootView.findViewById(R.id.routelist);
        sunLabel = (TextView) rootView.findViewById(R.id.sun);
        monLabel = (TextView) rootView.findViewById(R.id.mon);
        tueLabel = (TextView) rootView.findViewById(R.id.tue);
        wedLabel = (TextView) rootView.findViewById(R.id.wed);
        thrLabel = (TextView) rootView.findViewById(R.id.thr);
        friLabel = (TextView) rootView.findViewById(R.id.fri);
        satLabel = (TextView) rootView.findViewById(R.id.sat);
        saveButton = (Button) rootView.findViewById(R.id.savestatus);
        liveStatusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Rechecks the connection at click time rather than relying on the check made when
                // the view was built.
                Activity_First.networkConnected = firstActivity
                        .isNetworkConnected(getActivity());
                if (Activity_First.networkConnected) {
                    Intent intent = new Intent(getActivity(),
                            LiveStatusList.class);
                    // The date sent is LiveStatus.selectedDate as it stands at click time, which
                    // replaces the pickdate from this screen's extras.
                    pickDate = LiveStatus.selectedDate;
                    intent.putExtra("trainno", trainNo);
                    intent.putExtra("pickdate", pickDate);
                    startActivity(intent);
                    // The ad is requested only after the live status screen has been started.
                    showFacebookAd();
                } else {
                    firstActivity.showNoInternetDialog(getActivity());
                }

            }
        });
        Activity_First.networkConnected = firstActivity
                .isNetworkConnected(getActivity());
        if (Activity_First.networkConnected) {
            // The callback fills the views and TrainRouteMain.routeList. On an unsuccessful
            // response nothing happens, and the screen stays as inflated; on a failure the runs-on
            // text asks to try again.
            Call<TrainRoute> res = ApiClient.getClient().getTrainRoute(trainNo, Splash.apiKey);
            res.enqueue(new Callback<TrainRoute>() {
                @Override
                public void onResponse(Call<TrainRoute> call, Response<TrainRoute> response) {
                    // A screen turned or left while the request was out is gone: its rows would go
                    // into the new screen's TrainRouteMain.routeList next to that screen's own.
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        TrainRoute trainRoute = response.body();
                        try {

                            stops = trainRoute.getRoute();
                            TrainInfo trainInfo = trainRoute.getTrain();
                            final String name = trainInfo.getName();
                            final String number = trainInfo.getNumber();
                            // An empty route opens the not-found dialog, whose OK button finishes
                            // the activity; the rest of this block still runs, adding no rows.
                            if (trainRoute.getRoute().size() == 0) {
                                showNotFoundDialog();
                            }
                            List<RunDay> runDayList = trainInfo.getDays();
                            for (int i = 0; i < runDayList.size(); i++) {
                                String code = runDayList.get(i).getCode();

                                // Only "Y" counts as running; any other value, e.g. "N", gets the
                                // other background. A running code outside the seven listed still
                                // enters runDays but marks no label.
                                if (runDayList.get(i).getRuns().equals("Y")) {
                                    runDays.add(code);
                                    if (code.equals("MON")) {
                                        monLabel.setBackgroundResource(R.drawable.simple_circle);
                                    }

                                    if (code.equals("TUE")) {

                                        tueLabel.setBackgroundResource(R.drawable.simple_circle);
                                    }
                                    if (code.equals("WED")) {
                                        wedLabel.setBackgroundResource(R.drawable.simple_circle);
                                    }
                                    if (code.equals("THU")) {

                                        thrLabel.setBackgroundResource(R.drawable.simple_circle);
                                    }
                                    if (code.equals("SAT")) {

                                        satLabel.setBackgroundResource(R.drawable.simple_circle);
                                    }
                                    if (code.equals("FRI")) {

                                        friLabel.setBackgroundResource(R.drawable.simple_circle);
                                    }
                                    if (code.equals("SUN")) {

                                        sunLabel.setBackgroundResource(R.drawable.simple_circle);
                                    }
                                } else {
                                    if (code.equals("MON")) {
                                        monLabel.setBackgroundResource(R.drawable.simple_circle_cement);
                                    }

                                    if (code.equals("TUE")) {

                                        tueLabel.setBackgroundResource(R.drawable.simple_circle_cement);
                                    }
                                    if (code.equals("WED")) {
                                        wedLabel.setBackgroundResource(R.drawable.simple_circle_cement);
                                    }
                                    if (code.equals("THU")) {

                                        thrLabel.setBackgroundResource(R.drawable.simple_circle_cement);
                                    }
                                    if (code.equals("SAT")) {

                                        satLabel.setBackgroundResource(R.drawable.simple_circle_cement);
                                    }
                                    if (code.equals("FRI")) {

                                        friLabel.setBackgroundResource(R.drawable.simple_circle_cement);
                                    }
                                    if (code.equals("SUN")) {

                                        sunLabel.setBackgroundResource(R.drawable.simple_circle_cement);
                                    }
                                }

                            }
                            // Each stop becomes one row map with fullname, scharr, schdep,
                            // stop_time and, when known, lat and lng.
                            for(int i=0;i<stops.size();++i){
                                String arivalTime = stops.get(i).getScheduledArrival();
                                String depTime = stops.get(i).getScheduledDeparture();
                                String stopFullname = stops.get(i).getStation().getName();
                                String stopCode = stops.get(i).getStation().getCode();
                                Double lat = (Double) stops.get(i).getStation().getLatitude();
                                Double lng = (Double) stops.get(i).getStation().getLongitude();

                                // With a single stop both checks hold, so source and destination
                                // name the same station.
                                if(i == 0){
                                    sourceName = stopFullname+"("+stopCode+")";
                                }
                                if(i == stops.size()-1){
                                    destinationName = stopFullname+"("+stopCode+")";
                                }
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("fullname", stopFullname + "(" + stopCode + ")");

                                map.put("scharr", arivalTime);
                                map.put("schdep", depTime);

                                // The first stop's arrival reads "Source" and the last stop's
                                // departure reads "Destination", so neither has a halt and both
                                // show "-----". Elsewhere, 10:00 and 10:05 give "5(mins)", and
                                // times that don't parse give a null stop_time.
                                if (arivalTime.equals("Source")) {
                                    map.put("stop_time", "-----");
                                } else if (depTime.equals("Destination")) {
                                    map.put("stop_time", "-----");
                                } else {
                                    map.put("stop_time", calculateDuration(arivalTime, depTime));
                                }
                                // Stops missing a coordinate get no lat and lng keys. The item
                                // click below relies on that to pick fixed coordinates.
                                if (lat == null || lng ==null) {

                                } else {
                                    map.put("lat", lat.toString());
                                    map.put("lng", lng.toString());
                                }

                                // Rows go into the static TrainRouteMain.routeList, which the
                                // adapter counts and the item click reads by index.
                                TrainRouteMain.routeList.add(map);

                            }

                            // The name passed in the intent wins over the response's name.
                            trainNameView.setText(trainName != null ? trainName : name);


                            routeListView.setOnItemClickListener(new ListView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int location, long id) {

                                    // location is the list position, which equals the routeList
                                    // index because the adapter's count comes from that list. The
                                    // map screen gets lat under "lati" and lng under "lng".
                                    Intent intent = new Intent(getActivity(),
                                            SinglePointMap.class);

                                    // The fixed coordinates are used only when both keys are
                                    // missing; the name is taken from the row in either branch.
                                    if (TrainRouteMain.routeList.get(location).get("lat") == null
                                            && TrainRouteMain.routeList.get(location).get("lng") == null) {
                                        intent.putExtra("lati", "28.7041");
                                        intent.putExtra("lng", "77.1025");
                                        intent.putExtra("name", TrainRouteMain.routeList
                                                .get(location).get("fullname"));
                                    } else {
                                        intent.putExtra("lati", TrainRouteMain.routeList
                                                .get(location).get("lat"));
                                        intent.putExtra("lng", TrainRouteMain.routeList
                                                .get(location).get("lng"));
                                        intent.putExtra("name", TrainRouteMain.routeList
                                                .get(location).get("fullname"));
                                    }
                                    startActivity(intent);

                                }

                            });
                            saveButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Zero means this train was not saved when the screen opened,
                                    // so the first tap inserts and bumps savedCount, and later
                                    // taps update. The stored name and number are the response's,
                                    // not the intent's trainName.
                                    if (savedCount == 0) {
                                        dbHelper.insertTrainRoute(sourceName, destinationName,number, name);
                                        savedCount++;
                                        Toast.makeText(getActivity(),
                                                "Train route has saved successfully",
                                                Toast.LENGTH_LONG).show();

                                    } else {
                                        dbHelper.updateTrainRoute(name, sourceName,destinationName, number);
                                        Toast.makeText(getActivity(),
                                                "Train route has saved successfully",
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            });


                            String days = "";

                            if (runDays.size() != 7) {
                                for (int i = 0; i < runDays.size(); i++) {
                                    days += runDays.get(i) + " ";
                                }
                            }
                            // With rows, the adapter is attached. With none, the list, name and
                            // day labels are hidden and only the retry message shows in the
                            // runs-on view.
                            if (TrainRouteMain.routeList.size() > 0) {
                                routeListView.setAdapter(routeAdapter);
                            } else {
                                routeListView.setVisibility(View.GONE);
                                trainNameView.setVisibility(View.GONE);
                                monLabel.setVisibility(View.GONE);
                                tueLabel.setVisibility(View.GONE);
                                wedLabel.setVisibility(View.GONE);
                                thrLabel.setVisibility(View.GONE);
                                friLabel.setVisibility(View.GONE);
                                satLabel.setVisibility(View.GONE);
                                sunLabel.setVisibility(View.GONE);
                                runsOnView.setVisibility(View.VISIBLE);
                                runsOnView
                                        .setText("Uable to fetch the information."
                                                + "Please try after some time");
                            }

                        } catch (Exception e) {
                            // Any exception while filling the screen, e.g. a null field in the
                            // body, is printed and leaves the screen as far as it got.
                            e.printStackTrace();
                        }


                    }
                }

                @Override
                public void onFailure(Call<TrainRoute> call, Throwable t) {
                    // The runs-on view carries the error text; the day labels and list keep their
                    // inflated state.
                    runsOnView.setVisibility(View.VISIBLE);
                    runsOnView.setText("Uable to fetch the information." + "Please try after some time");
                }
            });

        } else {
            firstActivity.showNoInternetDialog(getActivity());

        }

        return rootView;
    }

    /**
     * All needed to show routeList in listView
     */

    class RouteAdapter extends BaseAdapter {
        /**
         * The row count comes from TrainRouteMain.routeList, while getView reads stops at the same
         * position, so the two must hold the same stops in the same order. getItem and getItemId
         * below return fixed values, and the item click reads routeList itself.
         */
        @Override
        public int getCount() {
            return TrainRouteMain.routeList.size();

        }

        @Override
        public Object getItem(int arg0) {

            return null;
        }

        @Override
        public long getItemId(int arg0) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // Each call inflates a fresh row and fills station name, scheduled arrival and
            // scheduled departure from stops.
            View rowView = getActivity().getLayoutInflater().inflate(
                    R.layout.route_list, null);
            TextView from = (TextView) rowView.findViewById(R.id.station);
            TextView arrival = (TextView) rowView.findViewById(R.id.arrival);
            TextView dep = (TextView) rowView.findViewById(R.id.dep);
            TextView day = (TextView) rowView.findViewById(R.id.day);
            from.setText(stops.get(position).getStation().getName());
            arrival.setText(stops.get(position).getScheduledArrival());
            dep.setText(stops.get(position).getScheduledDeparture());

            return rowView;
        }

    }

    /**
     * Returns the halt between arrival and departure as "N(mins)". Returns null when either time
     * doesn't parse as HH:mm. If the arrival hour is later than the departure hour, departure is
     * taken as the next day: 23:50 to 00:10 gives 20(mins). Whole hours count as minutes, so 10:00
     * to 11:15 gives 75(mins).
     */
    public String calculateDuration(String start_time, String end_time) {
        String diff = null;
        long difference = 0;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        SimpleDateFormat intactformat = new SimpleDateFormat("yy/MM/dd HH:mm");
        Date d1 = null;
        Date d2 = null;

        try {
            d1 = format.parse(start_time);
            d2 = format.parse(end_time);
            // Only the hour fields decide whether departure falls on the next day; minutes play no
            // part in that choice.
            int startHours = d1.getHours();
            int departureHours = d2.getHours();
            if (startHours > departureHours) {
                SimpleDateFormat simplyDateformat = new SimpleDateFormat(
                        "yy/MM/dd");

                // In the next-day case, both times get a date prefix, today for arrival and
                // tomorrow for departure after cal.add, and are parsed again so the difference
                // spans midnight.
                Calendar cal = Calendar.getInstance();
                String ArrivalTime = simplyDateformat.format(cal.getTime())
                        + " " + start_time;

                cal.setTime(cal.getTime());
                cal.add(Calendar.DATE, 1); // number of days to add

                String departureTime = simplyDateformat.format(cal.getTime())
                        + " " + end_time;

                Date sourceArrivalTime = intactformat.parse(ArrivalTime);
                Date sourceDepartureTime = intactformat.parse(departureTime);

                difference = sourceDepartureTime.getTime()
                        - sourceArrivalTime.getTime();
            } else {
                // difference in milliseconds
                difference = d2.getTime() - d1.getTime();
            }
            // difference in hours

            long diffHours = difference / (60 * 60 * 1000);
            // difference in mins
            long diffMins = (difference / (60 * 1000)) % 60;

            // Splitting into hours and leftover minutes and then recombining gives the total whole
            // minutes; parts of a minute drop out through integer division.
            diff = (diffHours * 60 + diffMins) + "(mins)";

        } catch (Exception e) {


        }
        return diff;

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        adLoaded = false;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adLoaded = true;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    //When Not found on giving the train number
    void showNotFoundDialog() {

        // The dialog's OK button dismisses it and also finishes the host activity, closing the
        // whole route screen.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_custom);
        dialog.setTitle("Not Found...");
        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText("Add Valid Train Number/ Name");

        Button dialogButton = (Button) dialog
                .findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().finish();
            }
        });

        dialog.show();
    }


}
