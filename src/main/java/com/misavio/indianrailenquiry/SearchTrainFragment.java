/*
 * Lets the user choose a source station, a destination station and a journey date, then opens
 * TrainListActivity with them and saves the search through PnrDatabaseHelper. Typing in either
 * station field calls TrainApi.trainFrom once the text reaches two characters and fills that
 * field's dropdown with uppercase NAME-CODE entries; the search button later splits these on the
 * hyphen. The nested DatePickerFragment limits the choice to 120 days ahead and reports back
 * through dateSetListener, which checks the date and writes a zero-padded dd-MM-yyyy string. The
 * fragment also loads a banner, a native ad and an interstitial from the Facebook ads SDK, each
 * with a Google Mobile Ads fallback, and tries to show an interstitial after each search.
 */
package com.misavio.indianrailenquiry;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.misavio.indianrailenquiry.model.RouteStation;
import com.misavio.indianrailenquiry.model.StationList;
import com.misavio.indianrailenquiry.api.TrainApi;
import com.misavio.indianrailenquiry.api.ApiClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements InterstitialAdListener so the fragment itself receives the Facebook interstitial
 * callbacks, whose onAdLoaded and onError set interstitialReady.
 */
public class SearchTrainFragment extends Fragment implements InterstitialAdListener {

    RelativeLayout relLayout;
    Context context;
    TrainApi trainApi;
    TextView codeText1, codeText2, codeText3, codeText4, codeText5, codeText6, codeText7;
    AutoCompleteTextView sourceStation;
    AutoCompleteTextView destinationStation;
    Button checkButton, dateButton, swapButton;
    ArrayList<String> sourceCodeList;
    ArrayList<String> sourceNames;
    ArrayList<String> destCodeList;
    ArrayList<String> destNames;
    EditText dateInput;
    View rootView;
    AdView adView;
    /**
     * Trimmed texts of the two station fields, captured on each search click and then split on "-"
     * into station name and station code.
     */
    String sourceText, destText;
    ProgressDialog progressDialog;
    public ArrayList<HashMap<String, String>> stationMaps;
    public ArrayList<String> stationList;
    PnrDatabaseHelper historyDb;
    private RelativeLayout nativeAdLayout;
    private RelativeLayout adContainer;
    private LinearLayout adUnitView;
    private NativeAd nativeAd;
    private AdChoicesView adChoicesView;
    private InterstitialAd facebookInterstitial;
    /**
     * True only between the Facebook interstitial's onAdLoaded and the next show or load error;
     * showInterstitial reads it to choose between the Facebook ad and the AdMob fallback.
     */
    private boolean interstitialReady = false;
    /**
     * Start as today's date in onCreateView, with the month 0-based as Calendar gives it. Every
     * onDateSet call overwrites them, even when that date is then rejected.
     */
    private int selectedDay, selectedMonth,selectedYear;
    /**
     * Set to true by the source field's watcher and to false by the destination field's watcher,
     * just before each lookup.
     */
    Boolean sourceSearch = true;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Filled from the second hyphen-separated token of each field on a valid search, then sent as
     * the "from" and "to" extras.
     */
    String sourceCode="",destCode="";

    /**
     * Creates the Facebook interstitial, registers this fragment as its listener and starts
     * loading. interstitialReady turns true only when onAdLoaded arrives later, so calling show in
     * between falls back to AdMob.
     */
    private void loadInterstitial() {

        facebookInterstitial = new InterstitialAd(getActivity(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        // Set listeners for the Interstitial Ad
        facebookInterstitial.setAdListener(this);
        // Load ads into Interstitial Ads
        facebookInterstitial.loadAd();
    }

    /**
     * Shows the Facebook interstitial when it has loaded, then at once replaces it with a new
     * instance that starts loading. Until that new one loads, the next call goes to
     * showAdMobInterstitial.
     */
    public void showInterstitial() {

        if (interstitialReady) {
            facebookInterstitial.show();
            //Load a new Interstitial Ad
            facebookInterstitial = new InterstitialAd(getActivity(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
            // The new instance has not loaded yet, so the flag is cleared here. The flag only
            // turns true again through onAdLoaded for the new load.
            interstitialReady = false;
            facebookInterstitial.setAdListener(this);
            facebookInterstitial.loadAd();

        }else
             showAdMobInterstitial();

    }

    /**
     * Shows the AdMob interstitial only if it has finished loading. Otherwise nothing is shown for
     * this search. The reload after each close is registered in onCreateView.
     */
    public void showAdMobInterstitial() {
        // Show the ad if it's ready
        if (adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getActivity();
        // rootView must be assigned before loadNativeAd and the banner setup below, because both
        // look up their containers in it.
        rootView = inflater.inflate(R.layout.search_train_activity, null);

        // Initializes the Google Mobile Ads SDK before any AdMob request further down in this
        // method.
        MobileAds.initialize(getActivity(), "YOUR_ADMOB_APP_ID");


        // The single TrainApi client used by both fetchSourceStations and
        // fetchDestinationStations.
        trainApi=ApiClient.getClient();
       loadNativeAd();
        // Ad setup is wrapped so that an exception while loading the interstitial does not stop
        // the screen from being built.
        try {
            loadInterstitial();
        }catch (Exception e)
        {

        }

        try {
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(getActivity());
            adMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(adRequest);
        }catch (Exception e)
        {

        }
        // Requests a new AdMob interstitial each time one is closed, so a later fallback in
        // showAdMobInterstitial can find a loaded ad.
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adMobInterstitial.loadAd(adRequest);
            }

        });
        try {
            // The Facebook banner is created in code and added to the topmainlay container. The
            // layout's own R.id.adView AdMob banner is loaded only on the fallback paths below.
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(getActivity(), "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            RelativeLayout adContainer = (RelativeLayout) rootView.findViewById(R.id.topmainlay);
            adContainer.addView(adView);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // When the Facebook banner fails to load, the AdMob banner from the layout is
                    // loaded instead and stored in the adView field.
                    try {
                        SearchTrainFragment.this.adView = (AdView) rootView.findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder()
                                    .build();
                        SearchTrainFragment.this.adView.loadAd(adRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Ad failed to load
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
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            // Same AdMob fallback, for the case where creating or adding the Facebook banner
            // throws.
            try {
                adView = (AdView) rootView.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        // The connectivity result is stored in the static Activity_First.networkConnected. It is
        // refreshed before every lookup and before every search, so it reflects the current state
        // each time.
        final Activity_First af = new Activity_First();
        // Only warns if there is no connection at start-up; the rest of the view is still wired so
        // the user can retry later.
        Activity_First.networkConnected = af.isNetworkConnected(getActivity());
        if (!Activity_First.networkConnected) af.showNoInternetDialog(getActivity());
        historyDb = new PnrDatabaseHelper(getActivity());
        stationMaps = new ArrayList<HashMap<String, String>>();
        stationList = new ArrayList<String>();


        relLayout = (RelativeLayout) rootView.findViewById(R.id.rel);
        // The selected date defaults to today until the picker reports another date.
        Calendar cCurr = Calendar.getInstance();
        selectedYear = cCurr.get(Calendar.YEAR);
        selectedMonth = cCurr.get(Calendar.MONTH);
        selectedDay = cCurr.get(Calendar.DAY_OF_MONTH);

        codeText1 = (TextView) rootView.findViewById(R.id.code1);
        codeText2 = (TextView) rootView.findViewById(R.id.code2);
        codeText3 = (TextView) rootView.findViewById(R.id.code3);
        codeText4 = (TextView) rootView.findViewById(R.id.code4);
        codeText5 = (TextView) rootView.findViewById(R.id.code5);
        codeText6 = (TextView) rootView.findViewById(R.id.code6);
        codeText7 = (TextView) rootView.findViewById(R.id.code7);

        destinationStation = (AutoCompleteTextView) rootView
                .findViewById(R.id.dstn);
        sourceStation = (AutoCompleteTextView) rootView.findViewById(R.id.sstn);
        checkButton = (Button) rootView.findViewById(R.id.chk);
        dateButton = (Button) rootView.findViewById(R.id.datee);
        dateInput = (EditText) rootView.findViewById(R.id.edate);
        swapButton = (Button) rootView.findViewById(R.id.chng);

        sourceNames = new ArrayList<String>();
        sourceCodeList = new ArrayList<String>();
        sourceNames = new ArrayList<String>();
        // The dropdown filters only from three characters, while the lookup below starts at two.
        // The station list is therefore requested one character before filtering begins.
        sourceStation.setThreshold(3);
        // Picking an item just closes the dropdown. The chosen NAME-CODE string stays in the field
        // as plain text, and the search button parses that text.
        sourceStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                sourceStation.dismissDropDown();
            }
        });

        sourceStation.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Fires each time the length becomes exactly two, either by typing a second
                // character or by deleting back from three. Longer text starts no new request, so
                // the list fetched for the first two characters is filtered by the field itself.
                if (sourceStation.getText().length() == 2) {

                    if (sourceStation.isPerformingCompletion()) {
                    }

                    // Refreshes the shared connectivity flag right before the request, so a lost
                    // connection shows the dialog instead of a request.
                    Activity_First.networkConnected = af.isNetworkConnected(getActivity());
                    sourceSearch = true;
                    if (Activity_First.networkConnected) {
                        fetchSourceStations();
                    } else {
                        af.showNoInternetDialog(getActivity());
                    }

                    if (sourceStation.enoughToFilter()) {
                        sourceStation.showDropDown();
                        sourceStation.bringToFront();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        destNames = new ArrayList<String>();
        destCodeList = new ArrayList<String>();
        sourceNames = new ArrayList<String>();
        destinationStation.setThreshold(3);
        destinationStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                destinationStation.dismissDropDown();
            }
        });

        destinationStation.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Same trigger as the source field: a lookup starts whenever the destination text
                // becomes exactly two characters long.
                if (destinationStation.getText().length() == 2) {

                    Activity_First.networkConnected = af.isNetworkConnected(getActivity());
                    sourceSearch = false;
                    if (Activity_First.networkConnected) {
                        fetchDestinationStations();
                    } else {
                        af.showNoInternetDialog(getActivity());
                    }

                    if (destinationStation.enoughToFilter()) {
                        destinationStation.showDropDown();
                        destinationStation.bringToFront();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        swapButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String srcString = sourceStation.getText().toString().trim();
                String dstString = destinationStation.getText().toString()
                        .trim();
                ArrayList<String> temp = new ArrayList<>();
                ArrayList<String> temp2 = new ArrayList<>();

                try {
                    // setText fires each field's TextWatcher, so a swapped value that is exactly
                    // two characters long starts a new lookup for its new field.
                    sourceStation.setText(dstString);
                    destinationStation.setText(srcString);

                    for (int i = 0; i < sourceNames.size(); i++)
                        temp2.add(i, sourceNames.get(i));
                    for (int i = 0; i < destNames.size(); i++)
                        sourceNames.add(i, destNames.get(i));
                    for (int i = 0; i < temp2.size(); i++)
                        destNames.add(i, temp2.get(i));

                    for (int i = 0; i < sourceCodeList.size(); i++)
                        temp.add(i, sourceCodeList.get(i));
                    for (int i = 0; i < destCodeList.size(); i++)
                        sourceCodeList.add(i, destCodeList.get(i));
                    for (int i = 0; i < temp.size(); i++)
                        destCodeList.add(i, temp.get(i));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDatePicker();


            }

        });

        checkButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                sourceText = sourceStation.getText().toString().trim();
                destText = destinationStation.getText().toString().trim();

                // Only the first failing check reports anything. The order is: empty source, empty
                // destination, source under three characters, destination under three, identical
                // texts, date under three characters, then a missing hyphen in either field.
                if (sourceStation.getText().toString().trim().length() <= 0)
                    sourceStation.setError("Enter station name");
                else if (destinationStation.getText().toString().trim().length() <= 0)
                    destinationStation.setError("Enter station name");
                else if (sourceStation.getText().toString().trim().length() < 3)
                    sourceStation.setError("Enter full station name");
                else if (destinationStation.getText().toString().trim().length() < 3)
                    destinationStation.setError("Enter full station name");
                else if (destinationStation.getText().toString().trim().equals(sourceStation.getText().toString().trim()))
                    destinationStation.setError("Please enter different Stations");
                else if (dateInput.getText().toString().trim().length() < 3)
                    Toast.makeText(
                            getActivity(),
                            "Choose journey date.",
                            Toast.LENGTH_LONG).show();
                else if (new StringTokenizer(sourceText, "-").countTokens() < 2) {
                    Toast.makeText(getActivity(), "Enter a valid station name.", Toast.LENGTH_LONG).show();

                } else if (new StringTokenizer(destText, "-").countTokens() < 2) {
                    Toast.makeText(getActivity(), "Enter a valid station name.", Toast.LENGTH_LONG).show();
                } else {
                    // Connectivity is checked again at the moment of the search, since it may have
                    // changed after the lookups.
                    Activity_First.networkConnected = af
                            .isNetworkConnected(getActivity());
                    if (!Activity_First.networkConnected) {
                        af.showNoInternetDialog(getActivity());
                    } else {

                        // The first token is used as the station name and the second as the
                        // station code. This matches the NAME-CODE entries built by the station
                        // lookups.
                        StringTokenizer tokenizer1 = new StringTokenizer(sourceText,
                                "-");
                        StringTokenizer tokenizer2 = new StringTokenizer(destText,
                                "-");
                        String sourceName = tokenizer1.nextToken();
                        String destName = tokenizer2.nextToken();
                        sourceCode = tokenizer1.nextToken();
                        destCode = tokenizer2.nextToken();

                        // The search is written to history before the list screen opens. The date
                        // is trimmed, which drops the trailing space added by onDateSet.
                        historyDb.insertSearchTrain(sourceName, destName, sourceCode,
                                destCode,dateInput.getText().toString().trim());

                        // Passes the names, codes and date under the keys sr, ds, from, to and
                        // date.
                        Intent i = new Intent(getActivity(),
                                TrainListActivity.class);
                        i.putExtra("sr", sourceName);
                        i.putExtra("ds", destName);
                        i.putExtra("from", sourceCode);
                        i.putExtra("to", destCode);
                        i.putExtra("date", dateInput.getText().toString().trim());
                        startActivity(i);

                        // Called after startActivity, so any interstitial that is ready appears on
                        // top of the newly started screen.
                        showInterstitial();
                    }
                }
            }
        });


        return rootView;
    }

    /**
     * Shows a cancelable progress dialog and queries trainFrom with the field's current text and
     * Splash.apiKey. Every outcome (success, error response, failure) dismisses the dialog.
     */
    private void fetchSourceStations() {

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        progressDialog.setCancelable(true);

            // enqueue runs the request asynchronously; Retrofit on Android delivers onResponse and
            // onFailure on the main thread, so the views can be updated directly there.
            trainApi.trainFrom(sourceStation.getText().toString(), Splash.apiKey).enqueue(new Callback<StationList>() {
                @Override
                public void onResponse(Call<StationList> call, Response<StationList> response) {
                      // The body is read before the success check but is used only inside the
                      // success branch. Retrofit leaves the body null for an error response.
                      StationList stationResponse = response.body();
                    List<String> stationNames = new ArrayList<>();

                    if (response.isSuccessful()) {
                        progressDialog.setCancelable(true);
                        progressDialog.dismiss();
                        // The user may have left the screen while the lookup was pending.
                        if (getActivity() == null) return;
                        List<RouteStation> data = stationResponse.getStations();

                        for (int i = 0; i < data.size(); i++) {

                            // Each station becomes one uppercase entry. For example, name "abc"
                            // and code "xy" give "ABC-XY", the hyphenated form that the search
                            // button later splits.
                            String name = (data.get(i).getName()).toUpperCase();
                            String code = (data.get(i).getCode()).toUpperCase();
                            stationNames.add(name + "-" + code);
                        }

                        // A new adapter is built for each response, so the dropdown shows only the
                        // latest results rather than adding to the earlier ones.
                        ArrayAdapter<String> sourceadapter = new ArrayAdapter<String>(
                                getActivity(),
                                android.R.layout.simple_dropdown_item_1line,
                                stationNames);
                        sourceadapter.notifyDataSetChanged();
                        sourceStation.setAdapter(sourceadapter);
                        sourceStation.showDropDown();
                    }
                    else
                    {
                        progressDialog.setCancelable(true);
                        progressDialog.dismiss();

                    }
                }

                @Override
                public void onFailure(Call<StationList> call, Throwable t) {
                    progressDialog.setCancelable(true);
                    progressDialog.dismiss();
                }
            });
        }

    /**
     * Opens the date picker with today's date passed in its arguments. The listener must be set
     * before show, because the fragment's onCreateDialog passes it to the dialog.
     */
    private void showDatePicker() {

        DatePickerFragment date = new DatePickerFragment();
        /**
         * Set Up Current Date Into dialog
         */
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        // The month is stored 1-based here. DatePickerFragment.setArguments reads these values,
        // then replaces them with its own limit computed from the clock.
        args.putInt("month", calender.get(Calendar.MONTH)+1);
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);

        /**
         * Set Call back to capture selected date
         */
        date.setDateListener(dateSetListener);
        date.show(getFragmentManager(), "Date Picker");

    }

    /**
     * Handle date selection event
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        // Stores the picked date first, then checks it against today. A year before this one, an
        // earlier month in this year, or an earlier day in this month each give a toast and leave
        // the date field unchanged.
        public void onDateSet(DatePicker view, int selectedYearParam,
                              int selectedMonthParam, int selectedDayParam) {

            selectedDay = selectedDayParam;
            selectedMonth = selectedMonthParam;
            selectedYear = selectedYearParam;

            Calendar cToday = Calendar.getInstance();

            int todaysYear = cToday.get(Calendar.YEAR);
            int todaysMonth = cToday.get(Calendar.MONTH);
            int todaysDay = cToday.get(Calendar.DAY_OF_MONTH);

            Calendar cMax = Calendar.getInstance();
            // latest bookable date, 120 days from today
            cMax.add(Calendar.DAY_OF_MONTH, 120);

            Date today = cToday.getTime();// current date in date format
            Date maxDate = cMax.getTime();// max desired date in date format
            if (selectedYear < todaysYear)
                Toast.makeText(getActivity(), "Enter a valid date.",
                        Toast.LENGTH_LONG).show();
            else if (((selectedMonth < todaysMonth) && (selectedYear == todaysYear)))
                Toast.makeText(getActivity(), "Enter a valid date.",
                        Toast.LENGTH_LONG).show();
            else if ((selectedDay < todaysDay) && (selectedYear == todaysYear)
                    && (selectedMonth == todaysMonth))
                Toast.makeText(getActivity(), "Enter a valid date.",
                        Toast.LENGTH_LONG).show();
            else if (today.before(maxDate)) {

                // Day and month get a leading zero below 10. Month index 0 to 8 means months 1 to
                // 9. For example, day 5 with index 2 gives "05-03-" then the year and a space, and
                // day 12 with index 10 gives "12-11-" then the year.
                if((selectedDay<10)&&(selectedMonth<9)) {

                    dateInput.setText(new StringBuilder().append("0")
                            .append(selectedDay).append("-")
                            .append("0").append(selectedMonth+1).append("-")
                            .append(selectedYear).append(" "));
                }
                else if(selectedDay<10) {

                    dateInput.setText(new StringBuilder().append("0")
                            .append(selectedDay).append("-")
                            .append(selectedMonth+1).append("-")
                            .append(selectedYear).append(" "));
                }
                    else if (selectedMonth<9){

                    dateInput.setText(new StringBuilder().append(selectedDay)
                            .append("-").append("0")
                            .append(selectedMonth+1).append("-")
                            .append(selectedYear).append(" "));
                    }
                    else
                    dateInput.setText(new StringBuilder().append(selectedDay)
                            .append("-").append((selectedMonth+1)).append("-")
                            .append(selectedYear).append(" "));
            }


            else
                Toast.makeText(getActivity(), "Enter a valid date.",
                        Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * With the flag cleared, showInterstitial uses the AdMob interstitial for the next search.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        // Interstitial ad failed to load
        interstitialReady = false;

    }

    /**
     * From now on, the next showInterstitial call shows this ad and then starts loading a new one.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
        interstitialReady = true;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }


    /**
     * Static, so it holds no hidden reference to the outer fragment. It reports the picked date
     * only through the listener given to setDateListener.
     */
    public static class DatePickerFragment extends DialogFragment {

        /**
         * After setArguments these hold the date 120 days from now, with a 1-based month, not the
         * values passed in the arguments.
         */
        private int maxYear, maxMonth, maxDay;

        Date maxDate;

        DatePickerDialog.OnDateSetListener listener;
        int currentYear;
        int currentMonth;
        int currentDay;

        /**
         * Must be called before the dialog is created, because onCreateDialog hands this listener
         * to the DatePickerDialog.
         */
        public void setDateListener(DatePickerDialog.OnDateSetListener ds) {
            listener = ds;
        }

        /**
         * The limits are computed when the arguments are set, which is inside showDatePicker. They
         * are not computed when the dialog is drawn.
         */
        @Override
        @SuppressLint("NewApi")
        public void setArguments(Bundle args) {

            super.setArguments(args);

            maxYear = args.getInt("year");
            maxMonth = args.getInt("month");
            maxDay = args.getInt("day");

            /**
             * Max Date Into Calender
             */
            Calendar maxCalendar = Calendar.getInstance();
            // The same 120-day span that onDateSet uses for its maxDate.
            maxCalendar.add(Calendar.DAY_OF_MONTH, 120);

            maxYear =  maxCalendar.get(Calendar.YEAR);
            maxMonth =  maxCalendar.get(Calendar.MONTH)+1;
            maxDay =  maxCalendar.get(Calendar.DAY_OF_MONTH);

            // Built with the 1-based month to match the "MM" pattern. For example, year Y, month
            // index 4 and day 9 give "Y/5/9", which parses to midnight of that day.
            String dateString = maxYear + "/" + maxMonth + "/" + maxDay;

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

            try {
                maxDate = formatter.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            /**
             * Current date, which is the minimum one
             */
            Calendar currentCal = Calendar.getInstance();
            // Today's date, 0-based month as DatePickerDialog expects, becomes the dialog's
            // initial selection.
            currentYear = currentCal.get(Calendar.YEAR);
            currentMonth = currentCal.get(Calendar.MONTH);
            currentDay = currentCal.get(Calendar.DAY_OF_MONTH);


        }

        @Override
        public Dialog onCreateDialog(Bundle bundle) {

            DatePickerDialog dp = new DatePickerDialog(getActivity(), listener,
                    currentYear, currentMonth, currentDay);
            /**
             * Restrict User for only certain dates
             */
            dp.getDatePicker().setMaxDate(maxDate.getTime());

            return dp;
        }



    }
    /**
     * Inflates the ad_unit layout into ad_container at once, before any ad arrives, then requests
     * a Facebook native ad with all media cached. If that load fails, loadAppInstallAd shows an
     * AdMob app-install ad instead. It uses rootView, so it must run after the inflate in
     * onCreateView.
     */
    private void loadNativeAd() {
        adContainer = (RelativeLayout) rootView.findViewById(R.id.ad_container);

        // Inflate the Ad view.
        adUnitView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.ad_unit, adContainer, false);
        adContainer.addView(adUnitView);

        nativeAd = new NativeAd(getActivity(), "YOUR_FB_NATIVE_PLACEMENT_ID");

        // Set a listener to get notified when the ad was loaded.
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback
                try {

                    // Fallback to the AdMob native app-install ad, which goes into a separate
                    // placeholder in the layout.
                    loadAppInstallAd();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one held in the field.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                try {
                    // The nat container is made visible only once an ad has loaded.
                    nativeAdLayout = (RelativeLayout)rootView.findViewById(R.id.nat);
                    nativeAdLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Unregister last ad
                nativeAd.unregisterView();

                populateNativeAd(nativeAd, adUnitView, getActivity());


                // consumed is never set to true, so every touch is passed on to the ad's own click
                // handling. ACTION_DOWN on the media view is matched but does nothing.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View view, MotionEvent event) {
                        boolean consumed = false;

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                switch (view.getId()) {
                                    case R.id.native_ad_media:

                                        break;
                                }
                        }

                        return consumed;
                    }
                });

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

        // Initiate a request to load an ad.
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Fills the inflated unit: call-to-action button, title, icon, a cover media view sized to the
     * layout, and AdChoices. Last it registers the whole view for clicks.
     */
    public void populateNativeAd(NativeAd nativeAd, View view, Context con) {
        // Set the Text.
        Button cta = (Button) view.findViewById(R.id.native_ad_call_to_action);
        cta.setBackgroundResource(R.drawable.btn);

        ((RelativeLayout) view.findViewById(R.id.media)).setVisibility(View.VISIBLE);

        cta.setText(nativeAd.getAdCallToAction());

        cta.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.native_ad_title)).setText(nativeAd.getAdTitle());

        // Downloading and setting the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, (ImageView) view.findViewById(R.id.native_ad_icon));

        // Download and setting the cover image.
        MediaView nativeAdMedia = (MediaView) view.findViewById(R.id.native_ad_media);
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int width = adCoverImage.getWidth();
        int height = adCoverImage.getHeight();
        DisplayMetrics displayMetrics = con.getResources().getDisplayMetrics();
        int layoutWidth;
        // getWidth is 0 until the view has been laid out, so the screen width is used in that
        // case.
        if (view.getWidth() > 0) {
            layoutWidth = view.getWidth();
        } else {
            layoutWidth = displayMetrics.widthPixels;
        }
        // Height keeps the cover's aspect ratio, capped at a third of the screen height. For
        // example, a 1200×628 cover in a 1080-pixel width gives 1080/1200×628 = 565; on a
        // 1920-pixel screen the cap is 640, so 565 is used.
        nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(layoutWidth, Math.min((int) (((double) layoutWidth / (double) width) * height), displayMetrics.heightPixels / 3)));

        nativeAdMedia.setNativeAd(nativeAd);

        // Add adChoices icon.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(getActivity(), nativeAd);
            nativeAdMedia.addView(adChoicesView);
        }

        // Register the ad view to listen for clicks.

        nativeAd.registerViewForInteraction(view);
    }
    /**
     * Works like fetchSourceStations, for the destination field. The adapter is built before its
     * list is filled; ArrayAdapter keeps a reference to the list it is given, so the entries added
     * afterwards are shown.
     */
    public void fetchDestinationStations() {

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        progressDialog.setCancelable(true);

        trainApi.trainFrom(destinationStation.getText().toString(), Splash.apiKey).enqueue(new Callback<StationList>() {
            @Override
            public void onResponse(Call<StationList> call, Response<StationList> response) {

                StationList stationResponse = response.body();
                List<String> stationNames = new ArrayList<>();
                if (response.isSuccessful()) {
                    progressDialog.setCancelable(true);
                    progressDialog.dismiss();
                    // The user may have left the screen while the lookup was pending.
                    if (getActivity() == null) return;
                    ArrayAdapter<String> destadapter = new ArrayAdapter<String>(
                            getActivity(),
                            android.R.layout.simple_dropdown_item_1line,
                            stationNames);

                    // Each station again becomes an uppercase NAME-CODE entry, the format the
                    // search button splits on the hyphen.
                    List<RouteStation> data = stationResponse.getStations();

                    for (int i = 0; i < data.size(); i++) {

                        String name = (data.get(i).getName()).toUpperCase();
                        String code = (data.get(i).getCode()).toUpperCase();
                        stationNames.add(name + "-" + code);

                    }
                    destadapter.notifyDataSetChanged();
                    destinationStation.setAdapter(destadapter);
                    destinationStation.showDropDown();
                } else {
                    progressDialog.setCancelable(true);
                    progressDialog.dismiss();

                }
            }
            @Override
            public void onFailure(Call<StationList> call, Throwable t) {
                progressDialog.setCancelable(true);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Binds the headline, call-to-action, icon and one main visual of an AdMob app-install ad to
     * the inflated view. setNativeAd is called last, after the asset views have been assigned.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();

        // The end-of-video callback only calls the default implementation.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Some assets are guaranteed to be in every NativeAppInstallAd.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));

        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));

        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((Button) adView.getCallToActionView()).setBackgroundResource(R.drawable.btn);
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        com.google.android.gms.ads.formats.MediaView mediaView = (com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

        // Show the video if the ad has one, otherwise the first image.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAppInstallAd.getImages();
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Builds an AdLoader for the app-install format with video muted at start. Each loaded ad is
     * inflated from ad_app_install, filled by populateAppInstallAd and placed in fl_adplaceholder.
     * A failed load does nothing.
     */
    private void loadAppInstallAd() {

        AdLoader.Builder builder = new AdLoader.Builder(getActivity(),"YOUR_ADMOB_NATIVE_UNIT_ID");

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                FrameLayout frameLayout =
                        (FrameLayout)rootView .findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getActivity().getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAd(ad, adView);
                // Clears the placeholder first, so it holds exactly one ad view at a time.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // The failure callback is empty, so a failed load leaves the placeholder as it was.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

}
