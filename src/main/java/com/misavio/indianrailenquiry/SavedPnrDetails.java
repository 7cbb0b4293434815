/*
 * Shows one PNR's journey header and passenger statuses, either read back from the local database
 * or fetched from the rail API and then saved to it. The static CheckPnrFragment.pnrSaved flag
 * picks the path in onCreate: when true, the header and passenger cursors fill the views and
 * PassengerAdapter reads passenger rows from passengerCursor; when false, fetchPnrStatus fills
 * them from the response. The share, calendar and route buttons read whatever the views currently
 * show, so they follow a refresh. Interstitial ads try Facebook first and fall back to AdMob.
 */
package com.misavio.indianrailenquiry;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.misavio.indianrailenquiry.model.pnr.Passenger;
import com.misavio.indianrailenquiry.model.pnr.PnrStatus;
import com.misavio.indianrailenquiry.api.ApiClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is also the Facebook interstitial listener, so onAdLoaded and onError here drive
 * facebookAdLoaded.
 */
public class SavedPnrDetails extends Activity implements InterstitialAdListener {
    String toStationName;
    TextView pnrText;
    TextView boardingDateText;
    TextView trainNoText;
    TextView journeyText;
    TextView classText;
    TextView trainNameText;
    TextView toText;
    TextView chartText;
    TextView errorText;
    ImageView refreshButton;
    ImageView shareButton;
    ImageView calendarButton;
    ImageView deleteButton;
    ImageView routeButton;
    ListView passengerListView;
    PnrDatabaseHelper pnrDatabase;
    Cursor pnrCursor;
    Cursor passengerCursor;
    ArrayList<HashMap<String, String>> passengerList;
    PassengerAdapter passengerAdapter;
    boolean chartPrepared;
    List<Passenger> passengers;
    String trainNo;
    String trainName;
    String boardingDate;
    String toStationCode;
    String reservationStationCode;
    String reservationStation;
    String boardingStation;
    String boardingStationCode;
    String pnrNumber;
    /**
     * Plain-text passenger table used only by the share button; both load paths rebuild it from
     * scratch so it never keeps rows from an earlier load.
     */
    String passengerInfo = "";
    String travelClass;
    String pnrNo;
    private InterstitialAd interstitialAd;
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;
    /**
     * Set true by onAdLoaded, and back to false by onError or once showInterstitialAd has shown
     * the ad, so the same loaded ad is never shown twice.
     */
    boolean facebookAdLoaded = false;

    AdView adView;

    /**
     * Clears the static flag after leaving, so the next time this screen opens it fetches unless
     * the caller sets pnrSaved again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CheckPnrFragment.pnrSaved = false;
    }
    /**
     * Registers this activity as listener before loading, so the load result reaches onAdLoaded or
     * onError and sets facebookAdLoaded.
     */
    private void loadFacebookInterstitial() {
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(),"YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        facebookInterstitialAd.setAdListener(this);
        facebookInterstitialAd.loadAd();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.savedpnrdetails);

        // Ad setup failures are swallowed so the PNR screen still loads; a failed Facebook setup
        // leaves facebookAdLoaded false, so showInterstitialAd falls back to AdMob.
        try {
            loadFacebookInterstitial();
        }
        catch (Exception e)
        {

        }

        try {
            interstitialAd = new InterstitialAd(getApplicationContext());
            interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);

        }
        catch (Exception e)
        {

        }

        // Reloading on close keeps an ad ready, so the next showAdmobInterstitial call can pass
        // its isLoaded check.
        interstitialAd.setAdListener(new AdListener()
        {
            @Override public void onAdLoaded() {

            }
            @Override public void onAdClosed() {
                AdRequest ad_request = new AdRequest.Builder()
                        .build();
                interstitialAd.loadAd(ad_request);
            }
        });



        // The Facebook banner goes into the top layout; if it reports an error or its setup
        // throws, the AdMob banner in R.id.adView is loaded instead.
        try {
            com.facebook.ads.AdView bannerView = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.topmainlay);
            adContainer.addView(bannerView);
            bannerView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fall back to the AdMob banner when the Facebook banner fails
                    try {
                        adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        adView.loadAd(adRequest);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            bannerView.loadAd();
        }
        catch (Exception e)
        {
            e.printStackTrace();

            try {
                adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
            } catch (Exception e1) {
                e1.printStackTrace();

            }
        }



        // A missing "pnrno" extra leaves pnrNo null; the exception is swallowed, and the later
        // lookups, fetches and delete all use that value.
        try {
            Bundle bundle = getIntent().getExtras();

            pnrNo = bundle.getString("pnrno");

        } catch (Exception e) {

        }
        Activity_First firstActivity = new Activity_First();
        // The result is kept in the static Activity_First.networkConnected. Being offline only
        // shows a dialog, so the saved-data branch below still runs.
        Activity_First.networkConnected =firstActivity.isNetworkConnected(this);
        if(!Activity_First.networkConnected)
        {
            firstActivity.showNoInternetDialog(this);
        }
        passengerList = new ArrayList<>();
        pnrText = findViewById(R.id.pnr1);
        trainNameText = findViewById(R.id.trainame1);
        errorText = findViewById(R.id.error1);
        boardingDateText = findViewById(R.id.boardingdate1);
        trainNoText = findViewById(R.id.train1);
        journeyText = findViewById(R.id.journey1);
        classText = findViewById(R.id.class11);
        toText = findViewById(R.id.too1);
        passengerListView = findViewById(R.id.list);
        chartText = findViewById(R.id.chart);
        shareButton = findViewById(R.id.share);
        refreshButton = findViewById(R.id.refresh);
        deleteButton = findViewById(R.id.delete);
        calendarButton = findViewById(R.id.calander1);
        routeButton = findViewById(R.id.route);


        // Closed in onDestroy, and also in the finally block of every fetch that returned a PNR.
        pnrDatabase = new PnrDatabaseHelper(getApplicationContext());

        try {
            // Saved path: header columns are copied by index (0 to the PNR, 1 train number, 2
            // train name, 3 boarding date, 6 from, 7 to, 9 class), and column 8 holds the chart
            // flag. Any exception here, such as an empty cursor, lands in the catch below.
            if (CheckPnrFragment.pnrSaved) {
                pnrCursor = pnrDatabase.getPnrDetailsByPnr(pnrNo);

                passengerCursor = pnrDatabase.getSavesByPnr(pnrNo);


                pnrText.setText(pnrCursor.getString(0));
                boardingDateText.setText(pnrCursor.getString(3));
                trainNoText.setText(pnrCursor.getString(1));
                trainNameText.setText(pnrCursor.getString(2));
                journeyText.setText(pnrCursor.getString(6));
                toText.setText(pnrCursor.getString(7));
                classText.setText(pnrCursor.getString(9));

                passengerAdapter = new PassengerAdapter();
                passengerListView.setAdapter(passengerAdapter);

                // Only "N" counts as not prepared; any other value, including the "Y" that
                // fetchPnrStatus stores, shows Prepared.
                if (pnrCursor.getString(8).equals("N")) {
                    chartText.setTextColor(Color.RED);
                    chartText.setText("Not Prepared");

                } else {

                    chartText.setText("Prepared");
                    chartText.setTextColor(Color.GREEN);
                }

                // The do-while reads the first row before testing, so at least one passenger row
                // is needed. A row with number "1", booking "W/L 5" and current "RAC 2" adds
                // "Passenger1", two tabs, "W/L 5", a tab and spaces, "RAC 2", and a newline.
                passengerCursor.moveToFirst();
                passengerInfo = "";
                do {
                    passengerInfo += "Passenger"+passengerCursor.getString(1)+"\t\t"+passengerCursor.getString(2)+"\t      "+passengerCursor.getString(3)+"\n";
                }while (passengerCursor.moveToNext());

            } else {
                // Unsaved path: the network check is repeated here and the fetch only starts when
                // connected. Otherwise the views keep their layout defaults.
                Activity_First.networkConnected =firstActivity.isNetworkConnected(this);
                if(Activity_First.networkConnected) {
                    fetchPnrStatus();
                }
                else
                {
                    firstActivity.showNoInternetDialog(this);
                }
            }
        }
        catch (Exception e)
        {
            // Clearing the flag on failure means a later recreation of this activity takes the
            // fetch path instead of retrying the saved rows.
            Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
            CheckPnrFragment.pnrSaved = false;
        }
            // Passes the train number as currently displayed, trimmed, under "trainno". The
            // interstitial is requested after the route screen starts, so the ad shows over it.
            routeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i=new Intent(getApplicationContext(),TrainRouteMain.class);
                    i.putExtra("trainno",trainNoText.getText().toString().trim());
                    startActivity(i);
                    showInterstitialAd();
                }
            });

            // The message is built at click time from the views and passengerInfo, so after a
            // refresh it carries the fetched values; failures to start the share sheet are
            // ignored.
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Indian Rail Enquiry" );
                        intent.putExtra(Intent.EXTRA_TEXT," PNR Status\n" +
                                " PNR Number:" + pnrText.getText()+"\n Journey Details\n Train no:"+trainNoText.getText()+"\n TrainName:"+trainNameText.getText()+"\n Date of joining:"+boardingDateText.getText()+"\n" +
                                " From:"+journeyText.getText()+"\n To:"+toText.getText()+"\n Class:"+classText.getText()+"\n\n"+
                                "PassengerInfo:\n\n"+
                                "S.no\t\t\t\t Booking Status\t  Current Status\n" +
                                passengerInfo + "\n"+
                                chartText.getText());
                        startActivity(intent);
                    }
                    catch (Exception e)
                    {

                    }
                }
            });
        // Refresh goes through the same network check and fetch as the unsaved path, re-reading
        // pnrNo.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_First.networkConnected =firstActivity.isNetworkConnected(SavedPnrDetails.this);
                if(Activity_First.networkConnected) {
                    Toast.makeText(getApplicationContext(), "Refreshing", Toast.LENGTH_SHORT).show();

                    fetchPnrStatus();
                }
                else
                {
                    firstActivity.showNoInternetDialog(SavedPnrDetails.this);
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deletion only happens on the positive button; "no" just dismisses the dialog.
                new AlertDialog.Builder(SavedPnrDetails.this)
                        .setTitle("Delete entry")
                        .setMessage("Are you sure you want to delete this entry?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes the PNR by pnrNo, then opens Activity_First on top; this
                                // activity is not finished here.
                                pnrDatabase.deletePnr(pnrNo);
                                Intent intent=new Intent(getApplicationContext(), Activity_First.class);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();

            }
        });

        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the displayed date fails to parse, the error is only printed and cal keeps
                // the current time, so the event falls on the click moment instead.
                Calendar cal = Calendar.getInstance();
                Uri EVENTS_URI = Uri.parse("content://calendar/events");
                // From API level 8 (FROYO) the event MIME type replaces the older content URI
                // string; either way only its text is used as the intent type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    EVENTS_URI = Uri.parse("vnd.android.cursor.item/event");
                }

                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType(EVENTS_URI.toString());


                // Start and end are both the boarding date as shown on screen (dd-MM-yyyy), passed
                // as the millis the calendar reads under "beginTime" and "endTime".
                try {
                    cal.setTime(new SimpleDateFormat("dd-MM-yyyy").parse(boardingDateText.getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                intent.putExtra("beginTime", cal.getTimeInMillis());
                intent.putExtra("allDay", true);
                intent.putExtra("eventLocation", journeyText.getText().toString());
                intent.putExtra("maxReminders", 1);
                intent.putExtra("endTime", cal.getTimeInMillis());
                intent.putExtra("calendar_timezone", TimeZone.getDefault().getID());
                // The title joins the train number and the upper-cased train name with a dash, for
                // example "12345-SAMPLE EXPRESS".
                intent.putExtra("title", trainNoText.getText().toString() + "-" + trainNameText.getText().toString().toUpperCase());

                startActivity(intent);

            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The header cursor and the helper are closed here unless a fetch already did; the
        // passenger rows are read by PassengerAdapter while the screen lives.
        if (pnrCursor != null) {
            pnrCursor.close();
        }
        // Only the saved path opens passengerCursor, so after a fetch it is still null here.
        if (passengerCursor != null) {
            passengerCursor.close();
        }
        pnrDatabase.close();
    }

    /**
     * List adapter for the saved path only, one row per passengerCursor row; a fetch swaps it for
     * a SimpleAdapter, after which this class is no longer used. getItem and getItemId return
     * constants because nothing here reads them.
     */
    class PassengerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Backed by the cursor, so the list shows exactly the passenger rows the database
            // returned for pnrNo.
            return passengerCursor.getCount();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {

            View passengerView = getLayoutInflater().inflate(R.layout.list_passenger, null);

            TextView passengerName = passengerView.findViewById(R.id.passname);
            TextView bookingStatus = passengerView.findViewById(R.id.booking_status);
            TextView currentstatus = passengerView.findViewById(R.id.current_status);

            // Moves the shared cursor to row i before reading, so rows can be built in any order;
            // columns 1 to 3 are number, booking status and current status, as in the share text.
            passengerCursor.moveToPosition(i);
            passengerName.setText("Passenger" + passengerCursor.getString(1));
            bookingStatus.setText(passengerCursor.getString(2));
            currentstatus.setText(passengerCursor.getString(3));


            return passengerView;
        }
    }

    /**
     * Facebook has priority: once its ad is shown, a fresh instance is created and loaded and the
     * flag is reset until onAdLoaded fires again. Without a loaded Facebook ad, AdMob is tried; if
     * neither is ready, nothing is shown.
     */
    public void showInterstitialAd() {

            if (facebookAdLoaded) {
                facebookInterstitialAd.show();
                facebookInterstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
                facebookAdLoaded = false;
                facebookInterstitialAd.setAdListener(this);
                facebookInterstitialAd.loadAd();
            } else {
                showAdmobInterstitial();
            }
    }

    public void showAdmobInterstitial() {

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * Only the Facebook interstitial uses this listener; the banner has its own, which falls back
     * to AdMob.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        facebookAdLoaded = false;

    }

    @Override
    public void onAdLoaded(Ad ad) {
        facebookAdLoaded = true;

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }


    /**
     * Asynchronous lookup of pnrNo using Splash.apiKey; Retrofit delivers the callback on the
     * Android main thread, so the views can be updated directly. On success it updates the views,
     * rewrites the stored passenger rows and header, and closes the cursor and helper.
     */
    public void fetchPnrStatus()
    {
        Call<PnrStatus> call = ApiClient.getClient().getPnrStatus(pnrNo, Splash.apiKey);
        call.enqueue(new Callback<PnrStatus>() {
            @Override
            public void onResponse(Call<PnrStatus> call, Response<PnrStatus> response) {
                // A non-2xx response has no body; like a null or empty PNR in the body (a failed
                // lookup), it shows "Error".
                pnrNumber = response.body() != null ? response.body().getPnr() : null;
                if (pnrNumber != null && !pnrNumber.equals("")) {

                    trainNo = response.body().getTrain().getNumber();
                    trainName = response.body().getTrain().getName();
                    boardingDate = response.body().getDoj();
                    travelClass = response.body().getJourneyClass().getCode();
                    toStationCode = response.body().getToStation().getCode();
                    toStationName = response.body().getToStation().getName();

                    boardingStation = response.body().getBoardingPoint().getName();
                    boardingStationCode = response.body().getBoardingPoint().getCode();
                    // Station values become "name(code)", for example "Central(ABC)"; the
                    // reservation station below uses the same form, and both are shown and stored
                    // that way.
                    boardingStation = boardingStation + "(" + boardingStationCode + ")";

                    reservationStationCode = response.body().getReservationUpto().getCode();
                    reservationStation = response.body().getReservationUpto().getName();
                    reservationStation = reservationStation + "(" + reservationStationCode + ")";
                    chartPrepared = response.body().getChartPrepared();

                    String chart = "";

                    // The boolean is stored as "Y" or "N", the flag the saved path checks in
                    // column 8 on a later open.
                    if (chartPrepared) {
                        chart = "Y";
                    } else {
                        chart = "N";
                    }
                    passengers = response.body().getPassengers();


                    // A missing nested field, such as a null passenger number, throws inside this
                    // block and shows "Error" instead of "Updated".
                    try {
                        // Clearing first keeps a refresh from appending a second copy of the
                        // passengers to the list.
                        if (passengerList.size() > 0) {
                            passengerList.clear();
                        }
                        pnrDatabase.deleteSave(pnrNumber);

                        for (int i = 0; i < passengers.size(); i++) {


                            String no;
                            String curentStatus;
                            String bookingStatus;
                            no = passengers.get(i).getNo().toString();
                            curentStatus = passengers.get(i).getCurrentStatus().toString();
                            bookingStatus = passengers.get(i).getBookingStatus().toString();

                            // Replaces the stored passenger rows (deleted above) with one row per
                            // passenger of this fetch, so a refresh repeats none.
                            pnrDatabase.insertSave(pnrNumber, no, bookingStatus, curentStatus);

                            HashMap<String, String> passenger = new HashMap<>();
                            // The display key gets a space, "Passenger 1", unlike the saved path's
                            // "Passenger1".
                            passenger.put("no", "Passenger " + no);
                            passenger.put("current_status", curentStatus);
                            passenger.put("booking_status", bookingStatus);
                            passengerList.add(passenger);
                        }

                        pnrText.setText(pnrNumber);
                        boardingDateText.setText(boardingDate);
                        trainNoText.setText(trainNo);
                        trainNameText.setText(trainName);
                        journeyText.setText(boardingStation);
                        toText.setText(reservationStation);
                        classText.setText(travelClass);

                        // Maps each HashMap key onto the same row layout and view ids that
                        // PassengerAdapter fills, so both paths show the same columns.
                        SimpleAdapter adapter = new SimpleAdapter(
                                getApplicationContext(),
                                passengerList,
                                R.layout.list_passenger,
                                new String[]{"no", "booking_status", "current_status",},
                                new int[]{R.id.passname, R.id.booking_status, R.id.current_status}
                        );

                        passengerListView.setAdapter(adapter);

                        // Rebuilt from the new list so the share text matches the fetched
                        // passengers rather than the saved rows.
                        passengerInfo="";
                        for(int i=0;i<passengerList.size();i++)
                        {
                            passengerInfo += passengerList.get(i).get("no")+"\t\t"+
                                    passengerList.get(i).get("booking_status")+"\t      "+
                                    passengerList.get(i).get("current_status")+"\n";
                        }

                        // Header fields are saved after the passenger rows, in the order
                        // updatePnrDetails takes them, with the chart as "Y"/"N".
                        pnrDatabase.updatePnrDetails(pnrNumber,trainNo,trainName,boardingDate,toStationCode,toStationName,boardingStation,reservationStation,chart,travelClass);


                        if (chartPrepared) {
                            chartText.setText("Prepared");
                            chartText.setTextColor(Color.GREEN);
                        } else {
                            chartText.setText("Not Prepared");
                            chartText.setTextColor(Color.RED);
                        }
                        Toast.makeText(getApplicationContext(), "Updated", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                    } finally {
                        // Runs whether the update succeeded or threw, but only for responses that
                        // carried a PNR.
                        if (pnrCursor != null && !pnrCursor.isClosed()) {
                            pnrCursor.close();
                        }
                        pnrDatabase.close();
                    }
                } else {

                    // An empty or missing PNR leaves the screen and the database unchanged.
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();

                }

            }

            // Network or parse failures leave the screen as it was and show "Error".
            @Override
            public void onFailure(Call<PnrStatus> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
