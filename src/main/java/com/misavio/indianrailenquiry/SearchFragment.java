/*
 * Drives the train search page: typing three or four characters into the train field fetches
 * matching trains through the Retrofit TrainApi and lists them as "name:number" suggestions, and
 * the search button pulls the number out of the chosen text and opens TrainRouteMain with it.
 * Suggestions flow from onTextChanged, which resets trainNames and trainCodes, to
 * fetchTrainSuggestions, whose callback fills those lists and suggestionItems and rebuilds the
 * dropdown adapter. Alongside, the fragment loads ads: a Facebook interstitial with an AdMob
 * interstitial as fallback, shown after each search, and a Facebook native ad that falls back to
 * an AdMob app-install ad when it fails to load.
 */
package com.misavio.indianrailenquiry;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.misavio.indianrailenquiry.api.TrainApi;
import com.misavio.indianrailenquiry.api.ApiClient;
import com.misavio.indianrailenquiry.model.suggest.TrainSuggestion;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is itself the Facebook interstitial listener; its onAdLoaded and onError callbacks
 * at the end keep interstitialLoaded in step with the current interstitial.
 */
public class SearchFragment extends Fragment implements InterstitialAdListener {

    private RelativeLayout adContainer;
    private LinearLayout adUnitView;
    private NativeAd nativeAd;
    private AdChoicesView adChoicesView;
    private InterstitialAd facebookInterstitial;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Replaced with a new adapter on every suggestion response rather than updated in place.
     */
    public ArrayAdapter<String> suggestionAdapter;
    /**
     * Parallel to trainCodes: entry p of each comes from the same train in one response. Both are
     * swapped for new empty lists on each qualifying keystroke, before the fetch that fills them.
     */
    List<String> trainNames;
    List<String> trainCodes;
    AutoCompleteTextView trainNumberInput;
    Button searchButton;
    Context context;
    Button dateButton;
    TextView liveDateText;
    ProgressDialog progressDialog;
    TrainSuggestion suggestResponse;
    TrainApi trainApi;
    /**
     * Holds the "name:number" strings shown in the dropdown; created once in onCreateView and
     * cleared only when a response succeeds.
     */
    ArrayList<String> suggestionItems;
    View rootView;
    RelativeLayout nativeAdLayout;
    /**
     * Static, so it is one value for the whole class rather than per fragment; set to true just
     * before the route screen is started.
     */
    public static boolean launchedFromSearch = false;
    boolean interstitialLoaded = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Registering this fragment as listener is what lets onAdLoaded and onError flip
     * interstitialLoaded for this ad object.
     */
    private void loadFacebookInterstitial() {
        facebookInterstitial = new InterstitialAd(getActivity(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        facebookInterstitial.setAdListener(this);
        facebookInterstitial.loadAd();
    }


    public void showInterstitial() {
        // interstitialLoaded is set by this fragment's onAdLoaded and onError callbacks, and cleared
        // here for the ad loaded after a show. When it is false, the AdMob interstitial is tried
        // instead.
        if (interstitialLoaded) {
            facebookInterstitial.show();
            // The ad just shown is replaced by a new one that starts loading at once, so a later
            // search can show it once onAdLoaded sets the flag again.
            facebookInterstitial = new InterstitialAd(getActivity(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
            interstitialLoaded = false;
            facebookInterstitial.setAdListener(this);
            facebookInterstitial.loadAd();
        } else {
            showAdmobInterstitial();
        }
    }

    public void showAdmobInterstitial() {
        // When the AdMob ad has not finished loading, nothing is shown for this search.
        if (admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.trainroute, container, false);
        // The Activity_First instance is used only for its isNetworkConnected and
        // showNoInternetDialog helpers, each handed the real host activity.
        final Activity_First firstActivity = new Activity_First();
        context = getActivity();

        // A failure while setting up the Facebook interstitial is swallowed so the view is still
        // built; showInterstitial then falls back to AdMob because the flag stays false.
        try {
            loadFacebookInterstitial();
        } catch (Exception e) {

        }

        try {
            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(getActivity());
            admobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            admobInterstitial.loadAd(adRequest);
        } catch (Exception e) {

        }

        admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            // Reloading on close keeps an AdMob interstitial ready for the next fallback.
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                admobInterstitial.loadAd(adRequest);
            }
        });

        MobileAds.initialize(getActivity(), "YOUR_ADMOB_APP_ID");
        trainApi = ApiClient.getClient();


        loadNativeAd();

        // The result goes into a static field of Activity_First; it is re-checked before every
        // fetch and every search.
        Activity_First.networkConnected = firstActivity.isNetworkConnected(getActivity());
        if (!Activity_First.networkConnected) {
            firstActivity.showNoInternetDialog(getActivity());
        }

        searchButton = (Button) rootView.findViewById(R.id.sch);
        liveDateText = (TextView) rootView.findViewById(R.id.livedate);
        dateButton = (Button) rootView.findViewById(R.id.pdate);
        // The date label and date button exist in the shared layout but are hidden on this page.
        liveDateText.setVisibility(View.GONE);
        dateButton.setVisibility(View.GONE);

        suggestionItems = new ArrayList<>();

        trainNumberInput = (AutoCompleteTextView) rootView.findViewById(R.id.trainno);
        // Three characters are needed before the dropdown filters, the same lower bound used by
        // onTextChanged.
        trainNumberInput.setThreshold(3);
        trainNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only lengths 3 and 4 trigger a fetch: typing "123" then "1234" sends two
                // requests, while "12345" and longer send none and keep the last suggestions.
                if (trainNumberInput.getText().length() >= 3 && trainNumberInput.getText().length() < 5) {
                    Activity_First.networkConnected = firstActivity.isNetworkConnected(getActivity());

                    if (Activity_First.networkConnected) {
                        // Fresh lists must exist before the fetch because its callback appends to
                        // them.
                        trainNames = new ArrayList<String>();
                        trainCodes = new ArrayList<String>();
                        fetchTrainSuggestions();

                    } else {
                        firstActivity.showNoInternetDialog(getActivity());
                    }

                    // Shows the dropdown right away with whatever adapter is already set; the
                    // callback shows it again once new suggestions arrive.
                    if (trainNumberInput.enoughToFilter()) {
                        trainNumberInput.showDropDown();
                        trainNumberInput.bringToFront();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_First.networkConnected = firstActivity.isNetworkConnected(getActivity());
                if (Activity_First.networkConnected) {

                    String tnoname = trainNumberInput.getText().toString().trim();
                    Intent intent = new Intent(getActivity(), TrainRouteMain.class);
                    // Blank input only flags the field; no screen is started and no ad is shown.
                    if (tnoname.equals("")) {

                        trainNumberInput.setError("Enter Train number");
                    } else {
                        // suggestions read "name:number"; the number starts where a digit follows a non-digit
                        String[] parts = tnoname.split("(?<=\\D)(?=\\d)");
                        // For "Rajdhani Exp:12301" the split gives ["Rajdhani Exp:", "12301"], so
                        // tno is "12301". A bare "12301" has no boundary, so the whole text is
                        // used. The last part is taken, so a name containing digits ("Exp 2:12301")
                        // still yields the number.
                        String tno = parts.length > 1 ? parts[parts.length - 1] : tnoname;
                        intent.putExtra("trainno", tno);
                        // The full typed or chosen text, e.g. "Rajdhani Exp:12301", goes along as
                        // the name, while only the extracted number goes as "trainno".
                        intent.putExtra("trainname", tnoname);
                        // Set before startActivity so the flag is already true when the route
                        // screen starts.
                        launchedFromSearch = true;

                        startActivity(intent);

                        // The interstitial is requested after the route screen is launched, once
                        // per search.
                        showInterstitial();
                    }
                } else {
                    firstActivity.showNoInternetDialog(getActivity());
                }
            }
        });
        return rootView;
    }

    /**
     * Inflates the ad_unit layout into ad_container and starts loading a Facebook native ad. If
     * that load fails, the AdMob native loader is tried; if it succeeds, the hidden "nat" layout
     * is made visible and the ad is bound into adUnitView.
     */
    private void loadNativeAd() {
        adContainer = (RelativeLayout) rootView.findViewById(R.id.ad_container);
        adUnitView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.ad_unit, adContainer, false);
        adContainer.addView(adUnitView);
        nativeAd = new NativeAd(getActivity(), "YOUR_FB_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                try {
                    loadAdmobNativeAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad object other than the current nativeAd.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                try {
                    nativeAdLayout = (RelativeLayout) rootView.findViewById(R.id.nat);
                    nativeAdLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clears any earlier binding before populateFacebookNativeAd registers adUnitView
                // again.
                nativeAd.unregisterView();
                populateFacebookNativeAd(nativeAd, adUnitView, getActivity());
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            switch (v.getId()) {
                                default:
                                    break;
                            }
                        }
                        // Returning false leaves the touch unconsumed, so the ad's own click
                        // handling still gets it.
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
        // MediaCacheFlag.ALL asks the SDK to prefetch the ad's media along with its text.
        nativeAd.loadAd(com.facebook.ads.NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Fills the title, icon and call-to-action, then sizes the MediaView to the cover image's
     * aspect ratio at full width, capped at a third of the screen height.
     */
    public void populateFacebookNativeAd(NativeAd ad, View adView, Context mContext) {
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setBackgroundResource(R.drawable.btn);
        RelativeLayout mediaRel = (RelativeLayout) adView.findViewById(R.id.media);
        mediaRel.setVisibility(View.VISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(ad.getAdTitle());
        com.facebook.ads.NativeAd.downloadAndDisplayImage(ad.getAdIcon(), nativeAdIcon);
        com.facebook.ads.NativeAd.Image adCoverImage = ad.getAdCoverImage();
        int imageWidth = adCoverImage.getWidth();
        int imageHeight = adCoverImage.getHeight();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // Before layout the view width is 0, so the screen width is used instead.
        int width = adView.getWidth() > 0 ? adView.getWidth() : displayMetrics.widthPixels;
        // Example: width 1080 and a 1200x628 cover give 1080 / 1200 * 628 = 565.2, cast to 565; on
        // a 1920-pixel-high screen the cap is 640, so 565 stays.
        int height = (int) ((double) width / (double) imageWidth * (double) imageHeight);
        int maxHeight = displayMetrics.heightPixels / 3;
        height = Math.min(height, maxHeight);
        LinearLayout.LayoutParams mediaViewParams = new LinearLayout.LayoutParams(width, height);
        nativeAdMedia.setLayoutParams(mediaViewParams);
        nativeAdMedia.setNativeAd(ad);
        // The AdChoicesView is created and added only on the first call; later calls keep that
        // first view.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(getActivity(), ad);
            ((ViewGroup) nativeAdMedia).addView(adChoicesView);
        }
        // Registration makes the whole adView clickable for this ad.
        ad.registerViewForInteraction(adView);
    }

    /**
     * Shows a cancelable progress dialog and sends the current field text with Splash.apiKey as an
     * asynchronous request. The callback fills trainCodes, trainNames and suggestionItems, so the
     * caller must have set up the first two beforehand.
     */
    public void fetchTrainSuggestions() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        progressDialog.setCancelable(true);

        retrofit2.Call<TrainSuggestion> call = trainApi.getTrainSuggest(trainNumberInput.getText().toString(), Splash.apiKey);
        call.enqueue(new Callback<TrainSuggestion>() {
            @Override
            public void onResponse(retrofit2.Call<TrainSuggestion> call, Response<TrainSuggestion> response) {
                // The screen was left while the request was out: its list and dialog are gone.
                if (getActivity() == null) {
                    return;
                }
                // Under Retrofit, body() is null for unsuccessful responses; it is only
                // dereferenced in the success branch.
                suggestResponse = response.body();
                if (response.isSuccessful()) {
                    progressDialog.setCancelable(true);
                    progressDialog.dismiss();
                    suggestResponse.getTrains();
                    // Clearing drops suggestions from the previous prefix so they do not pile up
                    // across requests.
                    suggestionItems.clear();
                    for (int p = 0; p <= suggestResponse.getTrains().size() - 1; p++) {
                        String trainName = suggestResponse.getTrains().get(p).getName();
                        String trainCode = suggestResponse.getTrains().get(p).getNumber();
                        trainCodes.add(trainCode);
                        trainNames.add(trainName);
                        // The "name:number" form is what the search button later splits to recover
                        // the number.
                        suggestionItems.add(trainName + ":" + trainCode);
                    }
                } else {
                    progressDialog.setCancelable(true);
                    progressDialog.dismiss();
                }
                // Runs on failure too; since suggestionItems is cleared only on success, a failed
                // response re-shows the previous suggestions.
                suggestionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.my_custom_dropdown, suggestionItems);
                suggestionAdapter.notifyDataSetChanged();
                trainNumberInput.setTextColor(Color.BLACK);
                trainNumberInput.setAdapter(suggestionAdapter);
                trainNumberInput.showDropDown();

            }

            @Override
            public void onFailure(retrofit2.Call<TrainSuggestion> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // On a network failure the dialog is closed and the dropdown is left untouched.
                progressDialog.setCancelable(true);
                progressDialog.dismiss();

            }
        });

    }

    /**
     * Binds headline, call-to-action and icon, then shows either the video MediaView or the first
     * static image, hiding the other.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd,
                                      NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();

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
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            // Only the first image of the ad is displayed.
            mainImageView.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
        }
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Builds a loader for AdMob app-install ads only, with video starting muted. A loaded ad is
     * inflated from ad_app_install, filled by populateAppInstallAd and placed in fl_adplaceholder;
     * load failures are ignored.
     */
    private void loadAdmobNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), "YOUR_ADMOB_NATIVE_UNIT_ID");
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {

                FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getActivity().getLayoutInflater().inflate(R.layout.ad_app_install, null);

                populateAppInstallAd(appInstallAd, adView);

                // Emptying the placeholder first keeps at most one ad inside it.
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

        AdLoader adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

        // A failed Facebook load leaves showInterstitial on the AdMob path.
        interstitialLoaded = false;
    }

    @Override
    public void onAdLoaded(Ad ad) {

        // From here until the next show, showInterstitial shows the Facebook ad.
        interstitialLoaded = true;

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }


}
