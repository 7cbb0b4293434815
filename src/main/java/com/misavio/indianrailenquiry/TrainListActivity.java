/*
 * Fetches and shows the trains running between two stations on a journey date, then lets the user
 * open a seat-availability search for one of them. onCreate reads the stations, date and display
 * names from the launching Intent and checks connectivity. It sets up a Facebook banner with an
 * AdMob fallback and enqueues one Retrofit train_list call, whose callback either fills the
 * ListView through TrainAdapter or shows a no-trains dialog. TrainAdapter binds each row and, from
 * getView, installs the list's item-click handler, which builds a dialog with class and quota
 * spinners. The spinner listeners store classCode and quotaCode, and the dialog's submit listener
 * sends them with the activity's station, date and train fields to SeatAvailabilityList.
 */
package com.misavio.indianrailenquiry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.misavio.indianrailenquiry.api.TrainApi;
import com.misavio.indianrailenquiry.model.schedule.RunDays;
import com.misavio.indianrailenquiry.model.schedule.ScheduleResponse;
import com.misavio.indianrailenquiry.model.schedule.TrainSchedule;
import com.misavio.indianrailenquiry.api.ApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrainListActivity extends AppCompatActivity {

    ListView listView;
    private TrainAdapter adapter;
    TextView fromText, toText;
    AdView adView;
    /**
     * Number and name of the row last tapped. The item-click handler sets them and the seat search
     * listener forwards them; getView declares locals with the same names, which hide these only
     * inside that method.
     */
    String trainNumber, trainName;
    /**
     * selectedIndex is the row that fareSubmitListener reads from trainListResponse, and
     * quotaIndex holds the last quota spinner position.
     */
    int quotaIndex, selectedIndex;

    /**
     * seatDialog is rebuilt on every row tap, and the listeners read the field, so dismiss targets
     * the dialog opened last.
     */
    Dialog seatDialog, fareDialog;

    /**
     * Created with new rather than started as an activity. This file uses it only for
     * isNetworkConnected and showNoInternetDialog.
     */
    Activity_First helper;
    String fromStation, toStation, sourceName, destName, journeyDate, monthYear;
    ProgressDialog progressDialog;

    TrainApi trainApi;
    /**
     * Body of the last successful train_list response. fareSubmitListener indexes its train list,
     * so it must be set before that listener runs.
     */
    ScheduleResponse trainListResponse;

    public ArrayList<HashMap<String, String>> trainRows;
    public ArrayList<String> stationCodes;
    ArrayList<HashMap<String, String>> routeRows;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_train_list);

        // Shown before the connectivity check, so the screen shows a spinner until the request
        // settles. Both onResponse branches, onFailure and the offline branch below all dismiss
        // it.
        progressDialog = new ProgressDialog(TrainListActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        progressDialog.setCancelable(true);

        helper = new Activity_First();
        // networkConnected is a static on Activity_First, used here as the connectivity flag. It is
        // refreshed before every network action rather than reused from an earlier check.
        Activity_First.networkConnected = helper.isNetworkConnected(TrainListActivity.this);

        if (!Activity_First.networkConnected) {
            helper.showNoInternetDialog(TrainListActivity.this);
        }

        trainRows = new ArrayList<>();
        stationCodes = new ArrayList<>();
        routeRows = new ArrayList<>();

        fromText = (TextView) findViewById(R.id.frmrt);
        toText = (TextView) findViewById(R.id.toort);

        // If the theme gives no action bar, getSupportActionBar returns null, and the catch skips
        // all three styling calls.
        try {
            getSupportActionBar().setTitle(Html
                    .fromHtml("<font color='#ffffff'>Train List</font>"));

            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(Color.parseColor("#2196F3")));

            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {

        }

        // Retrofit service from ApiClient; train_list is the only request this screen sends.
        trainApi = ApiClient.getClient();

        try {
            // The Facebook banner is tried first and added to the top layout. Both its onError
            // callback and an exception while creating or loading it fall back to the AdMob view
            // declared in the layout.
            final com.facebook.ads.AdView bannerView = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.topmainlay);
            adContainer.addView(bannerView);

            bannerView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fall back to an AdMob banner
                    try {

                        // Fallback path: load the layout's AdMob banner with a default request.
                        adView = (AdView) findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });

            // Request an ad
            bannerView.loadAd();


        } catch (Exception e) {
            e.printStackTrace();
            // Same AdMob fallback as onError, used when creating or loading the Facebook banner
            // throws.
            try {
                adView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);


            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        listView = (ListView) findViewById(R.id.list);

        // fromStation, toStation and journeyDate feed the request. sourceName and destName only
        // label the header and are forwarded to later screens.
        Intent iii = getIntent();
        fromStation = iii.getStringExtra("from");
        toStation = iii.getStringExtra("to");
        journeyDate = iii.getStringExtra("date");
        sourceName = iii.getStringExtra("sr");
        destName = iii.getStringExtra("ds");

        // monthYear keeps the first two dash-separated parts of journeyDate, so "p-q-r" gives
        // "p-q". A null date, or one with fewer than two parts, throws; the catch swallows it and
        // monthYear stays null.
        try {
            String dd[] = journeyDate.split("-");
            monthYear = dd[0] + "-" + dd[1];
        } catch (Exception e) {

        }

        // Checked again right before the request, because the dialog shown above does not stop
        // onCreate.
        Activity_First.networkConnected = helper.isNetworkConnected(TrainListActivity.this);

        if (Activity_First.networkConnected) {

            // The call is asynchronous: onCreate returns at once, and Retrofit delivers the
            // callback on the main thread, so the views can be touched directly there. A null
            // from, to or date extra throws at toString before any request is sent.
            trainApi.train_list(fromStation.toString(),
                    toStation.toString(), journeyDate.toString(), Splash.apiKey).enqueue(new Callback<ScheduleResponse>() {
                @Override
                public void onResponse(Call<ScheduleResponse> call, Response<ScheduleResponse> response) {

                    if (response.isSuccessful()) {

                        // Header labels are filled only on a successful response; on errors they
                        // keep their layout text.
                        fromText.setText(sourceName);
                        toText.setText(destName);

                        trainListResponse = response.body();
                        List<TrainSchedule> trainSchedule = trainListResponse.getTrains();

                        // An empty list ends the screen through a dialog instead of showing an
                        // empty ListView.
                        if (trainSchedule.size() != 0) {

                            adapter = new TrainAdapter(getApplicationContext(), trainSchedule);
                            listView.setAdapter(adapter);
                        } else {

                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(TrainListActivity.this);
                            alertBuilder.setTitle("No Trains Available");
                            alertBuilder.setMessage("No trains are available \nBetween selected stations");
                            alertBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Finishing closes this screen as soon as the user
                                    // acknowledges there are no trains.
                                    TrainListActivity.this.finish();
                                }
                            });
                            alertBuilder.show();
                        }


                        // The dialog is dismissed on every outcome. An unsuccessful HTTP status
                        // only closes it, leaving the list empty with no message.
                        progressDialog.setCancelable(true);
                        progressDialog.dismiss();
                    } else {
                        progressDialog.setCancelable(true);
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ScheduleResponse> call, Throwable t) {
                    // On a network or parsing failure, as with an error status, the spinner goes
                    // away and nothing else is shown.
                    progressDialog.setCancelable(true);
                    progressDialog.dismiss();
                }
            });
        } else {
            // Offline at request time: no call is made, so the progress dialog has to be closed
            // here.
            progressDialog.dismiss();
            helper.showNoInternetDialog(TrainListActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adapter over the trains from one response, where list position i is row i and getItemId
     * returns the position itself. It also holds the seat dialog's widgets and the chosen class
     * and quota codes, which the spinners fill again in every dialog.
     */
    public class TrainAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        List<TrainSchedule> trains;
        /**
         * These view fields are reassigned on every getView call, so after binding they refer to
         * the row bound most recently.
         */
        TextView trainNameView, trainNoView, departureView, arrivalView;
        TextView dayView1, dayView2, dayView3, dayView4, dayView5, dayView6, dayView7;
        Button fareButton;

        Button closePopupButton, bookButton, cancelButton;
        Spinner classSpinner, quotaSpinner;
        /**
         * classSpinnerPosition indexes classCodes. classCode, quotaCode and ageGroup are the
         * values sent to the next screens; only fareSubmitListener reads ageGroup.
         */
        int classSpinnerPosition;
        String classCode, quotaCode, ageGroup;

        /**
         * Parallel to quotaCodes: index i of one matches index i of the other, so both arrays must
         * keep the same order and length (19).
         */
        String quotaNames[] = {"General", "Tatkal", "Premium Tatkal", "Ladies",
                "Senior Citizen", "Physically Handicapped", "High official", "Defence",
                "Parliament house", "Foreign Tourist", "Duty Pass", "Railway Employee Staff",
                "General Quota Road Side", "Out Station", "Pooled Quota", "RAC", "Road Side",
                "Yuva", "Lower Berth"};

        /**
         * Codes sent as the quota extra, found through the index of the matching name in
         * quotaNames.
         */
        String quotaCodes[] = {"GN", "CK", "PT", "LD", "SS", "HP", "HO", "DF", "PH",
                "FT", "DP", "RE", "GNRS", "OS", "PQ", "RC(RAC)", "RS", "YU", "LB"};

        /**
         * Labels that fareSubmitListener passes as the age extra.
         */
        private String[] ageGroups = {"Adult[11-59]", "Child[5-11]",
                "Senior Citizen[60 and above]", "Senior Citizen Female[58 and above]"};

        /**
         * Ordered to match the class spinner labels built in the item-click handler. Position 0 is
         * Sleeper Class and SL, 2 is Second AC and 2A, and 7 is the economy entry and 3E.
         */
        String classCodes[] = {"SL", "3A", "2A", "1A", "CC", "2S", "FC", "3E"};

        // Opens the fare screen; not attached to any view
        private View.OnClickListener fareSubmitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the train from the stored response at selectedIndex, not from this
                // adapter's list.
                trainNumber = trainListResponse.getTrains().get(selectedIndex).getNumber();

                Activity_First.networkConnected = helper.isNetworkConnected(TrainListActivity.this);

                if (!Activity_First.networkConnected) {
                    helper.showNoInternetDialog(TrainListActivity.this);
                } else {
                    // Carries the same station, date and name extras as the seat search, plus
                    // quota, age and train number.
                    Intent iii = new Intent(getApplicationContext(), FareMain.class);
                    iii.putExtra("from", fromStation);
                    iii.putExtra("to", toStation);
                    iii.putExtra("sr", sourceName);
                    iii.putExtra("ds", destName);
                    iii.putExtra("quota", quotaCode);
                    iii.putExtra("date", journeyDate);
                    iii.putExtra("trainnum", trainNumber);
                    iii.putExtra("age", ageGroup);
                    startActivity(iii);
                }

                fareDialog.dismiss();
            }
        };

        /**
         * Keeps the given list as passed; getView fetches the inflater later from the same
         * context.
         */
        public TrainAdapter(Context context, List<TrainSchedule> trains) {
            this.context = context;
            this.trains = trains;
        }

        @Override
        public int getCount() {
            return trains.size();
        }

        @Override
        public Object getItem(int position) {
            return trains.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The inflater comes from the application context passed in by onCreate; it is fetched
            // once and kept for later rows.
            if (inflater == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            // A recycled row is reused as it is, and the texts below are set again for the new
            // train.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.search_train_list_item, null);
            }

            trainNameView = (TextView) convertView.findViewById(R.id.trainname);
            trainNoView = (TextView) convertView.findViewById(R.id.trainno);
            departureView = (TextView) convertView.findViewById(R.id.arvsrc);
            arrivalView = (TextView) convertView.findViewById(R.id.deppt);
            fareButton = (Button) convertView.findViewById(R.id.fair);
            closePopupButton = (Button) convertView.findViewById(R.id.btn_close_popup);
            dayView1 = (TextView) convertView.findViewById(R.id.code1);
            dayView2 = (TextView) convertView.findViewById(R.id.code2);
            dayView3 = (TextView) convertView.findViewById(R.id.code3);
            dayView4 = (TextView) convertView.findViewById(R.id.code4);
            dayView5 = (TextView) convertView.findViewById(R.id.code5);
            dayView6 = (TextView) convertView.findViewById(R.id.code6);
            dayView7 = (TextView) convertView.findViewById(R.id.code7);

            // These locals hide the activity fields with the same names; only the click handler
            // below writes those fields.
            String trainName = trains.get(position).getName();
            String trainNumber = trains.get(position).getNumber();
            String arrivalTime = trains.get(position).getDestArrivalTime();
            String departureTime = trains.get(position).getSrcDepartureTime();

            trainNameView.setText(trainName);
            trainNoView.setText(trainNumber);
            departureView.setText(departureTime);
            arrivalView.setText(arrivalTime);

            // Tapping the fare button on a row only shows a toast.
            fareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getApplicationContext(), "Currently this feature is not available,Please try later..", Toast.LENGTH_LONG).show();
                }
            });

            // Set again on every getView call, each time replacing the previous listener on the
            // ListView. Every version indexes the same trains list, so the tapped position picks
            // the right train whichever one is installed.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {

                        // The handler's position parameter is the tapped row, not the row getView
                        // was binding.
                        TrainListActivity.this.trainNumber = trains.get(position).getNumber();
                        TrainListActivity.this.trainName = trains.get(position).getName();

                        // A new dialog is built on each tap, so spinner selections start fresh
                        // each time.
                        seatDialog = new Dialog(TrainListActivity.this);
                        seatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        seatDialog.setContentView(R.layout.seat_available_popup);

                        classSpinner = (Spinner) seatDialog.findViewById(R.id.spin1);
                        // Labels follow classCodes order. A new label needs a code at the same
                        // index, or classCodes[position] throws.
                        List<String> categories = new ArrayList<String>();

                        categories.add("Sleeper Class");
                        categories.add("Third AC");
                        categories.add("Second AC");
                        categories.add("First AC");
                        categories.add("AC chair Car");
                        categories.add("Second SittingC");
                        categories.add("First classC");
                        categories.add("AC 3 Tier Economy ");

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.drop, categories);
                        dataAdapter.setDropDownViewResource(R.layout.drop);
                        classSpinner.setAdapter(dataAdapter);

                        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                                // The Spinner also reports its initial position 0 after layout,
                                // which sets classCode to SL before the user chooses anything.
                                classSpinnerPosition = arg2;
                                classSpinner.setSelection(arg2);

                                classCode = classCodes[classSpinnerPosition];

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {

                            }

                        });


                        quotaSpinner = (Spinner) seatDialog.findViewById(R.id.spin2);

                        // Spelling must match quotaNames exactly, because the code is found by
                        // name. A name missing there gives index -1, and the array lookup throws.
                        final List<String> quotas = new ArrayList<String>();
                        quotas.add("General");
                        quotas.add("Tatkal");
                        quotas.add("Premium Tatkal");
                        quotas.add("Ladies");
                        quotas.add("Senior Citizen");
                        quotas.add("Physically Handicapped");
                        quotas.add("High official");
                        quotas.add("Defence");
                        quotas.add("Parliament house");
                        quotas.add("Foreign Tourist");
                        quotas.add("Duty Pass");
                        quotas.add("Railway Employee Staff");
                        quotas.add("Out Station");
                        quotas.add("Pooled Quota");
                        quotas.add("Road Side");
                        quotas.add("Yuva");
                        quotas.add("Lower Berth");

                        ArrayAdapter<String> quotaDataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                R.layout.drop, quotas);

                        quotaDataAdapter.setDropDownViewResource(R.layout.drop);
                        quotaSpinner.setAdapter(quotaDataAdapter);

                        quotaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                                // Example: Out Station is spinner position 12 but quotaNames index
                                // 13, so quotaCode becomes OS.
                                quotaIndex = arg2;
                                quotaSpinner.setSelection(arg2);

                                // The spinner lists fewer quotas than quotaNames, so look the code up by name
                                quotaCode = quotaCodes[Arrays.asList(quotaNames).indexOf(quotas.get(quotaIndex))];

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {

                            }

                        });

                        // btn_close receives seatSubmitListener below, so it starts the search; bk
                        // and ce only dismiss the dialog.
                        closePopupButton = (Button) seatDialog.findViewById(R.id.btn_close);
                        bookButton = (Button) seatDialog.findViewById(R.id.bk);
                        cancelButton = (Button) seatDialog.findViewById(R.id.ce);

                        bookButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                seatDialog.dismiss();
                            }
                        });

                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                seatDialog.dismiss();
                            }
                        });

                        closePopupButton.setOnClickListener(seatSubmitListener);

                        //now that the dialog is set up, it's time to show it
                        seatDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Built once per item-click listener and shared by every dialog that listener
                // opens. It reads the spinner fields, which point at the latest dialog.
                private View.OnClickListener seatSubmitListener = new View.OnClickListener() {
                    public void onClick(View v) {

                        int classSelectedPosition, quotaSelectedPosition;

                        // The class position travels with the codes as "cposi"; the quota's goes as its
                        // index in quotaNames ("posi"), which is the index in SeatAvailabilityList's list.
                        classSelectedPosition = classSpinner.getSelectedItemPosition();
                        quotaSelectedPosition = quotaSpinner.getSelectedItemPosition();

                        // Connectivity is checked again when the search is submitted. If offline,
                        // the dialog still closes and no screen opens.
                        Activity_First.networkConnected = helper.isNetworkConnected(TrainListActivity.this);

                        if (!Activity_First.networkConnected) {
                            helper.showNoInternetDialog(TrainListActivity.this);
                        } else {
                            Intent iii = new Intent(getApplicationContext(), SeatAvailabilityList.class);
                            iii.putExtra("from", fromStation);
                            iii.putExtra("to", toStation);
                            iii.putExtra("clas", classCode);
                            iii.putExtra("quota", quotaCode);
                            iii.putExtra("posi", Arrays.asList(quotaNames).indexOf(quotaSpinner.getItemAtPosition(quotaSelectedPosition)));
                            iii.putExtra("cposi", classSelectedPosition);
                            iii.putExtra("date", journeyDate);
                            // The train fields come from the activity, set when the row was
                            // tapped.
                            iii.putExtra("trainNo", TrainListActivity.this.trainNumber);
                            iii.putExtra("tname", TrainListActivity.this.trainName);
                            iii.putExtra("sr", sourceName);
                            iii.putExtra("ds", destName);
                            startActivity(iii);
                        }

                        seatDialog.dismiss();
                    }
                };
            });

            // Each RunDays flag is drawn with simple_circle when getRuns equals Y and with
            // simple_circle_cement otherwise; a null flag throws out of getView.
            List<RunDays> days = trains.get(position).getDays();

            // Index i goes to view code(i+2) and index 6 wraps to code1, so i=0 paints code2, i=5
            // paints code7 and i=6 paints code1. Entries past index 6 change nothing.
            for (int i = 0; i < days.size(); i++) {

                if (days.get(i).getRuns().equals("Y")) {
                    if (i == 0) dayView2.setBackgroundResource(R.drawable.simple_circle);
                    if (i == 1) dayView3.setBackgroundResource(R.drawable.simple_circle);
                    if (i == 2) dayView4.setBackgroundResource(R.drawable.simple_circle);
                    if (i == 3) dayView5.setBackgroundResource(R.drawable.simple_circle);
                    if (i == 4) dayView6.setBackgroundResource(R.drawable.simple_circle);
                    if (i == 5) dayView7.setBackgroundResource(R.drawable.simple_circle);
                    if (i == 6) dayView1.setBackgroundResource(R.drawable.simple_circle);
                } else {
                    if (i == 0) dayView2.setBackgroundResource(R.drawable.simple_circle_cement);
                    if (i == 1) dayView3.setBackgroundResource(R.drawable.simple_circle_cement);
                    if (i == 2) dayView4.setBackgroundResource(R.drawable.simple_circle_cement);
                    if (i == 3) dayView5.setBackgroundResource(R.drawable.simple_circle_cement);
                    if (i == 4) dayView6.setBackgroundResource(R.drawable.simple_circle_cement);
                    if (i == 5) dayView7.setBackgroundResource(R.drawable.simple_circle_cement);
                    if (i == 6) dayView1.setBackgroundResource(R.drawable.simple_circle_cement);
                }
            }

            return convertView;
        }
    }
}
