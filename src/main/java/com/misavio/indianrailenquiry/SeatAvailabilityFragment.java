/*
 * Builds a seat-availability search screen with two station fields, quota and class spinners and a
 * journey date, then starts SeatAvilTrainListActivity with what the user chose. onCreateView does
 * all the wiring. When a station field reaches two characters it calls trainApi.trainFrom and
 * fills that field's suggestions with "NAME-CODE" entries. The spinner and date listeners store
 * their choices in fields that the search button later reads and validates. Alongside this it runs
 * ads: an interstitial that falls back to AdMob after a search, and a native ad that falls back to
 * an AdMob app-install ad when it fails to load. DatePickerFragment must get setArguments and
 * setDateListener before it is shown.
 */
package com.misavio.indianrailenquiry;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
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
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements InterstitialAdListener so this fragment gets the callbacks of fbInterstitialAd;
 * onAdLoaded and onError set the adLoaded flag, and showInterstitialAd reads it.
 */
public class SeatAvailabilityFragment extends Fragment implements InterstitialAdListener {
    AutoCompleteTextView toStationText;
    Button searchButton, dateButton;
    EditText dateInput;
    Spinner quotaSpinner, classSpinner;
    JSONArray trainArray = null;
    /**
     * stationNames and stationCodes are parallel lists: the search loop takes the code at the same
     * index as the matching name.
     */
    ArrayList<String> trainNames, stationNames;
    ArrayList<String> stationCodes;
    ArrayList<String> pendingList;
    TrainApi trainApi;
    PnrDatabaseHelper stationHelper;
    View rootView;
    /**
     * Display texts for the quota spinner; the label at position i stands for quotaCodes[i], for
     * example position 1 "Tatkal" gives "TQ".
     */
    private String[] quotaLabels = {"General", "Tatkal", "Premium Tatkal", "Ladies", "Senior Citizen", "Physically Handicapped",
            "High official", "Defence", "Parliament house", "Foreign Tourist", "Duty Pass", "Railway Employee Staff",
            "General Quota Road Side", "Out Station", "Pooled Quota", "RAC", "Road Side", "Yuva", "Lower Berth"};
    String[] quotaCodes = {"GN", "TQ", "PT", "LD", "SS", "HP", "HO", "DF", "PH", "FT", "DP", "RE",
            "GNRS", "OS", "PQ", "RC(RAC)", "RS", "YU", "LB"};
    /**
     * Display texts for the class spinner, eight entries matching classCodes index by index, for
     * example position 2 "Second AC" gives "2A".
     */
    private String[] classLabels = {"Sleeper Class", "Third AC", "Second AC", "First AC", "AC chair Car", "Second Sitting",
            "First class", "AC 3 Tier Economy"};
    private String[] classCodes = {"SL", "3A", "2A", "1A", "CC", "2S", "FC", "3E"};
    /**
     * selectedDay, selectedMonth and selectedYear are written by dateSetListener; selectedMonth is
     * 0-based, as DatePicker reports it.
     */
    private int selectedDay;
    private int selectedMonth;
    private int selectedYear;
    /**
     * True only between onAdLoaded and the next show or onError, so a search shows the
     * com.facebook.ads interstitial only when one is ready.
     */
    boolean adLoaded = false;
    /**
     * Records which station field last reached two characters and sent a lookup.
     */
    Boolean isFromField = true;
    /**
     * The spinner positions go out as the "posi" and "cposi" extras, and the matching codes as
     * "quota" and "clas".
     */
    int quotaPosition;
    int classPosition;
    String quotaCode, classCode;
    private InterstitialAd fbInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitialAd;

    /**
     * The native ad and the views it fills; loadNativeAd sets adUnitView and adContainer, and
     * populateNativeAd creates adChoicesView.
     */
    private NativeAd nativeAd;
    private LinearLayout adUnitView;
    private RelativeLayout adContainer;
    private AdChoicesView adChoicesView;
    RelativeLayout nativeAdLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the layout, starts the ad loads, checks connectivity and attaches a listener to
     * every input, then returns rootView. No work happens until the user types or taps.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.seat_availabilty_main, null);

        // Mobile Ads is initialised before the AdMob interstitial below is created and asked to
        // load.
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");

        // A failure while setting up the interstitial is swallowed, so the rest of the screen is
        // still built.
        try {
            loadFbInterstitial();
        } catch (Exception e) {

        }
        // Creates the AdMob interstitial and requests its first ad, so one may be ready by the
        // time the user searches.
        try {
            adMobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
            adMobInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitialAd.loadAd(adRequest);
        } catch (Exception e) {

        }

        // An interstitial can be shown once, so onAdClosed starts a fresh load for the next
        // search.
        adMobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobInterstitialAd.loadAd(adRequest);
            }
        });

        // Runs after inflation because loadNativeAd looks up its containers in rootView.
        loadNativeAd();
        //-----Internet connection check-------
        final Activity_First firstActivity = new Activity_First();
        // The Activity_First instance is used only for its connectivity helpers; the result goes
        // into the static Activity_First.networkConnected, which the destination watcher reads
        // later.
        Activity_First.networkConnected = firstActivity.isNetworkConnected(getActivity());
        if (!Activity_First.networkConnected) {
            firstActivity.showNoInternetDialog(getActivity());
        }

        stationHelper = new PnrDatabaseHelper(getActivity());

        trainApi = ApiClient.getClient();
        toStationText = (AutoCompleteTextView) rootView.findViewById(R.id.adt);
        searchButton = (Button) rootView.findViewById(R.id.seatavil);
        dateButton = (Button) rootView.findViewById(R.id.datebtn);
        dateInput = (EditText) rootView.findViewById(R.id.edate);
        classSpinner = (Spinner) rootView.findViewById(R.id.clspn);
        quotaSpinner = (Spinner) rootView.findViewById(R.id.qtspn);
        final ArrayAdapter<String> quotaAdapter = new ArrayAdapter<String>(getActivity(), R.layout.drop, quotaLabels);

        trainNames = new ArrayList<>();
        pendingList = new ArrayList<>();
        trainNames = new ArrayList<>();
        stationNames = new ArrayList<>();
        stationCodes = new ArrayList<>();
        quotaAdapter.setDropDownViewResource(R.layout.drop);
        // The source-station field; its text must end up as "NAME-CODE" for the search button to
        // accept it.
        final AutoCompleteTextView from = (AutoCompleteTextView) rootView.findViewById(R.id.trainno);
        from.showDropDown();
        // The dropdown filter starts at two characters, which is the same length that triggers the
        // server lookup below.
        from.setThreshold(2);

        from.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lookup fires only when the text is exactly two characters long. Typing "NA"
                // sends one request; a third letter sends none, and the adapter's own filter
                // narrows the list already fetched. Deleting back to two letters sends another
                // request.
                if (from.getText().length() == 2) {
                    isFromField = true;
                    Activity_First.networkConnected = firstActivity.isNetworkConnected(getActivity());
                    if (Activity_First.networkConnected == true) {

                        // While a chosen suggestion is being written into the field, the
                        // text-change callback fires again; returning here stops that from sending
                        // a new request.
                        if (from.isPerformingCompletion()) {
                            return;
                        }

                        // The request runs asynchronously; its callback replaces the field's
                        // adapter when the response arrives.
                        trainApi.trainFrom(from.getText().toString(), Splash.apiKey).enqueue(new Callback<StationList>() {
                            @Override
                            public void onResponse(Call<StationList> call,
                                                   Response<StationList> response) {
                                StationList stationList = response.body();
                                boolean resultStatus = response.isSuccessful();
                                // No activity once the user has left the screen: nothing to fill.
                                if (resultStatus && getActivity() != null) {
                                    ArrayList<String> suggestions = new ArrayList<String>();
                                    ArrayAdapter<String> suggestionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.auto_suggests, suggestions);
                                    // Each station becomes an upper-case "NAME-CODE" entry; for
                                    // example a name "Nagpur" with code "ngp" gives "NAGPUR-NGP",
                                    // which the search button later splits on "-".
                                    List<RouteStation> routeStationList = stationList.getStations();
                                    for (int i = 0; i < routeStationList.size(); i++) {
                                        suggestions.add(routeStationList.get(i).getName().toUpperCase() + "-" + routeStationList.get(i).getCode().toUpperCase());
                                    }

                                    // Each response installs a new adapter, replacing suggestions
                                    // from any earlier two-letter prefix.
                                    from.setAdapter(suggestionAdapter);
                                    suggestionAdapter.notifyDataSetChanged();
                                }

                            }

                            // A failed lookup leaves the field's current suggestions in place and
                            // shows nothing to the user.
                            @Override
                            public void onFailure(Call<StationList> call, Throwable t) {
                            }

                        });
                    } else {
                        firstActivity.showNoInternetDialog(getActivity());
                    }

                    // Runs right after the request is queued, so the dropdown shown here still
                    // uses the previous adapter until the response replaces it.
                    if (from.enoughToFilter()) {
                        from.showDropDown();
                        from.bringToFront();
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        trainNames = new ArrayList<>();
        toStationText.setThreshold(2);
        toStationText.showDropDown();
        // Same lookup as the source field, but it uses the stored networkConnected value without
        // checking again and has no isPerformingCompletion check.
        toStationText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (toStationText.getText().length() == 2) {
                    isFromField = false;
                    if (Activity_First.networkConnected == true) {

                        trainApi.trainFrom(toStationText.getText().toString(), Splash.apiKey).enqueue(new Callback<StationList>() {
                            @Override
                            public void onResponse(Call<StationList> call,
                                                   Response<StationList> response) {
                                StationList stationList = response.body();
                                boolean resultStatus = response.isSuccessful();
                                // No activity once the user has left the screen: nothing to fill.
                                if (resultStatus && getActivity() != null) {
                                    ArrayList<String> suggestions = new ArrayList<String>();
                                    ArrayAdapter<String> suggestionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.auto_suggests, suggestions);
                                    List<RouteStation> routeStationList = stationList.getStations();
                                    for (int i = 0; i < routeStationList.size(); i++) {
                                        suggestions.add(routeStationList.get(i).getName().toUpperCase() + "-" + routeStationList.get(i).getCode().toUpperCase());
                                    }
                                    toStationText.setAdapter(suggestionAdapter);
                                    suggestionAdapter.notifyDataSetChanged();
                                }

                            }

                            @Override
                            public void onFailure(Call<StationList> call, Throwable t) {

                            }

                        });
                    } else {
                        firstActivity.showNoInternetDialog(getActivity());
                    }

                    if (toStationText.enoughToFilter()) {
                        toStationText.showDropDown();
                        toStationText.bringToFront();
                    }

                }
            }


        });

        // The quota spinner shows quotaLabels; the selection handler keeps quotaCode in step with
        // the chosen position.
        quotaSpinner.setAdapter(quotaAdapter);
        quotaSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        quotaPosition = position;
                        // Sets the spinner to the position it already reports as selected.
                        quotaSpinner.setSelection(position);
                        // quotaCodes is indexed by the spinner position, so it must keep the same
                        // order and length (19) as quotaLabels; SeatAvailabilityList restores this
                        // position into its own 19-entry quota list.
                        quotaCode = quotaCodes[position];


                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                        // Do nothing.
                    }
                });

        // Class spinner set up the same way as the quota spinner, mapping positions to classCodes.
        final ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.drop, classLabels);
        classSpinner.setAdapter(classAdapter);
        classSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        classPosition = position;
                        classSpinner.setSelection(position);
                        // For example position 4 "AC chair Car" gives "CC".
                        classCode = classCodes[position];

                    }


                    public void onNothingSelected(AdapterView<?> parent) {
                        // Do nothing.
                    }
                });

        // The date field is filled only through the picker, whose listener writes the formatted
        // date into dateInput.
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
//------On click of search button-----------------
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first failed check is reported. Empty fields are checked first, then
                // the three-character minimum (so "AB" gets "Enter full station name"), then
                // identical stations, then a missing date.
                if (from.getText().toString().trim().length() <= 0) {
                    from.setError("Enter station name");
                } else if (toStationText.getText().toString().trim().length() <= 0) {
                    toStationText.setError("Enter station name");
                } else if (from.getText().toString().trim().length() < 3) {
                    from.setError("Enter full station name");
                } else if (toStationText.getText().toString().trim().length() < 3) {
                    toStationText.setError("Enter full station name");
                } else if (toStationText.getText().toString().trim().equals(from.getText().toString().trim())) {
                    toStationText.setError("Please enter different Stations");
                } else if (dateInput.getText().toString().trim().length() < 3) {
                    Toast.makeText(getActivity(), "Choose journey date.", Toast.LENGTH_LONG).show();
                } else {
                    String destination = toStationText.getText().toString().trim();
                    String desinationCode = null;
                    // If several names match, the code of the last match wins; if none match, the
                    // value stays null.
                    for (int i = 0; i < stationNames.size(); i++) {
                        if (stationNames.get(i).equals(destination)) {
                            desinationCode = stationCodes.get(i);
                        }

                    }
                    // Both "NAME-CODE" parts are read below, so a name without text after its "-"
                    // is not valid either.
                    if (new StringTokenizer(from.getText().toString(), "-").countTokens() < 2) {
                        Toast.makeText(getActivity(), "Enter a valid From station name.", Toast.LENGTH_LONG).show();
                    } else if (new StringTokenizer(toStationText.getText().toString(), "-").countTokens() < 2) {
                        Toast.makeText(getActivity(), "Enter a valid TO station name.", Toast.LENGTH_LONG).show();
                    } else {
                        Activity_First.networkConnected = firstActivity.isNetworkConnected(getActivity());
                        if (Activity_First.networkConnected == true) {
                            Intent i1 = new Intent(getActivity(), SeatAvilTrainListActivity.class);
                            // Splits "NAGPUR-NGP" into the name "NAGPUR" and the code "NGP"; the
                            // token count was already checked above, so both nextToken calls have
                            // text to read.
                            StringTokenizer st1 = new StringTokenizer(from.getText().toString(), "-");
                            StringTokenizer st2 = new StringTokenizer(toStationText.getText().toString(), "-");
                            String sourceName = st1.nextToken();
                            String sourceCode = st1.nextToken();
                            String destinationName = st2.nextToken();
                            String destinationCode = st2.nextToken();
                            // Codes go out as "from" and "to", and display names as "sr" and "ds";
                            // the date is trimmed, which drops the trailing space the date
                            // listener adds.
                            i1.putExtra("from", sourceCode);
                            i1.putExtra("to", destinationCode);
                            i1.putExtra("clas", classCode);
                            i1.putExtra("quota", quotaCode);
                            i1.putExtra("posi", quotaPosition);
                            i1.putExtra("cposi", classPosition);
                            i1.putExtra("date", dateInput.getText().toString().trim());
                            i1.putExtra("sr", sourceName);
                            i1.putExtra("ds", destinationName);
                            startActivity(i1);
                            // The interstitial is shown after the next activity has been started.
                            showInterstitialAd();
                        } else {
                            firstActivity.showNoInternetDialog(getActivity());
                        }

                    }
                }
            }
        });

        return rootView;
    }


    /**
     * Date dialog that opens on today and allows dates only up to 120 days ahead. setArguments
     * computes the limits, so callers must call it, and also setDateListener, before show.
     */
    public static class DatePickerFragment extends DialogFragment {
        Date maxDate;
        private int initYear;
        private int initMonth;
        private int initDay;
        DatePickerDialog.OnDateSetListener listener;
        int currentYear;
        int currentMonth;
        int currentDay;

        public void setDateListener(DatePickerDialog.OnDateSetListener listener) {
            this.listener = listener;
        }

        @SuppressLint("NewApi")
        @Override
        public void setArguments(Bundle args) {
            super.setArguments(args);
            // These argument values are overwritten below by the date 120 days from today.
            initYear = args.getInt("year");
            initMonth = args.getInt("month");
            initDay = args.getInt("day");

            Calendar c = Calendar.getInstance();
            int days = 120;
            c.add(Calendar.DATE, days);

            initYear = c.get(Calendar.YEAR);
            // Calendar.MONTH is 0-based while the "MM" field parsed below expects 1–12, so for
            // example month index 4 is stored as 5.
            initMonth = c.get(Calendar.MONTH) + 1;
            initDay = c.get(Calendar.DAY_OF_MONTH);
            // SimpleDateFormat parses leniently by default, so an unpadded month or day such as
            // "5" is accepted.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            String dateInString = initYear + "/" + initMonth + "/" + initDay;
            try {
                // maxDate is set only here. onCreateDialog reads it, so setArguments must run
                // before the dialog is created, as showDatePicker does.
                maxDate = sdf.parse(dateInString);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Today's date is the dialog's starting selection; the month stays 0-based, as
            // DatePickerDialog expects.
            Calendar cal = Calendar.getInstance();
            currentYear = cal.get(Calendar.YEAR);
            currentMonth = cal.get(Calendar.MONTH);
            currentDay = cal.get(Calendar.DAY_OF_MONTH);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The dialog reports the picked date to the listener set through setDateListener.
            DatePickerDialog dialog = new DatePickerDialog(
                    getActivity(),
                    listener,
                    currentYear, currentMonth, currentDay);
            DatePicker datePicker = dialog.getDatePicker();
            // maxDate comes from a parse with no time part, so it falls at midnight and the 120th
            // day is still selectable.
            datePicker.setMaxDate(maxDate.getTime());
            return dialog;
        }
    }

    //-------Date picker show---------------------

    private void showDatePicker() {
        // The bundle carries today's year, 1-based month and day under the keys that setArguments
        // reads.
        DatePickerFragment date = new DatePickerFragment();
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH) + 1);
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);

        date.setDateListener(dateSetListener);
        date.show(getFragmentManager(), "Date Picker");
    }

    /**
     * Rejects dates earlier than today with a toast; otherwise it writes the date as
     * day-month-year with two-digit day and month and a trailing space.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            selectedDay = dayOfMonth;
            selectedMonth = monthOfYear;
            selectedYear = year;
            Calendar c = Calendar.getInstance();
            int curYear = c.get(Calendar.YEAR);
            int curMonth = c.get(Calendar.MONTH);
            int curDay = c.get(Calendar.DAY_OF_MONTH);
            Calendar c1 = Calendar.getInstance();
            int days = 120;
            c1.add(Calendar.DATE, days);
            Date currentDate = c.getTime();
            Date maxDate = c1.getTime();
            // monthOfYear and Calendar.MONTH are both 0-based, so the month comparison lines up.
            // The three checks catch an earlier year, an earlier month in the same year and an
            // earlier day in the same month.
            if (selectedYear < curYear) {
                Toast.makeText(getActivity(), "Enter a valid date.", Toast.LENGTH_LONG).show();

            } else if (selectedMonth < curMonth && selectedYear == curYear) {
                Toast.makeText(getActivity(), "Enter a valid date.", Toast.LENGTH_LONG).show();

            } else if (selectedDay < curDay && selectedYear == curYear && selectedMonth == curMonth) {
                Toast.makeText(getActivity(), "Enter a valid date.", Toast.LENGTH_LONG).show();
            } else if (!(currentDate.before(maxDate))) {
                Toast.makeText(getActivity(), "Enter a valid date.", Toast.LENGTH_LONG).show();
            } else {
                // selectedMonth < 9 means a shown month of 1–9, which needs a leading zero; for
                // example day 5 with monthOfYear 2 gives "05-03-" followed by the year and a
                // space.
                if (selectedDay < 10 && selectedMonth < 9) {
                    dateInput.setText(new StringBuilder().append("0").append(selectedDay)
                            .append("-").append("0").append(selectedMonth + 1).append("-").append(selectedYear).append(" "));

                } else if (selectedDay < 10) {
                    dateInput.setText(new StringBuilder().append("0").append(selectedDay)
                            .append("-").append(selectedMonth + 1).append("-").append(selectedYear).append(" "));

                } else if (selectedMonth < 9) {
                    dateInput.setText(new StringBuilder().append(selectedDay)
                            .append("-").append("0").append(selectedMonth + 1).append("-").append(selectedYear).append(" "));

                } else {
                    dateInput.setText(new StringBuilder().append(selectedDay)
                            .append("-").append(selectedMonth + 1).append("-").append(selectedYear).append(" "));
                }
            }
        }
    };

    /**
     * Creates the interstitial with this fragment as listener, so onAdLoaded sets adLoaded once it
     * is ready.
     */
    private void loadFbInterstitial() {
        fbInterstitialAd = new InterstitialAd(getActivity(), "FB_INTERSTITIAL_PLACEMENT_ID");
        // Set the listener to the Interstitial Ad
        fbInterstitialAd.setAdListener(this);
        // Initiate loading for the Interstitial ad
        fbInterstitialAd.loadAd();
    }

    /**
     * A shown interstitial is not reused, so after showing it a new one is created and loaded and
     * adLoaded is cleared until that one arrives. When none is ready, the AdMob interstitial is
     * tried instead.
     */
    public void showInterstitialAd() {
        if (adLoaded) {
            // Show the ad
            fbInterstitialAd.show();
            fbInterstitialAd = new InterstitialAd(getActivity(), "FB_INTERSTITIAL_PLACEMENT_ID");
            adLoaded = false;
            fbInterstitialAd.setAdListener(this);
            fbInterstitialAd.loadAd();
        } else {
            showAdMobInterstitial();
        }
    }

    public void showAdMobInterstitial() {
        // Shows nothing when no AdMob ad has loaded yet; that listener's onAdClosed starts the
        // next load.
        if (adMobInterstitialAd.isLoaded()) {
            adMobInterstitialAd.show();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * Clearing the flag makes the next search fall back to the AdMob interstitial.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        // Interstitial ad failed to load
        adLoaded = false;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
        adLoaded = true;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    /**
     * Adds the ad_unit layout to ad_container and requests a native ad with all media cached. On
     * success the R.id.nat layout is shown and filled; on error the AdMob app-install ad is loaded
     * into its own placeholder instead.
     */
    private void loadNativeAd(){

        adContainer = (RelativeLayout) rootView.findViewById(R.id.ad_container);
        // Add the ad view to your activity layout
        adUnitView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.ad_unit, adContainer, false);
        adContainer.addView(adUnitView);

        nativeAd = new NativeAd(getActivity(), "FB_NATIVE_PLACEMENT_ID");

        // Set a listener to get notified when the ad was loaded.
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    loadAdMobNativeAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one this fragment currently holds.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                try {
                    nativeAdLayout = (RelativeLayout) rootView.findViewById(R.id.nat);
                    nativeAdLayout.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Unregister last ad
                nativeAd.unregisterView();

                // Create native UI using the ad metadata.
                populateNativeAd(nativeAd, adUnitView, getActivity());

                // Returning false lets the touch continue to the ad's normal click handling; the
                // switch acts on no view.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            switch (v.getId()) {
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
            }
        });

        // Initiate a request to load an ad.
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);


    }

    /**
     * Fills icon, title, call-to-action and media from the ad, sizes the media view and registers
     * the whole view for clicks.
     */
    public  void populateNativeAd(NativeAd nativeAd, View view, Context context) {
        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = (ImageView) view.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) view.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) view.findViewById(R.id.native_ad_media);
        Button nativeAdCallToAction = (Button) view.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setBackgroundResource(R.drawable.btn);
        RelativeLayout mediaLayout =(RelativeLayout)view.findViewById(R.id.media);
        mediaLayout.setVisibility(View.VISIBLE);

        // Set the Text.
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);

        nativeAdTitle.setText(nativeAd.getAdTitle());

        // Download and display the ad icon.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int width = adCoverImage.getWidth();
        int height = adCoverImage.getHeight();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth;
        // Uses the view's own width when it has been laid out; before layout getWidth is 0, so the
        // screen width is used instead.
        if (view.getWidth() > 0) {
            screenWidth = view.getWidth();
        } else {
            screenWidth = dm.widthPixels;
        }
        // Keeps the cover's aspect ratio: a 1200x628 cover at width 1080 gives 1080/1200*628 =
        // 565.2, truncated to 565. The next call then caps it at a third of the screen height, for
        // example 640 on a 1920-pixel screen.
        int imageHeight = (int) ((double) screenWidth / width * height);

        nativeAdMedia.setLayoutParams(
                new LinearLayout.LayoutParams(
                        screenWidth,
                        Math.min(imageHeight, dm.heightPixels / 3)));

        // Bind the ad to the media view.
        nativeAdMedia.setNativeAd(nativeAd);

        // The AdChoices view is created and added to the media view only once; later ads reuse the
        // same instance.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(getActivity(), nativeAd);

            nativeAdMedia.addView(adChoicesView);
        }

        // Register the whole ad view for clicks.
        nativeAd.registerViewForInteraction(view);
    }

    /**
     * Links each asset view to adView, fills it from the ad and calls setNativeAd last, once the
     * views are registered.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd,
                                      NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();

        // The video end callback only defers to the default behaviour.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((Button) adView.getCallToActionView()).setBackgroundResource(R.drawable.btn);
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());
        com.google.android.gms.ads.formats.MediaView mediaView =
                (com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

        // Show the media view for video content, otherwise the first image.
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
     * Fallback used when the native ad fails: requests an AdMob app-install ad whose video starts
     * muted, and shows it in fl_adplaceholder.
     */
    private void loadAdMobNativeAd(){
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(getActivity(), "ca-app-pub-0000000000000000/1111111111");
        adLoaderBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                // Each loaded ad inflates a new view and replaces whatever the placeholder held
                // before.
                FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getActivity().getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAd(nativeAppInstallAd, adView);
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
        adLoaderBuilder.withNativeAdOptions(adOptions);
        // A failed load leaves the placeholder as it was and is not retried.
        AdLoader adLoader = adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

}
