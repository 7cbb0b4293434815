/*
 * Drives a screen where the user picks a train from server suggestions and a date, then opens
 * LiveStatusList with the train number, name and date. Typing two to five characters asks TrainApi
 * for matches, shown as "name:number" entries, and the schedule button splits the chosen entry
 * back on the colon. The date picker limits choice to a short window ending today and writes the
 * formatted date into the static selectedDate, which the button forwards. Ads load alongside with
 * fallbacks: a Facebook interstitial falls back to AdMob, and so do the Facebook banner and the
 * Facebook native ad. Network state goes through an Activity_First instance and its static
 * networkConnected flag.
 */
package com.misavio.indianrailenquiry;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.misavio.indianrailenquiry.api.TrainApi;
import com.misavio.indianrailenquiry.model.suggest.TrainSuggestion;
import com.misavio.indianrailenquiry.api.ApiClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveStatus extends AppCompatActivity implements InterstitialAdListener {
    Button scheduleButton;
    Button dateButton;
    /**
     * Holds the date as "dd-MM-yyyy", written only by updateDateLabel and read by the schedule
     * button; being static, it is shared by every instance of this screen.
     */
    public static String selectedDate;
    TextView liveDateView;
    /**
     * Used here only for its isNetworkConnected and showNoInternetDialog helpers; it is
     * constructed directly, not started as an activity.
     */
    Activity_First firstActivity;
    /**
     * Parallel to trainNames: both are replaced with new lists on each suggestion request, and
     * index i in one matches index i in the other.
     */
    List<String> trainNumbers;
    String currentTrainNo;
    public static String lastJourneyDate;
    List<String> trainNames;
    String currentTrainName;
    public static boolean useLastJourneyDate = false;

    ArrayList<String> suggestions;
    AutoCompleteTextView trainNoInput;
    AdView bannerAd;
    private InterstitialAd fbInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Set true by onAdLoaded and false by onError and after each show; showInterstitial uses it to
     * choose between the Facebook ad and the AdMob fallback.
     */
    boolean interstitialReady = false;
    RelativeLayout nativeAdLayout;
    TrainApi trainApi;
    /**
     * year, month and day are captured once in onCreate; month keeps Calendar's 0-based value, so
     * callers add one before formatting.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Both calendars start at the creation time; onCreateDialog turns them into the picker's lower
     * and upper bounds.
     */
    private Calendar minCalendar;
    private Calendar maxCalendar;
    private RelativeLayout adContainer;
    private LinearLayout nativeAdUnit;
    private NativeAd nativeAd;
    private AdChoicesView adChoicesView;


    /**
     * Registers this activity as the listener, so onAdLoaded and onError of this ad drive
     * interstitialReady.
     */
    private void loadInterstitialAd() {
        fbInterstitialAd = new InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        fbInterstitialAd.setAdListener(this);
        fbInterstitialAd.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * Clearing the flag makes the next showInterstitial call use the AdMob interstitial instead.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

        interstitialReady = false;
    }

    /**
     * After showing, a fresh Facebook ad is created and loaded at once so a later call has one
     * ready. The flag is cleared before loading, so only the new ad's onAdLoaded can set it again.
     * When nothing is ready, the AdMob fallback shows only if its own ad is loaded; otherwise
     * nothing appears.
     */
    public void showInterstitial() {
        if (interstitialReady) {
            fbInterstitialAd.show();
            fbInterstitialAd = new InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
            interstitialReady = false;
            fbInterstitialAd.setAdListener(this);
            fbInterstitialAd.loadAd();
        } else {
            showAdMobInterstitial();
        }

    }

    /**
     * Only the Facebook interstitial reports here; the banner and native ads use their own
     * anonymous listeners.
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

    public void showAdMobInterstitial() {
        if (adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();

        }
    }


    /**
     * Ads are set up first, then connectivity is checked, then the form widgets are wired. The
     * content layout must be set before any findViewById call below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trainroute);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Live Status</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2196F3")));

        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        try {
            loadInterstitialAd();

        } catch (Exception e) {


        }
        try {
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
            adMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            adMobInterstitial.loadAd(adRequest);
        } catch (Exception e) {
        }
        // Reloading on close keeps an AdMob interstitial ready for the next fallback in
        // showInterstitial.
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
        loadNativeAd();
        try {
            // The Facebook banner is added to topmainlay. If it reports an error, or building it
            // throws, the AdMob banner in R.id.adView is loaded instead, so at most one banner
            // source is requested.
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

            RelativeLayout adl = (RelativeLayout) findViewById(R.id.topmainlay);
            adl.addView(adView);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                    try {
                        bannerAd = (AdView) findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        bannerAd.loadAd(adRequest);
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
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                bannerAd = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                bannerAd.loadAd(adRequest);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        firstActivity = new Activity_First();
        // The result is also stored in the shared static flag, which the text watcher and schedule
        // button refresh before their own checks.
        Activity_First.networkConnected = firstActivity.isNetworkConnected(LiveStatus.this);
        if (Activity_First.networkConnected == false) {
            firstActivity.showNoInternetDialog(LiveStatus.this);
        }

        scheduleButton = (Button) findViewById(R.id.sch);
        dateButton = (Button) findViewById(R.id.pdate);
        minCalendar = Calendar.getInstance();
        maxCalendar = Calendar.getInstance();
        year = minCalendar.get(Calendar.YEAR);

        month = minCalendar.get(Calendar.MONTH);
        day = minCalendar.get(Calendar.DAY_OF_MONTH);

        liveDateView = (TextView) findViewById(R.id.livedate);
        // Calendar.MONTH is 0-based, so March arrives as 2 and is passed as 3, giving a label
        // month of "03".
        updateDateLabel(year, month + 1, day);

        suggestions = new ArrayList<String>();

        trainNoInput = (AutoCompleteTextView) findViewById(R.id.trainno);
        trainApi = ApiClient.getClient();
        // The threshold of two matches the lower length bound in the text watcher, so the dropdown
        // can open as soon as a request is made.
        trainNoInput.setThreshold(2);

        trainNoInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the list after a pick so it does not stay over the filled-in
                // "name:number" text.
                trainNoInput.dismissDropDown();
            }
        });
        trainNoInput.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isPerformingCompletion is true while the widget writes a picked suggestion into
                // the field; skipping that case avoids a request for the "name:number" text.
                if (!trainNoInput.isPerformingCompletion()) {


                    // Only lengths two to five trigger a request: typing "12" sends "12", while a
                    // sixth character sends nothing and the last list stays in place.
                    if (trainNoInput.getText().length() >= 2 && trainNoInput.getText().length() < 6) {




                            Activity_First.networkConnected = firstActivity.isNetworkConnected(LiveStatus.this);
                            if (Activity_First.networkConnected == true) {
                                // Each request builds its own list and an adapter bound to it; the
                                // callback fills the list and only then attaches the adapter.
                                final ArrayList<String> suggestionTexts = new ArrayList<String>();
                                trainNames = new ArrayList<String>();
                                trainNumbers = new ArrayList<String>();
                                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.auto_suggests, suggestionTexts);
                                // Retrofit's enqueue runs the call off the main thread and on
                                // Android delivers the callback on the main thread, so the widget
                                // can be updated directly inside it.
                                trainApi.getTrainSuggest(trainNoInput.getText().toString(), Splash.apiKey).enqueue(new Callback<TrainSuggestion>() {
                                    @Override
                                    public void onResponse(Call<TrainSuggestion> call, Response<TrainSuggestion> response) {


                                        if (response.isSuccessful()) {


                                            // Each train becomes an entry such as "X
                                            // Express:12345", the format the schedule button
                                            // splits back into name and number. currentTrainNo and
                                            // currentTrainName end up holding the last train in
                                            // the response.
                                            for (int i = 0; i < response.body().getTrains().size(); i++) {
                                                currentTrainNo = response.body().getTrains().get(i).getNumber();
                                                currentTrainName = response.body().getTrains().get(i).getName();
                                                trainNumbers.add(currentTrainNo);
                                                trainNames.add(currentTrainName);

                                                suggestionTexts.add(currentTrainName + ":" + currentTrainNo);

                                            }
                                            // Setting the adapter after the loop makes the
                                            // dropdown show the finished list for this request.
                                            trainNoInput.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();

                                        } else {
                                            response.code();
                                            // Any non-2xx response ends in a generic toast; the
                                            // status code is not shown to the user.
                                            Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();

                                        }

                                    }
                                    @Override
                                    public void onFailure(Call<TrainSuggestion> call, Throwable throwable) {
                                        Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();

                                    }
                                });

                            } else {
                                firstActivity.showNoInternetDialog(LiveStatus.this);
                            }



                    }
                    // This runs even before the response arrives, so the dropdown may first show
                    // the previous request's adapter until the new one is attached.
                    if (trainNoInput.enoughToFilter()) {
                        trainNoInput.showDropDown();
                        trainNoInput.bringToFront();
                    }

                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });


        scheduleButton.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), LiveStatusList.class);

                // Only text with something after a colon goes on, which in practice means a
                // picked suggestion. Any other non-empty text does nothing.
                if (trainNoInput.getText().toString().trim().equals("")) {
                    trainNoInput.setError("Enter Train number");

                } else if(trainNoInput.getText().toString().trim().split(":").length > 1)
                {

                    firstActivity = new Activity_First();

                    Activity_First.networkConnected = firstActivity.isNetworkConnected(LiveStatus.this);
                    if (Activity_First.networkConnected == false) {
                        firstActivity.showNoInternetDialog(LiveStatus.this);
                    } else {

                        // Index 1 is the number and index 0 the name, so "X Express:12345" sends
                        // trainno "12345" and trainname "X Express".
                        i.putExtra("trainno", trainNoInput.getText().toString().trim().split(":")[1]);
                        i.putExtra("trainname", trainNoInput.getText().toString().trim().split(":")[0]);

                        // Sends the static value set by the last updateDateLabel call, which is
                        // today's date unless the user picked another.
                        i.putExtra("pickdate", selectedDate);

                        startActivity(i);
                        // The interstitial is requested right after starting LiveStatusList, so it
                        // appears over the transition.
                        showInterstitial();






                    }
                }

            }
        });

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 999 is the one setDate passes to showDialog. Managed dialogs are cached per id, so
        // this builder normally runs once per activity and later calls reuse the same dialog and
        // bounds.
        switch (id) {
            case 999:
                // The picker opens on the date captured in onCreate, not on a date picked earlier.
                DatePickerDialog datep = new DatePickerDialog(this,
                        dateSetListener,
                        year, month, day);
                // allow picking from three days back up to the end of today
                minCalendar.add(Calendar.DATE, -3);
                // The upper bound is the stored day at 23:59, so if today is the 10th, the
                // selectable days are the 7th through the 10th.
                maxCalendar.set(Calendar.DAY_OF_MONTH, day);
                maxCalendar.set(Calendar.MONTH, month);
                maxCalendar.set(Calendar.YEAR, year);
                maxCalendar.set(Calendar.HOUR_OF_DAY, 23);
                maxCalendar.set(Calendar.MINUTE, 59);
                long mindate = minCalendar.getTime().getTime();
                long maxdate = maxCalendar.getTime().getTime();
                datep.getDatePicker().setMinDate(mindate);
                datep.getDatePicker().setMaxDate(maxdate);

                return datep;

        }

        return null;
    }

    /**
     * Takes a View so it can serve as a click handler; it opens the date picker through the
     * managed dialog id.
     */
    public void setDate(View view) {
        showDialog(999);
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // DatePicker months are 0-based like Calendar's, hence the plus one before formatting.
            updateDateLabel(year, month + 1, day);

        }
    };

    /**
     * Pads day and month to two digits: day 5 and month 3 become "05-03-" followed by the year.
     * Reading selectedDate back from the label keeps the shown and forwarded dates identical.
     */
    private void updateDateLabel(int year, int month, int day) {
        String paddedMonth, paddedDay;

        String strDay = String.valueOf(day);
        String strMonth = String.valueOf(month);
        String strYear = String.valueOf(year);

        if (day < 10) {
            paddedDay = "0" + strDay;
        } else {
            paddedDay = strDay;
        }
        if (month < 10) {
            paddedMonth = "0" + strMonth;
        } else {
            paddedMonth = strMonth;
        }
        liveDateView.setText(new StringBuilder().append(paddedDay + "-").append(paddedMonth + "-").append(strYear));
        selectedDate = liveDateView.getText().toString();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The ad_unit view is inflated into ad_container before the load, so populateNativeAd has a
     * target when the ad arrives. If loading fails, the AdMob app-install ad is tried in its own
     * placeholder instead.
     */
    private void loadNativeAd() {


        adContainer = (RelativeLayout) findViewById(R.id.ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);

        nativeAdUnit = (LinearLayout) inflater.inflate(R.layout.ad_unit, adContainer, false);
        adContainer.addView(nativeAdUnit);


        nativeAd = new NativeAd(this, "YOUR_FB_NATIVE_PLACEMENT_ID");


        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                try {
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

try {
    // The nat section is revealed only once an ad has loaded; a missing view is caught so
    // population still proceeds.
    nativeAdLayout = (RelativeLayout) findViewById(R.id.nat);

    nativeAdLayout.setVisibility(View.VISIBLE);
}catch (Exception e){
    e.printStackTrace();
}
                // Clears any earlier interaction registration before populateNativeAd registers
                // the unit again.
                nativeAd.unregisterView();


                populateNativeAd(nativeAd, nativeAdUnit, getApplicationContext());
                // The listener returns false for every event, so touches are never consumed and
                // clicks still reach the ad.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent me) {

                        int id = v.getId();
                        switch (me.getAction()) {
                            case MotionEvent.ACTION_DOWN:


                                switch (id) {

                                    default:
                                        break;

                                }
                                break;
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

        // MediaCacheFlag.ALL asks the SDK to cache the icon and media before onAdLoaded fires, so
        // population can use them at once.
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);

    }


    /**
     * Fills the unit's icon, title, media and call-to-action button from the ad, sizes the media
     * view, and registers the whole unit for clicks.
     */
    public void populateNativeAd(NativeAd nativeAd, View nativeAdView, Context mContext) {

        ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);

        Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setBackgroundResource(R.drawable.btn);
        RelativeLayout fmedia = (RelativeLayout) nativeAdView.findViewById(R.id.media);
        fmedia.setVisibility(View.VISIBLE);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);

        nativeAdTitle.setText(nativeAd.getAdTitle());
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);


        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int width = adCoverImage.getWidth();
        int height = adCoverImage.getHeight();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // Before layout the view's width is 0, so the screen width is used instead.
        int mediaWidth = nativeAdView.getWidth() > 0 ? nativeAdView.getWidth() : displayMetrics.widthPixels;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                mediaWidth,
                Math.min((int) (((double) mediaWidth / width) * height), displayMetrics.heightPixels / 3));
        nativeAdMedia.setLayoutParams(layoutParams);
        nativeAdMedia.setNativeAd(nativeAd);


        // The AdChoices view is created and attached only for the first ad this activity
        // populates; later calls keep that view.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(this, nativeAd);
            nativeAdMedia.addView(adChoicesView);
        }


        // Registering the whole unit makes every part of it clickable for the ad.
        nativeAd.registerViewForInteraction(nativeAdView);

    }

    /**
     * Binds headline, call to action and icon views, then shows either the video media view or the
     * first static image, hiding the other.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        final VideoController vc = nativeAppInstallAd.getVideoController();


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


        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((Button) adView.getCallToActionView()).setBackgroundResource(R.drawable.btn);
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());


        com.google.android.gms.ads.formats.MediaView mediaView = (com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);


        // With video the media view is used and the image hidden; without video the first image is
        // shown and the media view hidden.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);



            mainImageView.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
        }

        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Fallback for a failed Facebook native ad: builds an AdMob loader for app-install ads that
     * fills fl_adplaceholder once an ad arrives.
     */
    private void loadAppInstallAd() {

        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), "YOUR_ADMOB_NATIVE_UNIT_ID");
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);

                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);

                populateAppInstallAd(nativeAppInstallAd, adView);
                // Clearing the frame first means each loaded ad replaces the previous one rather
                // than stacking under it.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video in this ad starts muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();


        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);


        // A failed load only reaches this empty handler, so no further native ad is tried.
        com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


}
