/*
 * Collects a train number, source and destination stations, a travel date, a quota and an age
 * group, and hands them to FareMain as intent extras when the search button is pressed. Typing
 * three or four characters into the train or station fields sends a Retrofit request through
 * TrainApi and turns the reply into an autocomplete list. Station entries are written as
 * NAME(CODE), and the search handler splits that form back into name and code. The shared
 * isSourceSearch flag tells loadStationSuggestions which station field to fill, and the date
 * picker writes its choice into dateInput as day-month-year. Around the form, the activity loads
 * Facebook banner, native and interstitial ads and falls back to AdMob when a Facebook ad errors
 * or, for the interstitial, has not loaded.
 */
package com.misavio.indianrailenquiry;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import android.widget.Spinner;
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
import com.misavio.indianrailenquiry.api.TrainApi;
import com.misavio.indianrailenquiry.model.RouteStation;
import com.misavio.indianrailenquiry.model.StationList;
import com.misavio.indianrailenquiry.model.suggest.TrainSuggestion;
import com.misavio.indianrailenquiry.api.ApiClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the Facebook interstitial listener, so the callbacks at the end of the class
 * are what set and clear interstitialReady.
 */
public class TrainFare extends AppCompatActivity implements InterstitialAdListener{
    AutoCompleteTextView sourceInput;
    AutoCompleteTextView trainNumberInput;
    AutoCompleteTextView destinationInput;
    Button searchButton;
    Button dateButton;
    Spinner quotaSpinner;
    Spinner ageSpinner;
    AdView bannerAdView;
    EditText dateInput;
    TrainApi trainApi;
    String quotaCode;
    /**
     * Set by each station text watcher just before it calls loadStationSuggestions: true from
     * sourceInput, false from destinationInput. It starts as true.
     */
    boolean isSourceSearch=true;
    ProgressDialog stationLoadingDialog;
    ProgressDialog suggestLoadingDialog;
    /**
     * Train numbers and names from the latest suggestion reply, kept index-aligned. The train
     * watcher replaces both with empty lists before each request, and onResponse appends to them.
     */
    List<String> suggestedCodes;
    List<String> suggestedNames;
    private RelativeLayout adContainer;
    private LinearLayout adUnitView;

    /**
     * The current Facebook native ad; onAdLoaded compares the delivered ad against this field and
     * drops callbacks for any other instance.
     */
    private NativeAd nativeAd;

    /**
     * Created at most once, on the first populateNativeAd call, and kept so later calls don't add
     * a second AdChoices view to the media view.
     */
    private AdChoicesView adChoicesView;
    private RelativeLayout nativeAdLayout;

    /**
     * Hold the last picked date as onDateSet receives it, with a zero-based month. onCreateDialog
     * also writes into these fields while it builds the picker.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Used for its isNetworkConnected check and its no-internet dialog. Each check's result is
     * stored in the static Activity_First.networkConnected, which the train watcher reads without
     * checking again.
     */
    Activity_First connectionChecker;
    InterstitialAd facebookInterstitial;
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * Replaced by a new adapter on every successful suggestion reply, for trains and stations
     * alike, and then set on the field that asked for it.
     */
    public ArrayAdapter<String> suggestionAdapter;
    /**
     * Display names for the quota spinner. Each index lines up with quotaCodes, so both arrays
     * must keep the same length and order; they have 19 entries each.
     */
    private String[] quotaNames = {
            "General", "Tatkal", "Premium Tatkal", "Ladies", "Senior Citizen", "Physically Handicapped", "High official", "Defence", "Parliament house", "Foreign Tourist",
            "Duty Pass", "Railway Employee Staff", "General Quota Road Side", "Out Station", "Pooled Quota", "RAC", "Road Side", "Yuva", "Lower Berth"};
    /**
     * Sent as the quota extra and picked by the spinner index; for example "Premium Tatkal" at
     * index 2 gives "PT".
     */
    private String[] quotaCodes = {"GN", "CK", "PT", "LD", "SS", "HP", "HO", "DF", "PH", "FT", "DP", "RE", "GNRS", "OS", "PQ", "RC(RAC)", "RS", "YU", "LB"};
    /**
     * The order of the age groups matches the index branches in the age spinner listener that
     * set ageCode.
     */
    private String[] ageGroups = {"Adult[11-59]", "Child[5-11]", "Senior Citizen[60 and above]", "Senior Citizen Female[58 and above]"};
    /**
     * Set only by the age spinner listener, from the selected index, and sent as the age extra.
     */
    String ageCode;
    String travelClass;
    /**
     * Station suggestions of the form NAME(CODE) from the last station reply. They are cleared
     * before each refill.
     */
    ArrayList<String> stationSuggestions;
    /**
     * Train suggestions of the form NAME:NUMBER from the last train reply. They are cleared before
     * each refill.
     */
    ArrayList<String> trainSuggestions;
    int agePosition;
    /**
     * Spinner index of the selected quota, sent as the posi extra next to its code.
     */
    int quotaPosition;
    /**
     * The Facebook interstitial callbacks at the end of this class set this flag, and
     * showInterstitial clears it for each new instance. It decides whether showInterstitial uses
     * Facebook or falls back to AdMob.
     */
    boolean interstitialReady = false;

    /**
     * Turns the picker's result into dateInput text of the form dd-MM-yyyy followed by a trailing
     * space, padding day and month to two digits. The picker's month is zero-based, so one is
     * added; the test selectedMonth < 9 therefore means the shown month is below 10. For example,
     * day 5 with month index 2 gives text starting 05-03-, and day 12 with month index 10 gives
     * 12-11-.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            selectedDay = dayOfMonth;
            selectedMonth = monthOfYear;
            selectedYear = year;
            Calendar calendar = Calendar.getInstance();
            int mCurrentYear = calendar.get(Calendar.YEAR);
            int mCurrentMonth = calendar.get(Calendar.MONTH);
            int mCurrentDay = calendar.get(Calendar.DAY_OF_MONTH);
            Calendar mcalendar = Calendar.getInstance();
            mcalendar.add(Calendar.DAY_OF_MONTH, 120);
            Date todayDate = calendar.getTime();
            Date maxDate = mcalendar.getTime();
            // Both day and month need a zero here. Of the branches below, the first pads only the
            // day, the second only the month, and the last neither.
            if (selectedDay < 10 && selectedMonth < 9) {
                dateInput.setText(new StringBuilder().append("0").append(selectedDay).append
                        ("-").append("0").append(selectedMonth + 1).append("-").append(selectedYear).append(" "));
            } else {
                if (selectedDay < 10) {
                    dateInput.setText(new StringBuilder().append("0").append(selectedDay).append
                            ("-").append(selectedMonth + 1).append("-").append(selectedYear).append(" "));
                } else if (selectedMonth < 9)
                    dateInput.setText(new StringBuilder().append(selectedDay).append
                            ("-").append("0").append(selectedMonth + 1).append("-").append(selectedYear).append(" "));
                else
                    dateInput.setText(new StringBuilder().append(selectedDay).append
                            ("-").append(selectedMonth + 1).append("-").append(selectedYear).append(" "));
            }
        }
    };

    /**
     * Starts loading the first Facebook interstitial. Because this activity is the listener,
     * onAdLoaded or onError later sets interstitialReady.
     */
    private void loadInterstitial()
    {
        facebookInterstitial = new InterstitialAd(getApplicationContext(), "FB_INTERSTITIAL_PLACEMENT_ID");
        facebookInterstitial.setAdListener(this);
        facebookInterstitial.loadAd();
    }

    /**
     * Shows the Facebook interstitial when one has loaded, then at once replaces it with a fresh
     * instance and starts loading that, so a later call can show again. Clearing interstitialReady
     * before the reload means the AdMob path is used until the new ad's onAdLoaded fires.
     */
    public void showInterstitial()
    {
        if (interstitialReady)
        {
            facebookInterstitial.show();
            facebookInterstitial = new InterstitialAd(getApplicationContext(), "FB_INTERSTITIAL_PLACEMENT_ID");
            interstitialReady = false;
            facebookInterstitial.setAdListener(this);
            facebookInterstitial.loadAd();
        }
        else {
            showAdmobInterstitial();
        }
    }

    /**
     * Shows the AdMob interstitial only if it has finished loading; otherwise the call does
     * nothing and no ad appears.
     */
    public void showAdmobInterstitial(){
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Sets up ads, finds the form views, checks connectivity and wires every input listener.
     * Within this activity, the search button's click handler is the only place that starts
     * FareMain.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.farehome);
        // Ad setup errors are swallowed so that a failing ad SDK doesn't stop the form from
        // loading.
        try{
            loadInterstitial();
        }catch(Exception ex){}
        try{
            interstitialAd= new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
            interstitialAd.setAdUnitId("ADMOB_INTERSTITIAL_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }catch(Exception ex){}
        // Reloading in onAdClosed keeps one AdMob interstitial queued, since an interstitial ad
        // can be shown only once.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
            }
            public void onAdClosed(){
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        });
        destinationInput = (AutoCompleteTextView) findViewById(R.id.adt);
        searchButton = (Button) findViewById(R.id.seatavil);
        dateButton = (Button) findViewById(R.id.datebtn);
        dateInput = (EditText) findViewById(R.id.edate);
        ageSpinner = (Spinner) findViewById(R.id.clspn);
        quotaSpinner = (Spinner) findViewById(R.id.qtspn);
        trainNumberInput = (AutoCompleteTextView) findViewById(R.id.trainnoauto);
        sourceInput = (AutoCompleteTextView) findViewById(R.id.trainno);
        connectionChecker = new Activity_First();
        // The connectivity result lands in a static field shared with Activity_First; the station
        // watchers and the search button refresh it, and the train watcher only reads it.
        Activity_First.networkConnected = connectionChecker.isNetworkConnected(this);
        MobileAds.initialize(getApplicationContext(), "ADMOB_APP_ID");
        // Retrofit service used by both suggestion requests.
        trainApi = ApiClient.getClient();
        loadNativeAd();
        // The no-internet dialog only informs; the form is still set up below.
        if (!Activity_First.networkConnected) {
            connectionChecker.showNoInternetDialog(this);
        }
        try {
            // Action bar styling sits in a try because getSupportActionBar returns null when the
            // theme has no action bar.
            getSupportActionBar().setTitle(Html.fromHtml("<font color='" + "#ffffff" + "'>Fare Enquiry</font>"));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2196F3")));
        } catch (Exception ex) {

        }
        // Tries a Facebook banner added to topmainlay. The AdMob banner already in the layout is
        // loaded only as a fallback, either from onError or when building the Facebook banner
        // throws.
        try {
            RelativeLayout layout=(RelativeLayout)findViewById(R.id.topmainlay);
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, "FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            layout.addView(adView);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    try {
                        bannerAdView = (AdView) findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        bannerAdView.loadAd(adRequest);
                    } catch (Exception ex) {
                        ex.printStackTrace();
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
            adView.loadAd();
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                bannerAdView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAdView.loadAd(adRequest);
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }
        // The quota adapter's dropdown resource is set three times below, first drop, then
        // my_custom_dropdown1, then drop again; the last call before the list is shown decides
        // which layout is used.
        ArrayAdapter<String> qadapter = new ArrayAdapter<>(this, R.layout.drop, quotaNames);
        stationSuggestions = new ArrayList<>();
        trainSuggestions = new ArrayList<>();
        qadapter.setDropDownViewResource(R.layout.drop);
        stationSuggestions = new ArrayList<>();
        // Threshold 3 matches the watchers, which only fetch suggestions for three or four typed
        // characters.
        sourceInput.setThreshold(3);
        // Picking a suggestion just closes the list. The chosen NAME(CODE) text stays in the field
        // for the search handler to split.
        sourceInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                sourceInput.dismissDropDown();
            }
        });
        trainNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int ac) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
                // Fetches only when the text is three or four characters long: "123" and "1234"
                // send a request, "12" and "12345" do not. The two lists are renewed here so
                // onResponse appends to empty ones.
                if (!(trainNumberInput.getText().length() < 3) && !(trainNumberInput.getText().length() > 4)) {
                    if (Activity_First.networkConnected) {
                        suggestedNames = new ArrayList<>();
                        suggestedCodes = new ArrayList<>();
                        loadTrainSuggestions(trainNumberInput.getText().toString().trim());
                        // This shows whatever adapter is already set; the fresh list arrives later
                        // in onResponse, which opens its own dropdown.
                        if (trainNumberInput.enoughToFilter()) {
                            trainNumberInput.showDropDown();
                            trainNumberInput.bringToFront();
                        }
                    } else {
                        connectionChecker.showNoInternetDialog(TrainFare.this);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sourceInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // this space intentionally left blank
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Uses the same three-to-four-character window as the train field. The flag is set
                // before the request so the reply fills the source field, and connectivity is
                // checked again on each qualifying keystroke.
                if (!(sourceInput.getText().length() < 3) && !(sourceInput.getText().length() > 4)) {
                    isSourceSearch = true;
                    Activity_First.networkConnected = connectionChecker.isNetworkConnected(TrainFare.this);
                    if (Activity_First.networkConnected) {
                        loadStationSuggestions(sourceInput.getText().toString().trim());
                        if (sourceInput.enoughToFilter()) {
                            sourceInput.showDropDown();
                            sourceInput.bringToFront();
                        }
                    } else {
                        connectionChecker.showNoInternetDialog(TrainFare.this);
                    }
                }
            }
        });
        qadapter.setDropDownViewResource(R.layout.my_custom_dropdown1);
        destinationInput.setThreshold(3);
        destinationInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                sourceInput.dismissDropDown();
            }
        });
        destinationInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // this space intentionally left blank
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Sets isSourceSearch to false so the reply fills destinationInput. Here the
                // dropdown call below runs whether or not the device is online.
                if (!(destinationInput.getText().length() < 3) && !(destinationInput.getText().length() > 4)) {
                    isSourceSearch = false;
                    Activity_First.networkConnected = connectionChecker.isNetworkConnected(TrainFare.this);
                    if (Activity_First.networkConnected) {
                        loadStationSuggestions(destinationInput.getText().toString().trim());
                    } else {
                        connectionChecker.showNoInternetDialog(TrainFare.this);
                    }
                    if (destinationInput.enoughToFilter()) {
                        destinationInput.showDropDown();
                        destinationInput.bringToFront();
                    }
                }
            }
        });
        quotaSpinner.setAdapter(qadapter);
        quotaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores both the index and its code. quotaCode stays null until the spinner
                // reports a selection, which Android does for the initial item once the spinner is
                // laid out.
                quotaPosition = i;
                quotaSpinner.setSelection(i);
                quotaCode = quotaCodes[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        ArrayAdapter<String> ageAdapter = new ArrayAdapter<>(this, R.layout.drop, ageGroups);
        qadapter.setDropDownViewResource(R.layout.drop);
        ageSpinner.setAdapter(ageAdapter);
        ageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This spinner holds age groups; its code is sent as "age".
                agePosition = i;
                // Indexes 0 to 2 map to fixed codes, and any other index, here only 3, gives "59".
                // Reordering ageGroups means changing these branches to match.
                if (i == 0) {
                    ageCode = "27";
                } else if (i == 1) {
                    ageCode = "7";
                } else if (i == 2) {
                    ageCode = "67";
                } else {
                    ageCode = "59";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1111 is the id onCreateDialog handles; the Activity builds that dialog on the
                // first call and reuses it on later clicks.
                showDialog(1111);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringTokenizer st = new StringTokenizer(sourceInput.getText().toString(), "(");
                StringTokenizer st1 = new StringTokenizer(destinationInput.getText().toString(), "(");
                // Entries read "NAME(CODE)"; missing parts stay empty so the checks below can report them
                String sc = st.hasMoreTokens() ? st.nextToken() : "";
                String source = st.hasMoreTokens() ? st.nextToken() : "";
                // For "NEW DELHI(NDLS)" the first token "NEW DELHI" becomes sc, the second "NDLS)"
                // has its bracket turned into a space, giving "NDLS ", which is trimmed when sent.
                source = source.replace(')', ' ');
                String dc = st1.hasMoreTokens() ? st1.nextToken() : "";
                String destination = st1.hasMoreTokens() ? st1.nextToken() : "";
                destination = destination.replace(')', ' ');

                // When all four fields are empty, each gets an error. Otherwise only the first
                // empty field, checked in the order train, source, destination, date, gets an
                // error and the others are cleared. Only when none is empty does the search go
                // ahead.
                if (trainNumberInput.getText().toString().trim().equals("") && sourceInput.getText().toString().trim().equals("") && destinationInput.getText().toString().trim().equals("") && dateInput.getText().toString().trim().equals("")) {
                    trainNumberInput.setError("Enter Valid Train Number or Name.");
                    sourceInput.setError("Enter Source.");
                    destinationInput.setError("Enter Destination.");
                    dateInput.setError("select date.");
                } else if (trainNumberInput.getText().toString().trim().equals("") && sourceInput.getText().toString().trim() != null && destinationInput.getText().toString().trim() != null && dateInput.getText().toString().trim() != null) {
                    trainNumberInput.setError("Enter Valid Train Number or Name.");
                    sourceInput.setError(null);
                    destinationInput.setError(null);
                    dateInput.setError(null);
                } else if (sourceInput.getText().toString().trim().equals("") && trainNumberInput.getText().toString().trim() != null && destinationInput.getText().toString().trim() != null && dateInput.getText().toString().trim() != null) {
                    sourceInput.setError("Enter Source.");
                    trainNumberInput.setError(null);
                    destinationInput.setError(null);
                    dateInput.setError(null);
                } else if (destinationInput.getText().toString().trim().equals("") && trainNumberInput.getText().toString().trim() != null && sourceInput.getText().toString().trim() != null && dateInput.getText().toString().trim() != null) {
                    destinationInput.setError("Enter Destination.");
                    trainNumberInput.setError(null);
                    sourceInput.setError(null);
                    dateInput.setError(null);
                } else if (dateInput.getText().toString().trim().equals("") && trainNumberInput.getText().toString().trim() != null && destination != null && destinationInput.getText().toString().trim() != null && sourceInput.getText().toString().trim() != null) {
                    dateInput.setError("select date.");
                    trainNumberInput.setError(null);
                    sourceInput.setError(null);
                    destinationInput.setError(null);
                } else {
                    sourceInput.setError(null);
                    trainNumberInput.setError(null);
                    destinationInput.setError(null);
                    dateInput.setError(null);
                    // from and to carry the station codes, while sr and ds carry the names before
                    // the bracket; posi carries the quota's spinner index.
                    Intent search = new Intent(getApplicationContext(), FareMain.class);
                    search.putExtra("from", source.trim());
                    search.putExtra("to", destination.trim());
                    search.putExtra("clas", travelClass);
                    search.putExtra("quota", quotaCode);
                    search.putExtra("date", dateInput.getText().toString().trim());
                    search.putExtra("trainnum", trainNumberInput.getText().toString().trim());
                    search.putExtra("age", ageCode);
                    search.putExtra("posi", quotaPosition);
                    search.putExtra("sr", sc);
                    search.putExtra("ds", dc);
                    // Codes exist only in the NAME(CODE) form, so text typed without picking a
                    // suggestion, such as "Delhi", leaves the code empty and stops here with a
                    // toast.
                    if (source.equals("") && destination.equals("")) {
                        Toast.makeText(getApplicationContext(), "Enter Valid Station Names.", Toast.LENGTH_LONG).show();
                    } else if (source.equals("")) {
                        Toast.makeText(getApplicationContext(), "Enter Valid From Station Name.", Toast.LENGTH_LONG).show();
                    } else if (destination.equals("")) {
                        Toast.makeText(getApplicationContext(), "Enter Valid To Station Name.", Toast.LENGTH_LONG).show();
                    } else {
                        // Connectivity is checked once more right before leaving. The interstitial
                        // is requested only after FareMain has been started.
                        connectionChecker = new Activity_First();
                        Activity_First.networkConnected = connectionChecker.isNetworkConnected(TrainFare.this);
                        if (!Activity_First.networkConnected) {
                            connectionChecker.showNoInternetDialog(TrainFare.this);
                        } else {
                            startActivity(search);
                            showInterstitial();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    /**
     * Shows a cancelable progress dialog and asks TrainApi for trains matching the text, passing
     * Splash.apiKey. Retrofit runs these callbacks on the Android main thread, so the views can be
     * updated directly. Each reply entry becomes NAME:NUMBER; for example name X with number 12345
     * gives "X:12345".
     */
    public void loadTrainSuggestions(String train) {
        suggestLoadingDialog = new ProgressDialog(TrainFare.this);
        suggestLoadingDialog.setMessage("Please wait...");
        suggestLoadingDialog.show();
        suggestLoadingDialog.setCancelable(true);
        trainApi.getTrainSuggest(train, Splash.apiKey).enqueue(new Callback<TrainSuggestion>() {
            @Override
            public void onResponse(Call<TrainSuggestion> call, Response<TrainSuggestion> response) {
                if (response.isSuccessful()) {
                    suggestLoadingDialog.setCancelable(true);
                    suggestLoadingDialog.dismiss();
                    TrainSuggestion suggestions = response.body();
                    // Only trainSuggestions is cleared here; suggestedCodes and suggestedNames
                    // rely on the watcher having renewed them before the call.
                    trainSuggestions.clear();
                    for (int i = 0; i < suggestions.getTrains().size(); i++) {
                        String trainNumber = suggestions.getTrains().get(i).getNumber();
                        String trainName = suggestions.getTrains().get(i).getName();
                        suggestedCodes.add(trainNumber);
                        suggestedNames.add(trainName);
                        trainSuggestions.add(trainName + ":" + trainNumber);
                    }
                    Log.d("liste: ", "> " + trainSuggestions);
                    // A new adapter is built on every reply, and the dropdown is opened directly
                    // instead of waiting for filtering.
                    suggestionAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_custom_dropdown, trainSuggestions);
                    suggestionAdapter.notifyDataSetChanged();
                    trainNumberInput.setAdapter(suggestionAdapter);
                    trainNumberInput.showDropDown();
                } else {
                    // A non-success HTTP status only closes the dialog and shows a toast; the
                    // previous adapter stays in place.
                    suggestLoadingDialog.setCancelable(true);
                    suggestLoadingDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<TrainSuggestion> call, Throwable t) {
                // Network errors and failures to parse the reply land here.
                suggestLoadingDialog.setCancelable(true);
                suggestLoadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), "failure", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * This fetches stations matching the typed text and fills whichever field isSourceSearch
     * points at when the request is sent.
     */
    public void loadStationSuggestions(String station) {
        final boolean forSource = isSourceSearch;
        // Each call makes a new dialog and stores it in the field that the callbacks later
        // dismiss.
        stationLoadingDialog = new ProgressDialog(TrainFare.this);
        stationLoadingDialog.setMessage("Please wait...");
        stationLoadingDialog.show();
        stationLoadingDialog.setCancelable(true);

        // Sends the typed text and Splash.apiKey to TrainApi.trainFrom; both station fields use
        // this same request.
        trainApi.trainFrom(station, Splash.apiKey).enqueue(new Callback<StationList>() {
            @Override
            public void onResponse(Call<StationList> call, Response<StationList> response) {
                if (response.isSuccessful()) {
                    stationLoadingDialog.setCancelable(true);
                    stationLoadingDialog.dismiss();
                    StationList station = response.body();
                    List<RouteStation> stationList = new ArrayList<RouteStation>(station.getStations());
                    stationSuggestions.clear();
                    for (int i = 0; i < station.getStations().size(); i++) {
                        String station_code = station.getStations().get(i).getCode();
                        String station_name = station.getStations().get(i).getName();
                        // Names and codes are uppercased and joined as NAME(CODE), the form the
                        // search handler splits. For example, code "ndls" with name "new delhi"
                        // gives "NEW DELHI(NDLS)".
                        station_code = station_code.toUpperCase();
                        station_name = station_name.toUpperCase();
                        String st = station_name.concat("(").concat(station_code).concat(")");
                        stationSuggestions.add(st);
                    }
                    // Passing the entries through a HashSet drops duplicates but also discards the
                    // reply's order, so the dropdown order need not match the server's order.
                    ArrayList<String> listToSet = new ArrayList<>(stationSuggestions);
                    Set<String> set = new HashSet<>();
                    set.addAll(listToSet);
                    listToSet.clear();
                    listToSet.addAll(set);
                    Log.d("liste: ", "> " + stationSuggestions);
                    suggestionAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_custom_dropdown, listToSet);
                    suggestionAdapter.notifyDataSetChanged();
                    // The flag was read when the request was sent, so the list goes to the field
                    // that asked for it.
                    if (forSource == true) {
                        sourceInput.setAdapter(suggestionAdapter);
                        sourceInput.showDropDown();
                    } else {
                        destinationInput.setAdapter(suggestionAdapter);
                        destinationInput.showDropDown();
                    }
                } else {
                    stationLoadingDialog.setCancelable(true);
                    stationLoadingDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<StationList> call, Throwable t) {
                stationLoadingDialog.setCancelable(true);
                stationLoadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), "failure", Toast.LENGTH_LONG).show();

            }
        });
    }
    /*
     * Builds the date picker dialog; dates are limited to 120 days from today
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // Works out the upper limit by adding 120 days to now, formatting that as yyyy/MM/dd
            // and parsing it back. The month gets plus one because Calendar months start at zero
            // while MM starts at one. Parsing with no time part yields the start of that day. The
            // picker itself opens on today.
            case 1111:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        final Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DAY_OF_MONTH, 120);
                        // These fields are reused as scratch here, so until the user picks a date
                        // they hold the limit date with a one-based month, not a selection.
                        selectedYear = calendar.get(Calendar.YEAR);
                        selectedMonth = calendar.get(Calendar.MONTH) + 1;
                        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                        String d = selectedYear + "/" + selectedMonth + "/" + selectedDay;
                        SimpleDateFormat simple = new SimpleDateFormat("yyyy/MM/dd");
                        Date date = simple.parse(d);
                        Calendar mcurrentDate = Calendar.getInstance();
                        int mYear = mcurrentDate.get(Calendar.YEAR);
                        int mMonth = mcurrentDate.get(Calendar.MONTH);
                        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                        dialog = new DatePickerDialog(this, dateSetListener, mYear, mMonth, mDay);
                        ((DatePickerDialog) dialog).getDatePicker().setMaxDate(date.getTime());
                    } catch (Exception ex) {
                        // If building the limited picker throws, this fallback opens on today with
                        // no maximum date.
                        Calendar mcurrentDate = Calendar.getInstance();
                        selectedYear = mcurrentDate.get(Calendar.YEAR);
                        selectedMonth = mcurrentDate.get(Calendar.MONTH);
                        selectedDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                        dialog = new DatePickerDialog(this, dateSetListener, selectedYear, selectedMonth, selectedDay);
                    }
                } else {
                    // Below API 11 there is no getDatePicker or setMaxDate, so this picker accepts
                    // any date.
                    Calendar mcurrentDate = Calendar.getInstance();
                    selectedYear = mcurrentDate.get(Calendar.YEAR);
                    selectedMonth = mcurrentDate.get(Calendar.MONTH);
                    selectedDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                    dialog = new DatePickerDialog(this, dateSetListener, selectedYear, selectedMonth, selectedDay);
                }
                break;
        }
        return dialog;
    }
    private void loadNativeAd() {
        // Inflated with attachToRoot false and then added explicitly, so the ad unit view sits in
        // ad_container before any ad arrives.
        adContainer = (RelativeLayout) findViewById(R.id.ad_container);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        adUnitView = (LinearLayout) inflater.inflate(R.layout.ad_unit, adContainer, false);
        adContainer.addView(adUnitView);

        nativeAd = new NativeAd(getApplicationContext(), "FB_NATIVE_PLACEMENT_ID");

        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to an AdMob native ad
                try{
                    // Only a Facebook error leads to the AdMob native ad; a Facebook ad that loads
                    // is shown in its place.
                    loadAdmobNativeAd();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore callbacks for any ad other than the current one
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Show the native ad layout
                try{
                    // The nat layout becomes visible only once a Facebook ad has loaded.
                    nativeAdLayout=(RelativeLayout)findViewById(R.id.nat);
                    nativeAdLayout.setVisibility(View.VISIBLE);
                }catch(Exception ex){
                    ex.printStackTrace();
                }

                // Unregistering first drops any earlier click registration before populateNativeAd
                // registers adUnitView again.
                nativeAd.unregisterView();
                //Add the Ad view into the ad container.
                populateNativeAd(nativeAd, adUnitView, getApplicationContext());
                // The touch listener consumes nothing: it returns false for every event, so the
                // ad's own click handling still runs.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            switch (view.getId()) {
                                default:
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // Request an ad
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Populates a {@link View} object with data from a {@link NativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param view     the native ad view to be populated
     */
    public void populateNativeAd(NativeAd nativeAd, View view, Context context) {
        // Set the icon, impression, and call to action buttons.
        ImageView adIconView = (ImageView) view.findViewById(R.id.native_ad_icon);
        TextView adTitleView = (TextView) view.findViewById(R.id.native_ad_title);
        MediaView adMedia = (MediaView) view.findViewById(R.id.native_ad_media);
        Button adCallToAction = (Button) view.findViewById(R.id.native_ad_call_to_action);
        // The call-to-action button gets the app's own button background before its text is set.
        adCallToAction.setBackgroundResource(R.drawable.btn);
        RelativeLayout medialay = (RelativeLayout)view.findViewById(R.id.media);

        medialay.setVisibility(View.VISIBLE);

        // Set the Text.
        adCallToAction.setText(nativeAd.getAdCallToAction());
        adCallToAction.setVisibility(View.VISIBLE);
        adTitleView.setText(nativeAd.getAdTitle());

        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, adIconView);

        // Size the media view from the cover image's aspect ratio.
        NativeAd.Image ic = nativeAd.getAdCoverImage();
        int width = ic.getWidth();
        int height = ic.getHeight();

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        int width_ad = 0;
        // getWidth is 0 before the view has been laid out, so the screen width is used instead.
        if (view.getWidth() > 0) {
            width_ad = view.getWidth();
        } else {
            width_ad = displayMetrics.widthPixels;
        }

        // Keeps the cover's aspect ratio at the chosen width. For a 1200x628 cover and width 1080:
        // 1080 / 1200 * 628 = 565.2, cut to 565. The next line caps it at a third of the screen
        // height, so on a 1920-pixel screen the cap is 640 and 565 stays.
        int scaled_height = (int) ((double) width_ad / width * height);

        adMedia.setLayoutParams(new LinearLayout.LayoutParams(
                width_ad, Math.min(scaled_height, displayMetrics.heightPixels / 3)));

        adMedia.setNativeAd(nativeAd);
        // Since the field persists, the AdChoices view is tied to the first ad it was built with
        // and stays in that media view.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd);
            adMedia.addView(adChoicesView);
        }
        // Registering the whole unit makes every part of it respond to clicks for the ad.
        nativeAd.registerViewForInteraction(view);
    }

    /**
     * Binds an AdMob app-install ad's headline, call-to-action and icon into the given view, then
     * picks video or still image for the media slot.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAd, NativeAppInstallAdView adView) {
        VideoController vc = nativeAd.getVideoController();

        // The end-of-video callback only defers to the default behavior.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));

        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((Button) adView.getCallToActionView()).setBackgroundResource(R.drawable.btn);
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());

        com.google.android.gms.ads.formats.MediaView mediaView = (com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

        // Show the video if the ad has one, otherwise its first image.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            // With no video, the ad is expected to carry at least one image; the first one is
            // shown.
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAd.getImages();
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // setNativeAd comes last so the view registers the ad after all its asset views are
        // assigned.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Called only from the Facebook native ad's onError. Requests one AdMob app-install ad and,
     * when it loads, replaces whatever fl_adplaceholder holds with the filled-in view.
     */
    private void loadAdmobNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), "ADMOB_NATIVE_UNIT_ID");
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                // Inflated with a null parent because it is added to the placeholder by hand
                // below.
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAd(appInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        // Set the options for the ad asset.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        // A failed load leaves the placeholder as it was; no further fallback follows.
        com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        };

        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Nothing reloads here; showInterstitial already started the next load when it showed this ad.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    /**
     * A failed load keeps interstitialReady false, so showInterstitial keeps using the AdMob
     * interstitial.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        interstitialReady=false;
    }

    /**
     * Only a loaded Facebook ad sets the flag; showInterstitial clears it again right after
     * showing.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        interstitialReady=true;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
