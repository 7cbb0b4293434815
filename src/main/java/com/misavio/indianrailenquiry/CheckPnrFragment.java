/*
 * Lets the user look up the status of a 10-digit PNR, keeps every successful result in a local
 * database, and opens the saved-details screen once the result is stored, while also showing
 * Facebook and AdMob ads. The typed number first goes through length validation. It is then
 * checked against the saved PNR list, which sets pnrSavedCount, and then through a network check
 * before fetchPnrStatus sends the Retrofit request. The asynchronous response decides between an
 * insert and an update based on that count, so the scan must finish before the request goes out.
 * Ads run alongside this flow: a native Facebook ad falls back to an AdMob app-install ad on
 * error, and interstitials prefer Facebook and fall back to AdMob.
 */
package com.misavio.indianrailenquiry;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import com.misavio.indianrailenquiry.model.pnr.Passenger;
import com.misavio.indianrailenquiry.model.pnr.PnrStatus;
import com.misavio.indianrailenquiry.api.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own Facebook interstitial listener, so the onAdLoaded and onError methods at the
 * bottom of the class drive the interstitialReady flag that showInterstitial reads.
 */
public class CheckPnrFragment extends Fragment implements InterstitialAdListener {

    /**
     * Static, so it is shared by every instance of this fragment; it is set to true only after a
     * lookup has been stored and the details screen has been started.
     */
    static boolean pnrSaved = false;
    View rootView;
    String toStationName, toStationCode, boardingStation, boardingStationCode, reservationStationCode, reservationStation;
    String trainNo, trainName, dateOfJourney;
    /**
     * Gets a header row plus one row per passenger appended on each successful lookup; it is
     * created once in initViews.
     */
    ArrayList<HashMap<String, String>> passengerRows;
    TextView pnrText, errorText;
    Button checkButton;
    AutoCompleteTextView pnrInput;
    String pnrNumber, pnrId, travelClass;
    List<Passenger> passengers;
    RelativeLayout nativeAdLayout, errorLayout;
    boolean chartPrepared;
    PnrDatabaseHelper dbHelper;
    Cursor cursor;
    /**
     * Set to 0 or 1 by the lookup scan: the scan breaks on the first match, so duplicates in the
     * table never raise it above 1. It then chooses between insert and update when the response
     * arrives.
     */
    int pnrSavedCount = 0;
    /**
     * savedSuggestions holds every saved PNR and matchedPnrs holds those starting with the typed
     * prefix; both are cleared on each text change.
     */
    List<String> savedSuggestions, matchedPnrs;
    ArrayAdapter<String> suggestionAdapter;
    Activity_First firstActivity;
    private NativeAd fbNativeAd;
    private LinearLayout adUnitView;
    private RelativeLayout adContainer;
    private AdChoicesView adChoicesView;
    // admob interstial
    private com.google.android.gms.ads.InterstitialAd admobInterstitialAd;
    private InterstitialAd fbInterstitialAd;
    /**
     * Becomes true only when the current Facebook interstitial reports a load, and is reset
     * whenever one is shown or fails.
     */
    private boolean interstitialReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run right after inflation, because every handler set up below reads the
        // views, lists and database helper that it assigns.
        rootView = inflater.inflate(R.layout.check_pnr, container, false);
        initViews();
        //create ads
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");

        //populate native ad
        loadFacebookNativeAd();
        // Refreshes the shared static connectivity flag and warns at once if the device is
        // offline; the ads below are still requested.
        Activity_First.networkConnected = firstActivity.isNetworkConnected(getActivity());
        if (!Activity_First.networkConnected) {
            firstActivity.showNoInternetDialog(getActivity());
        }
        // load fb interstial
        try{
            // Failures while creating or loading ads are swallowed so that the PNR form still
            // works without them.
            loadFacebookInterstitial();
        }catch(Exception e){
            // error
        }
        //loadAdmobInterstial
        try{
        admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
        admobInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        //request for admob
        AdRequest request = new AdRequest.Builder().build();
        admobInterstitialAd.loadAd(request);
        }catch (Exception e){

        }

        // Reloads a fresh AdMob interstitial each time one is closed, so showAdmobInterstitial can
        // find a loaded ad on the next lookup.
        admobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                //admob interstial
                AdRequest request = new AdRequest.Builder().build();
                admobInterstitialAd.loadAd(request);
            }
        });

        // The suggestion dropdown appears from the second typed digit, matching the length check
        // in the text watcher below.
        pnrInput.setThreshold(2);
        pnrInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed before validation, so " 1234567890 " counts as a
                // valid 10-digit number.
                pnrNumber = (pnrInput.getText().toString()).trim();

                if (pnrNumber.isEmpty()) {
                    pnrInput.setError("Enter pnr number");
                } else {
                    // Only exactly 10 characters pass: "98765" (5) and "12345678901" (11) both
                    // show the toast and send no request.
                    if ((pnrNumber.length() < 10) || (pnrNumber.length() > 10)) {
                        Toast.makeText(getActivity(), "Error:invalid pnr", Toast.LENGTH_LONG).show();
                    } else {
                        // Scans the saved PNR table for the typed number before any request is
                        // sent, because the response handler uses pnrSavedCount to choose between
                        // update and first insert.
                        pnrSavedCount = 0;
                        cursor = dbHelper.getPnrs();
                        if (cursor.getCount() > 0) {
                            String pnr;
                            do {
                                // Reads column 1 before moving the cursor, so this relies on
                                // getPnrs returning a cursor already on its first row when it is
                                // not empty.
                                pnr = cursor.getString(1);
                                if (pnrNumber.equals(pnr)) {
                                    pnrSavedCount++;
                                    break;
                                }
                            } while (cursor.moveToNext());
                        }
                        cursor.close();

                        // Connectivity is checked again on each tap, since it may have changed
                        // since the view was created.
                        Activity_First.networkConnected = firstActivity.isNetworkConnected(getActivity());
                        if (Activity_First.networkConnected) {
                            errorLayout.setVisibility(View.INVISIBLE);
                            fetchPnrStatus();
                        } else {
                            firstActivity.showNoInternetDialog(getActivity());
                        }
                    }
                }
            }
        });
        // Repeats the button's validation, scan and request for the keyboard's Done action. Here
        // the error layout is hidden before validation, whereas the button hides it only just
        // before a request.
        pnrInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    pnrNumber = (pnrInput.getText().toString()).trim();
                    errorLayout.setVisibility(View.INVISIBLE);
                    if (pnrNumber.isEmpty()) {
                        pnrInput.setError("Enter pnr number");
                    } else {
                        if ((pnrNumber.length() < 10) || (pnrNumber.length() > 10)) {

                            Toast.makeText(getActivity(), "Error:invalid pnr", Toast.LENGTH_LONG).show();
                        } else {
                            pnrSavedCount = 0;
                            cursor = dbHelper.getPnrs();
                            if (cursor.getCount() > 0) {
                                String pnr;
                                do {
                                    pnr = cursor.getString(1);
                                    if (pnrNumber.equals(pnr)) {
                                        pnrSavedCount++;
                                        break;
                                    }
                                } while (cursor.moveToNext());
                            }
                            cursor.close();

                            Activity_First.networkConnected = firstActivity.isNetworkConnected(getActivity());
                            if (Activity_First.networkConnected) {
                                fetchPnrStatus();
                            } else {
                                firstActivity.showNoInternetDialog(getActivity());
                            }
                        }
                    }
                }
                // Returning false leaves the editor action unconsumed, so the default handling for
                // the action still runs.
                return false;
            }
        });
        pnrInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both lists are rebuilt from scratch on every keystroke, so deleting characters
                // widens the matches again.
                matchedPnrs.clear();
                savedSuggestions.clear();
                if (pnrInput.getText().toString().length() >= 2) {
                    // Loads all saved PNRs and keeps those that start with the current text; for
                    // example, typing "45" matches a saved "4512345678" but not "1245000000".
                    cursor = dbHelper.getPnrs();
                    String pnr;
                    if (cursor.getCount() > 0) {
                        do {
                            pnr = cursor.getString(1);
                            savedSuggestions.add(pnr);
                        } while (cursor.moveToNext());

                        // find the saved pnrs num if that starts with filter text do add in matched list
                        for (int i = 0; i < savedSuggestions.size(); i++) {
                            if (savedSuggestions.get(i).startsWith(pnrInput.getText().toString())) {
                                matchedPnrs.add(savedSuggestions.get(i));
                            }
                        }
                        // A new adapter is attached on each change, over the freshly filtered
                        // list, so the dropdown always reflects the current prefix.
                        suggestionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.my_custom_dropdown, matchedPnrs);
                        suggestionAdapter.notifyDataSetChanged();
                        pnrInput.setAdapter(suggestionAdapter);

                        pnrInput.showDropDown();
                    }
                    // Closed on every path that opened it, including an empty table; input shorter
                    // than 2 characters opens no cursor.
                    cursor.close();

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        return rootView;
    }

    /**
     * Binds an AdMob app-install ad to its view: headline, call-to-action button and icon first,
     * then either the video media view or the first static image.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd,
                                      NativeAppInstallAdView adView) {
        // The lifecycle callback only passes through to the default behaviour on video end.
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        Button callToAction = ((Button) adView.getCallToActionView());
        callToAction.setBackgroundResource(R.drawable.btn);
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

        // Exactly one of the media view and the image view stays visible: video ads hide the
        // image, and other ads hide the media view and use the first entry of the ad's image list.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(
                    nativeAppInstallAd.getImages().get(0).getDrawable());
        }

        // Registering the ad comes last, after all asset views are assigned and filled.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Fallback native ad, requested only from the Facebook native ad's onError handler.
     */
    private void loadAdmobNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), "ca-app-pub-0000000000000000/0000000002");

        // When the ad arrives, a fresh app-install view is inflated, filled, and made the only
        // child of the placeholder frame, replacing anything shown before.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getActivity().getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAd(nativeAppInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video creatives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        // Load failures are ignored, so the placeholder simply stays as it is.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Creates the lists and database helper used by all the handlers set up in onCreateView.
     */
    public void initViews() {
        pnrText = (TextView) rootView.findViewById(R.id.pnr3);
        errorText = (TextView) rootView.findViewById(R.id.error1);
        passengerRows = new ArrayList<HashMap<String, String>>();
        checkButton = (Button) rootView.findViewById(R.id.pnrbtn);
        pnrInput = (AutoCompleteTextView) rootView.findViewById(R.id.pnrdata);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.errorlay);
        dbHelper = new PnrDatabaseHelper(getActivity());
        savedSuggestions = new ArrayList<String>();
        matchedPnrs = new ArrayList<String>();
        firstActivity = new Activity_First();

    }

    /**
     * The ad unit view is added to the container at once, before any ad has loaded; it is filled
     * only when onAdLoaded fires.
     */
    private void loadFacebookNativeAd() {

        // Container for the ad's views.
        adContainer = (RelativeLayout) rootView.findViewById(R.id.ad_container);

        // Inflate the ad_unit layout and add its view to the ad container.
        adUnitView = (LinearLayout) LayoutInflater.from(getActivity()).
                inflate(R.layout.ad_unit, adContainer, false);
        adContainer.addView(adUnitView);

        // Native ad request for this placement.
        fbNativeAd = new NativeAd(getActivity(), "YOUR_FB_NATIVE_PLACEMENT_ID");

        // Listener notified when the ad is loaded; falls back to AdMob on error.
        fbNativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                try {
                    // A Facebook load error triggers the AdMob native request, and any exception
                    // from that request is printed rather than thrown.
                    loadAdmobNativeAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one currently held in fbNativeAd.
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return;
                }

                try {
                    nativeAdLayout = (RelativeLayout) rootView.findViewById(R.id.nat);
                    nativeAdLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Unregister last ad
                fbNativeAd.unregisterView();

                // List available assets and populate
                populateFacebookNativeAd(fbNativeAd, adUnitView, getActivity());

                // Listener notified when a user starts to click on the ad.
                fbNativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // The touch listener only inspects ACTION_DOWN and returns false, so
                        // touches still reach the ad's normal click handling.
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            switch (view.getId()) {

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

        // Requests the ad with all of its media cached in advance.
        fbNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Populate the ad view's apps with ad's data.
     */

    public void populateFacebookNativeAd(NativeAd nativeAd, View adView, Context context) {

        // Expects the ad_unit layout to contain the icon, title, media, call-to-action and media
        // container views looked up here.
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_media);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setBackgroundResource(R.drawable.btn);
        RelativeLayout mediaLayout = (RelativeLayout) adView.findViewById(R.id.media);
        mediaLayout.setVisibility(View.VISIBLE);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());

        // Downloading and setting the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        // Download and setting the cover image.
        //display image properly
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        // Scales the cover image to the ad view's width while keeping its aspect ratio, with
        // height capped at a third of the screen. For example, a 1200x628 cover in a 1080 px view
        // gives 1080/1200*628 = 565 px; on a 1920 px tall screen the cap is 640, so 565 is used.
        int width = adCoverImage.getWidth();
        int height = adCoverImage.getHeight();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int imageWidth;
        // Before layout the view's width is 0, so the full screen width is used instead.
        if (adView.getWidth() > 0) {
            imageWidth = adView.getWidth();
        } else {
            imageWidth = metrics.widthPixels;
        }
        nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(
                imageWidth,
                Math.min(
                        (int) ((double) imageWidth / (double) width * (double) height),
                        metrics.heightPixels / 3)));
        nativeAdMedia.setNativeAd(nativeAd);

        // The AdChoices badge is created only once per fragment instance, so repeated loads do not
        // stack badges in the media view.
        if (adChoicesView == null)

        {
            adChoicesView = new AdChoicesView(getActivity(), nativeAd);
            nativeAdMedia.addView(adChoicesView);

        }

        // Wire up the View with the native ad.
        nativeAd.registerViewForInteraction(adView);
    }

    /**
     * Sends the PNR lookup asynchronously with the shared API key; results are handled on the
     * Retrofit callback.
     */
    public void fetchPnrStatus() {
        Call<PnrStatus> call = ApiClient.getClient().getPnrStatus(pnrNumber, Splash.apiKey);
        call.enqueue(new Callback<PnrStatus>() {
                         @Override
                         public void onResponse(Call<PnrStatus> call, Response<PnrStatus> response) {
                             // A 200 response can still be unusable: a missing body or an empty
                             // PNR field shows the error layout, while any other status code shows
                             // a toast.
                             int statusCode = response.code();
                             String valid_pnr = response.body() != null ? response.body().getPnr() : null;
                             if (statusCode == 200) {
                                 if (valid_pnr == null || valid_pnr.equals("")) {
                                     //display error layout
                                     errorLayout.setVisibility(View.VISIBLE);
                                     pnrText.setText(pnrNumber + " ");
                                     errorText.setText("Something went wrong...");

                                 } else {
                                     // Uses the PNR returned by the service, not the typed text,
                                     // as the key for all database writes and for the details
                                     // screen.
                                     pnrId = response.body().getPnr();
                                     trainNo = response.body().getTrain().getNumber();
                                     trainName = response.body().getTrain().getName();
                                     dateOfJourney = response.body().getDoj();
                                     travelClass = response.body().getJourneyClass().getCode();
                                     toStationCode = response.body().getToStation().getCode();
                                     toStationName = response.body().getToStation().getName();
                                     boardingStation = response.body().getBoardingPoint().getName();
                                     boardingStationCode = response.body().getBoardingPoint().getCode();
                                     // Station fields are stored as "name(code)", for example name
                                     // "Pune" and code "PUNE" become "Pune(PUNE)".
                                     boardingStation = boardingStation + "(" + boardingStationCode + ")";
                                     reservationStationCode = response.body().getReservationUpto().getCode();
                                     reservationStation = response.body().getReservationUpto().getName();
                                     // Combined as "name(code)" from the reservation-upto station.
                                     reservationStation = reservationStation + "(" + reservationStationCode + ")";
                                     chartPrepared = response.body().getChartPrepared();
                                     // The chart-prepared boolean is stored as the single letter
                                     // "Y" or "N".
                                     String chart = "N";
                                     if (chartPrepared == true) {
                                         chart = "Y";
                                     }

                                     passengers = response.body().getPassengers();

                                     try {
                                         // For a PNR that was already saved, deleteSave is called
                                         // for its id before the passenger rows are written again
                                         // below.
                                         if (pnrSavedCount > 0) {
                                             dbHelper.deleteSave(pnrId);
                                         }
                                         // Each passenger is written to the database and added to
                                         // passengerRows; with 2 passengers the list gains 3 rows,
                                         // the header being added only on the first pass.
                                         for (int i = 0; i < passengers.size(); i++) {
                                             String no = passengers.get(i).getNo().toString();
                                             String current_status = passengers.get(i).getCurrentStatus().toString();
                                             String booking_status = passengers.get(i).getBookingStatus().toString();
                                             dbHelper.insertSave(pnrId, no, booking_status, current_status);

                                             if (i == 0) {
                                                 HashMap<String, String> pass = new HashMap<String, String>();
                                                 pass.put("no", "Passenger" + "\t");
                                                 pass.put("booking_status", "Booking status");
                                                 pass.put("current_status", "Current status");
                                                 passengerRows.add(pass);
                                             }

                                             HashMap<String, String> pass = new HashMap<String, String>();
                                             pass.put("no", "Passenger " + no);
                                             pass.put("current_status", current_status);
                                             pass.put("booking_status", booking_status);
                                             passengerRows.add(pass);


                                         }
                                         // The PNR itself and its trip details are inserted only
                                         // the first time; a repeat lookup updates the existing
                                         // details instead.
                                         if (pnrSavedCount == 0)
                                             dbHelper.insertPnr(pnrId);

                                         if (pnrSavedCount == 0) {
                                             dbHelper.insertPnrDetails(pnrId, trainNo, trainName, dateOfJourney, toStationCode, toStationName, boardingStation, reservationStation, chart, travelClass);
                                         } else {
                                             dbHelper.updatePnrDetails(pnrId, trainNo, trainName, dateOfJourney, toStationCode, toStationName, boardingStation, reservationStation, chart, travelClass);
                                         }
                                         // Connectivity is checked once more before opening
                                         // SavedPnrDetails, which receives the PNR under the extra
                                         // key "pnrno".
                                         Activity_First.networkConnected = firstActivity.isNetworkConnected(getActivity());
                                         if (Activity_First.networkConnected) {
                                             Intent intent = new Intent(getActivity(), SavedPnrDetails.class);
                                             intent.putExtra("pnrno", pnrId);
                                             startActivity(intent);
                                             //show ad
                                             showInterstitial();
                                             // Set only after the data is stored and the details
                                             // screen has been started.
                                             pnrSaved = true;
                                         } else {
                                             firstActivity.showNoInternetDialog(getActivity());
                                         }

                                     } catch (Exception e) {
                                         e.printStackTrace();
                                     } finally {
                                         // Closes the helper once a valid response has been
                                         // handled, whether saving succeeded or not. The lookup
                                         // cursor was already closed after its scan.
                                         if (cursor != null && !cursor.isClosed()) {
                                             cursor.close();
                                         }
                                         dbHelper.close();
                                     }
                                 }

                             } else {
                                 // Non-200 responses do not touch the database or the error
                                 // layout.
                                 Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                             }
                         }

                         @Override
                         public void onFailure(Call<PnrStatus> call, Throwable t) {
                             // A timeout or an unreachable server shows the same toast as a non-200
                             // status, unless the user has left the screen meanwhile.
                             if (getActivity() != null) {
                                 Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                             }
                         }
                     }
        );
    }
    //show interstial

    public void showInterstitial(){
        // A ready Facebook interstitial is shown, and a new one is created and loaded straight
        // away for the next lookup. When none is ready, a loaded AdMob interstitial is used
        // instead, and if neither is ready nothing is shown.
        if(interstitialReady){
            fbInterstitialAd.show();
            fbInterstitialAd = new InterstitialAd(getActivity(),"YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
            interstitialReady = false;
            fbInterstitialAd.setAdListener(this);
            fbInterstitialAd.loadAd();
        }else{
            showAdmobInterstitial();
        }
    }

    public void showAdmobInterstitial(){
        // Shows nothing if the AdMob ad has not finished loading; its close listener requests the
        // next one.
        if (admobInterstitialAd.isLoaded()) {
            admobInterstitialAd.show();
        }
    }
    public void onInterstitialDisplayed(Ad ad){

    }
    public void onInterstitialDismissed(Ad ad){
    }


    /**
     * A Facebook interstitial load error leaves the flag false, so later lookups use AdMob
     * instead.
     */
    public void onError(Ad ad, AdError adError) {
        interstitialReady = false;
    }


    /**
     * Fired for the Facebook interstitial only, since the native ad has its own listener; it marks
     * the interstitial ready for showInterstitial.
     */
    public void onAdLoaded(Ad ad) {
        interstitialReady = true;
    }


    public void onAdClicked(Ad ad) {

    }


    public void onLoggingImpression(Ad ad) {

    }

    // load fb interstial
    private void loadFacebookInterstitial() {
        // Registers this fragment as the listener before loading, so the load result updates
        // interstitialReady.
        fbInterstitialAd = new InterstitialAd(getActivity(),"YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        fbInterstitialAd.setAdListener(this);
        fbInterstitialAd.loadAd();
    }
}
