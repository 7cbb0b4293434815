/*
 * Shows the live running status of one train as a list of stations, with interstitial and banner
 * ads around it. The data comes from the route API for a train number and journey date. onCreate
 * picks the journey date from static flags set by the launching screen or from the intent extras,
 * checks connectivity, and starts an asynchronous request whose body is stored in the response
 * field. StatusAdapter reads that field, so it is attached to the list only after a non-empty
 * route arrives; row 0 is a header and each later row is one route stop. The yes button opens the
 * train route screen for the same train and date, then tries an interstitial, Facebook first and
 * AdMob as fallback.
 */
package com.misavio.indianrailenquiry;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.misavio.indianrailenquiry.model.RouteInfo;
import com.misavio.indianrailenquiry.api.ApiClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveStatusList extends AppCompatActivity implements InterstitialAdListener {
    String trainNo;
    String todayDate;
    static ArrayList<HashMap<String, String>> statusRows;
    ListView listView;
    StatusAdapter adapter;
    Button yesButton;
    String formattedDate;
    String journeyDate;
    View listItemView;

    /**
     * Both are written by StatusAdapter.getView while rows are bound, not when the response
     * arrives, so they reflect only the rows drawn so far.
     */
    boolean hasNotRunStation = false;
    int lateStationIndex;

    /**
     * Null until a successful API call stores its body here; StatusAdapter dereferences it in
     * every call, so no adapter may be attached before then.
     */
    RouteInfo response;

    private int year;
    private int month;
    private int day;
    private Calendar calendar;

    /**
     * String parts of today's date, zero-padded by formatDate and joined into formattedDate.
     */
    String yearText, monthText, dayText;

    private com.google.android.gms.ads.InterstitialAd adMobInterstitialAd;
    private InterstitialAd facebookInterstitialAd;

    /**
     * Set by onAdLoaded and cleared by onError or after a show; showInterstitial uses it to choose
     * between Facebook and AdMob.
     */
    boolean facebookAdLoaded = false;
    AdView adView;


    /**
     * Formats the device's current date as a four-digit year, two-digit month and two-digit day
     * with no separators, in the default locale and time zone.
     */
    public static String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        return formatter.format(date);
    }

    private void loadFacebookInterstitial() {

        // The activity itself is the listener, so onAdLoaded and onError below toggle
        // facebookAdLoaded for this ad.
        facebookInterstitialAd = new InterstitialAd(getApplicationContext(), "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        facebookInterstitialAd.setAdListener(this);
        facebookInterstitialAd.loadAd();
    }

    /**
     * A shown Facebook interstitial is replaced by a new instance that starts loading at once, and
     * the flag stays false until that load reports success. If no Facebook ad is ready, the AdMob
     * ad is shown only if it has loaded; otherwise nothing appears.
     */
    public void showInterstitial() {
        if (facebookAdLoaded) {
            facebookInterstitialAd.show();
            facebookInterstitialAd = new InterstitialAd(getApplicationContext(), "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
            facebookAdLoaded = false;
            facebookInterstitialAd.setAdListener(this);
            facebookInterstitialAd.loadAd();
        } else {
            showAdMobInterstitial();
        }
    }
    public void showAdMobInterstitial() {

        if (adMobInterstitialAd.isLoaded()) {
            adMobInterstitialAd.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livestatuslist);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Live Status</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2196F3")));

        listView = (ListView) findViewById(R.id.list);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so one is added to get the calendar month number that
        // formatDate pads.
        formatDate(year, month + 1, day);

        try {
            loadFacebookInterstitial();
        } catch (Exception e) {
        }
        try {
            adMobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
            adMobInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitialAd.loadAd(adRequest);
        } catch (Exception e) {
        }
        // Reloading on close means the AdMob fallback is ready again for the next showInterstitial
        // call.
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

        //show facebook top banner
        try {
            // This local adView shadows the AdMob field of the same name, which is why the error
            // listener below writes LiveStatusList.this.adView.
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            RelativeLayout adLay = (RelativeLayout)findViewById(R.id.topmainlay);
            // The Facebook banner is added into the top layout at runtime. If it reports an error,
            // or setting it up throws, the AdMob banner declared in the layout is loaded instead.
            adLay.addView(adView);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    try {
                        LiveStatusList.this.adView =
                                (AdView) findViewById(R.id.adView);
                        AdRequest adRequest =
                                new AdRequest.Builder().build();
                        LiveStatusList.this.adView.loadAd(adRequest);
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
            // Request an ad
            adView.loadAd();
        }
        catch (Exception e){
            e.printStackTrace();
            try {
                adView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }

        // Activity_First is created here only for its connectivity check and no-internet dialog.
        // The result goes into the shared static networkConnected.
        final Activity_First af = new Activity_First();
        Activity_First.networkConnected = af.isNetworkConnected(LiveStatusList.this);
        if (!Activity_First.networkConnected)
            af.showNoInternetDialog(LiveStatusList.this);

        statusRows = new ArrayList<HashMap<String, String>>();
        yesButton = (Button) findViewById(R.id.yes);
        todayDate = getCurrentDate();


        adapter = new StatusAdapter();


        try {
            // Static flags from the possible caller screens are checked in a fixed order and the
            // first one that is true decides the date. Each is reset to false here, so a later
            // launch from another screen does not inherit it. If getExtras returns null, the
            // getString call throws and the catch leaves trainNo and journeyDate unset.
            Bundle extras = getIntent().getExtras();
            trainNo = extras.getString("trainno");
            if (LiveStatus.useLastJourneyDate) {
                journeyDate = LiveStatus.lastJourneyDate;
                LiveStatus.useLastJourneyDate = false;
            } else if (Cancelled_Trains.forceRefresh) {
                journeyDate = Cancelled_Trains.compactDate;
                Cancelled_Trains.forceRefresh =false;
            }  else if(SearchFragment.launchedFromSearch){
                    // Launches from search or availability use today's date in the day-month-year
                    // form built by formatDate.
                    journeyDate = formattedDate;
                    SearchFragment.launchedFromSearch =false;
            }else if (Avail_MainActivity.launchedFromAvailability) {
                journeyDate = formattedDate;
                Avail_MainActivity.launchedFromAvailability = false;

            } else
                journeyDate = extras.getString("pickdate");
            // A missing "pickdate" extra falls back to today's date.
            if (journeyDate == null) {
                journeyDate = formattedDate;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked again on every click, because it can change after
                // onCreate.
                Activity_First.networkConnected = af.isNetworkConnected(LiveStatusList.this);
                if (Activity_First.networkConnected) {
                    Intent i = new Intent(getApplicationContext(), TrainRouteMain.class);
                    i.putExtra("trainno", trainNo);
                    i.putExtra("pickdate", journeyDate);
                    startActivity(i);
                  // The interstitial is requested after startActivity, so it is shown over the
                  // route screen that was just launched.
                  showInterstitial();
                } else {
                    af.showNoInternetDialog(LiveStatusList.this);
                }
            }
        });

        Activity_First.networkConnected = af.isNetworkConnected(LiveStatusList.this);
        if (Activity_First.networkConnected) {
            // A non-empty route fills the list. An empty route shows the not-found dialog, which
            // closes this screen. A non-success HTTP code or a network failure shows a toast.
            ApiClient.getClient().getLiveStatus(trainNo, journeyDate, Splash.apiKey).enqueue(new Callback<RouteInfo>() {
                @Override
                public void onResponse(Call<RouteInfo> call, Response<RouteInfo> response) {
                    if (response.isSuccessful()) {
                        // The callback parameter shadows the field, so the field is named
                        // explicitly; the adapter reads the route from this field.
                        LiveStatusList.this.response = response.body();
                        if (LiveStatusList.this.response.getRoute().size() > 0) {

                            // A fresh adapter is attached only now, because getCount would
                            // dereference a null response if the list asked earlier.
                            listView.setAdapter(new StatusAdapter());
                        } else {
                            showNotFoundDialog();
                        }
                    } else {
                        response.code();
                        Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG)
                                .show();
                    }
                }

                @Override
                public void onFailure(Call<RouteInfo> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG)
                            .show();
                }
            });
        } else {
            af.showNoInternetDialog(LiveStatusList.this);
        }
    }

    /**
     * Only delegates to the default behaviour, which finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Pads day and month to two digits and joins them with hyphens, day first. For example, day 5
     * and month 3 become "05" and "03", followed by the unpadded year.
     */
    private void formatDate(int year, int month, int day) {
        dayText = String.valueOf(day);
        monthText = String.valueOf(month);
        yearText = String.valueOf(year);

        if (day < 10) {
            dayText = "0" + day; // now we have added zero in value
        }
        if (month < 10) {
            monthText = "0" + month;
        }
        formattedDate = dayText + "-" + monthText + "-" + yearText;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
// A failed Facebook load leaves the flag false, so showInterstitial falls through to AdMob.
facebookAdLoaded = false;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Marks the current Facebook interstitial as ready for the next showInterstitial call.
        facebookAdLoaded = true;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }


    //Listview adapter
    class StatusAdapter extends BaseAdapter {


        //get count of list items
        @Override
        public int getCount() {
            // One extra row for the header. A route of 12 stops gives 13 rows, where row 0 is the
            // header and row n shows route element n - 1.
            return response.getRoute().size() + 1;
        }

        //get ids of list items
        @Override
        public long getItemId(int pos) {
            // Rows are identified only by position, so the id and item are constants.
            return 0;
        }

        //get position of list items
        @Override
        public Object getItem(int pos) {
            return null;
        }

        //get list-item view
        @Override
        public View getView(int pos, View inView, ViewGroup par) {
            // Recycled row views keep their ViewHolder in the tag, and a new view is inflated only
            // when none is offered.
            listItemView = inView;
            ViewHolder holder;

            //check if the view exists
            if (listItemView == null) {
                LayoutInflater inflater = getLayoutInflater();
                //set view from custom layout file
                listItemView = inflater.inflate(
                        R.layout.livestatuslist_item, par, false);
                //initialize view holder object
                holder = new ViewHolder();
                //set tag for the holder
                listItemView.setTag(holder);
            } else {
                //retrieve holder
                holder = (ViewHolder) listItemView.getTag();
            }
            //get individual views
            holder.stationView = (TextView) listItemView
                    .findViewById(R.id.station);
            holder.scheduledView = (TextView) listItemView
                    .findViewById(R.id.arrival);
            holder.actualView = (TextView) listItemView
                    .findViewById(R.id.dep);
            holder.statusView = (TextView) listItemView
                    .findViewById(R.id.delay);
            holder.scheduleDateView = (TextView) listItemView
                    .findViewById(R.id.scdate);
            // first row is the header
            if (pos == 0) {

                holder.stationView.setText("Station");
                holder.scheduledView.setText("STA\nSTD");
                holder.actualView.setText("ETA\nETD");
                holder.statusView.setText("Status");
                holder.scheduleDateView.setText("Schedule Date");

                holder.stationView.setTextColor(Color.parseColor("#ff0000"));
                holder.scheduledView.setTextColor(Color.parseColor("#ff0000"));
                holder.actualView.setTextColor(Color.parseColor("#ff0000"));
                holder.statusView.setTextColor(Color.parseColor("#ff0000"));
                holder.scheduleDateView.setTextColor(Color.parseColor("#ff0000"));
            } else {
                holder.stationView.setText(response.getRoute().get(pos - 1).getStation().getName()); //set station name text view from array by  position
                // actualView gets actual arrival and departure, and scheduledView gets the
                // scheduled pair, each on two lines.
                holder.actualView.setText(response.getRoute().get(pos - 1).getActualArrival() + "\n" + response.getRoute().get(pos - 1).getActualDeparture());
                holder.scheduledView.setText(response.getRoute().get(pos - 1).getScheduledArrival() + "\n" + response.getRoute().get(pos - 1).getScheduledDeparture());
                holder.statusView.setText(response.getRoute().get(pos - 1).getLateMinutes().toString()); //set status based on position
                holder.scheduleDateView.setText(response.getRoute().get(pos - 1).getScheduledArrivalDate());
                // For a stop with hasArrived false, the row index is recorded. Rows bind lazily
                // and in scroll order, so lateStationIndex holds the last such row bound, not
                // necessarily the first stop that is still to come.
                if (response.getRoute().get(pos - 1).getHasArrived() == false) {
                    setLateIndex(pos);
                    hasNotRunStation = true;

                }
                // Stops already reached get one color and all others get red, applied to every
                // column of the row.
                if (response.getRoute().get(pos - 1).getHasArrived() == true) {

                    holder.stationView.setTextColor(Color.parseColor("#004000"));
                    holder.scheduledView.setTextColor(Color.parseColor("#004000"));
                    holder.actualView.setTextColor(Color.parseColor("#004000"));
                    holder.statusView.setTextColor(Color.parseColor("#004000"));
                    holder.scheduleDateView.setTextColor(Color.parseColor("#004000"));

                } else {

                    holder.stationView.setTextColor(Color.RED);
                    holder.scheduledView.setTextColor(Color.RED);
                    holder.actualView.setTextColor(Color.RED);
                    holder.scheduleDateView.setTextColor(Color.RED);
                    holder.statusView.setTextColor(Color.RED);
                }
            }
            //return the view
            return listItemView;
        }

        /**
         * Converts a list position back to a route index by removing the header offset, so
         * position 4 stores 3.
         */
        public void setLateIndex(int in) {
            lateStationIndex = in - 1;
        }

        /**
         * Holds the five column views of one row. They are looked up again on each bind and then
         * stored here.
         */
        class ViewHolder {
            TextView stationView;
            TextView scheduledView;
            TextView actualView;
            TextView statusView;
            TextView scheduleDateView;
        }


    }


    /**
     * Used when the API succeeds but returns an empty route. Pressing OK closes the dialog and
     * finishes this activity, returning to the previous screen.
     */
    public void showNotFoundDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_custom);
        dialog.setTitle("Not Found...");

        // set the custom dialog components - text and button
        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText("Add Valid Train Number/ Name");

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

}
