/*
 * Lists the user's saved train searches from the local database, reopens a tapped search in
 * TrainListActivity, deletes a row after confirmation, and shows banner and interstitial ads.
 * onCreateView starts the ads, opens PnrDatabaseHelper, and stores the getSearchTrains query in
 * historyCursor, which HistoryAdapter reads by row position. Becoming the visible tab and
 * confirming a delete both close that cursor, query again and bind a new adapter. The Facebook
 * interstitial reports back through this fragment's own listener methods, which set
 * interstitialReady. showInterstitial reads that flag to choose Facebook or AdMob.
 */
package com.misavio.indianrailenquiry;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Registered as the listener of its own Facebook interstitial, so onAdLoaded and onError below are
 * the only places that change interstitialReady from the ad side.
 */
public class SearchHistoryFragment extends Fragment implements
        InterstitialAdListener {

    private InterstitialAd facebookInterstitial;

    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * Becomes true only in onAdLoaded. It is cleared by onError and after each Facebook
     * interstitial is shown, and it decides which network showInterstitial uses.
     */
    boolean interstitialReady = false;

    /**
     * Loading is asynchronous: loadAd returns at once and the outcome arrives later through
     * onAdLoaded or onError on this fragment. It is called once from onCreateView.
     */
    private void loadFacebookInterstitial() {

        // Instantiate an InterstitialAd object.
        facebookInterstitial = new InterstitialAd(getActivity(),
                "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");

        facebookInterstitial.setAdListener(this);

        // Load a new interstitial.
        facebookInterstitial.loadAd();


    }

    /**
     * Called after TrainListActivity is started from a tapped row. A shown Facebook ad is replaced
     * at once by a fresh object that starts loading, so the next tap never gets the ad that was
     * already used.
     */
    public void showInterstitial() {
        if (interstitialReady) {
            facebookInterstitial.show();

            // Load a new interstitial.
            facebookInterstitial = new InterstitialAd(getActivity(),
                    "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
            // Cleared before the new load starts, so the flag turns true again only when the new
            // ad's onAdLoaded fires. Until then, taps fall through to AdMob.
            interstitialReady = false;
            facebookInterstitial.setAdListener(this);
            facebookInterstitial.loadAd();


        } else {
            showAdMobInterstitial();
        }

    }

    /**
     * If the AdMob ad has not finished loading, the tap shows no interstitial at all. The
     * onAdClosed listener set in onCreateView starts the next load.
     */
    public void showAdMobInterstitial() {
        if (adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();

        }

    }

    ListView listView;
    PnrDatabaseHelper dbHelper;
    /**
     * Shared by the adapter, the delete handler and setUserVisibleHint. The field is reassigned on
     * every reload, so the adapter must always read the field rather than keep its own reference.
     */
    Cursor historyCursor;
    HistoryAdapter adapter;
    View rootView;
    AdView adView;

    /**
     * A second query used only inside onItemClick to read the tapped row. It is closed there right
     * after the values are copied out.
     */
    Cursor selectedCursor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This re-queries each time the tab becomes visible, so newly saved searches appear. A new
        // adapter is bound because the cursor object is replaced.
        // Before its view exists there is nothing to reload: onCreateView loads it.
        if (isVisibleToUser && listView != null) {
            historyCursor.close();
            historyCursor = dbHelper.getSearchTrains();
            adapter = new HistoryAdapter();
            listView.setAdapter(adapter);
        }
    }

    /**
     * Each ad setup runs in its own try, so a failing ad SDK cannot stop the list from being built
     * below. historyCursor must be assigned before setAdapter, because getCount reads it as soon
     * as the list lays out.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.serach_train_history_list, null);

        // Facebook interstitial
        try {
            loadFacebookInterstitial();
        } catch (Exception e) {

        }

        // AdMob interstitial, shown when the Facebook one is not ready
        try {
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(
                    getActivity());
            adMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");

            // Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Begin loading your interstitial.
            adMobInterstitial.loadAd(adRequest);
        } catch (Exception e) {

        }

        // After the user closes an AdMob interstitial, a new request starts, so a later
        // showAdMobInterstitial call can find a loaded ad.
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }


            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobInterstitial.loadAd(adRequest);
            }
        });
        // The Facebook banner is added to topmainlay. If it reports onError, or if creating it
        // throws, the AdMob banner in adView is loaded instead.
        try {
            com.facebook.ads.AdView facebookAdView = new com.facebook.ads.AdView(
                    getActivity(), "YOUR_FACEBOOK_BANNER_PLACEMENT_ID",
                    AdSize.BANNER_HEIGHT_50);

            RelativeLayout ll = (RelativeLayout) rootView
                    .findViewById(R.id.topmainlay);

            // Add the ad view to your activity layout
            ll.addView(facebookAdView);
            facebookAdView.setAdListener(new com.facebook.ads.AdListener() {

                @Override
                public void onError(Ad arg0, AdError arg1) {

                    try {
                        adView = (AdView) rootView
                                .findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAdLoaded(Ad arg0) {

                }

                @Override
                public void onAdClicked(Ad arg0) {

                }

                @Override
                public void onLoggingImpression(Ad arg0) {

                }
            });
            // Request an ad
            facebookAdView.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
            try {

                adView = (AdView) rootView.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // This helper stays in the field because the delete handler in HistoryAdapter uses it to
        // delete rows and to query again.
        dbHelper = new PnrDatabaseHelper(getActivity());

        historyCursor = dbHelper.getSearchTrains();

        listView = (ListView) rootView.findViewById(R.id.li);
        adapter = new HistoryAdapter();
        listView.setAdapter(adapter);


        // The list position maps straight to a cursor row, because getCount and getView use the
        // same getSearchTrains result. The extras pass station names as sr and ds, station codes
        // as from and to, and the saved date.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                // This runs getSearchTrains again and moves to the same position. The row read
                // here matches the tapped row only while that query's order and contents are the
                // same as when the list was bound.
                dbHelper = new PnrDatabaseHelper(getActivity());
                selectedCursor = dbHelper.getSearchTrains();
                selectedCursor.moveToPosition(position);

                String from = selectedCursor.getString(selectedCursor
                        .getColumnIndex("sourcecode"));
                String to = selectedCursor.getString(selectedCursor
                        .getColumnIndex("destcode"));

                String sourceName = selectedCursor.getString(selectedCursor
                        .getColumnIndex("source"));
                String destName = selectedCursor.getString(selectedCursor
                        .getColumnIndex("destination"));
                String date = selectedCursor.getString(selectedCursor
                        .getColumnIndex("curdate"));
                selectedCursor.close();
                dbHelper.close();

                Intent i = new Intent(getActivity(), TrainListActivity.class);
                i.putExtra("sr", sourceName);
                i.putExtra("ds", destName);
                i.putExtra("from", from);
                i.putExtra("to", to);
                i.putExtra("date", date);
                startActivity(i);
                // The interstitial is requested after startActivity, so it is shown over the newly
                // opened train list.
                showInterstitial();
            }

        });

        return rootView;

    }

    /**
     * The cursor is closed along with the view. A later onCreateView queries again and replaces
     * it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        historyCursor.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Backed entirely by the outer historyCursor, so each requery binds a new instance. getItem
     * and getItemId return null and 0, and both click handlers work from the position alone.
     */
    @SuppressLint("ViewHolder")
    public class HistoryAdapter extends BaseAdapter {

        LayoutInflater inflater;

        @Override
        public int getCount() {

            return historyCursor.getCount();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Inflates a new row on every call instead of reusing v, which is why the ViewHolder lint
         * warning is suppressed. It moves the shared cursor to position, so the cursor's current
         * row is whichever row was drawn last.
         */
        @Override
        public View getView(final int position, View v, ViewGroup parent) {

            inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            View vi = inflater.inflate(R.layout.serch_train_history_list_item,
                    null);

            TextView dt = (TextView) vi.findViewById(R.id.dt);
            TextView frmrtt = (TextView) vi.findViewById(R.id.frmrtt);
            TextView tort = (TextView) vi.findViewById(R.id.tort);
            ImageView dell = (ImageView) vi.findViewById(R.id.dell);

            historyCursor.moveToPosition(position);
            dt.setText(historyCursor.getString(historyCursor
                    .getColumnIndex("curdate")));
            frmrtt.setText(historyCursor.getString(historyCursor
                    .getColumnIndex("source")));
            tort
                    .setText(historyCursor.getString(historyCursor
                            .getColumnIndex("destination")));

            // The delete icon opens a confirmation dialog. Only the yes button deletes, and the no
            // button just closes the dialog.
            dell.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    new AlertDialog.Builder(getActivity())
                            .setTitle("Delete entry")
                            .setMessage(
                                    "Are you sure you want to delete this entry?")
                            .setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            // continue with delete

                                            // get the row in cursor
                                            historyCursor.moveToPosition(position);

                                            // delete it
                                            dbHelper.deleteSearchTrain(historyCursor
                                                    .getInt(historyCursor
                                                            .getColumnIndex("id")));

                                            // refresh
                                            historyCursor.close();
                                            // The old cursor is closed before the field is
                                            // replaced, and a new adapter is bound so the deleted
                                            // row disappears and the later rows shift up by one
                                            // position.
                                            historyCursor = dbHelper.getSearchTrains();

                                            adapter = new HistoryAdapter();
                                            listView.setAdapter(adapter);

                                            adapter.notifyDataSetChanged();
                                        }
                                    })
                            .setNegativeButton(android.R.string.no,
                                    null).show();
                }

            });

            return vi;
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad arg0) {


    }

    @Override
    public void onInterstitialDismissed(Ad arg0) {

    }

    /**
     * A failed load leaves the flag false, so each later tap falls back to AdMob.
     */
    @Override
    public void onError(Ad arg0, AdError arg1) {

        interstitialReady = false;


    }

    /**
     * The only place that enables the Facebook path in showInterstitial.
     */
    @Override
    public void onAdLoaded(Ad arg0) {

        interstitialReady = true;

    }

    @Override
    public void onAdClicked(Ad arg0) {


    }

    @Override
    public void onLoggingImpression(Ad arg0) {


    }


}
