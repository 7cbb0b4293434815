/*
 * Lists the seat-availability queries saved in the local database, reopens a tapped query in
 * SeatAvailabilityList with its stored values, and deletes an entry after a YES confirmation. It
 * also shows a Facebook banner, with AdMob as the fallback. onCreateView fills historyCursor from
 * getSeatAvailabilities, and SeatHistoryAdapter, the item click handler and the delete handler all
 * read that one cursor by position. reloadHistory closes the cursor, queries again and binds a new
 * adapter; it runs when the tab becomes visible and after each delete.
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
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SeatHistoryFragment extends Fragment {

    ListView listView;
    PnrDatabaseHelper dbHelper;
    Cursor historyCursor;
    SeatHistoryAdapter adapter;
    View rootView;
    AdView adView;
    /**
     * Set to the confirmed row's position just before the cursor is moved there for deletion.
     */
    int selectedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This reloads whenever the tab is shown, so queries saved from the availability tab
        // appear here. Before its view exists there is nothing to reload: onCreateView loads it.
        if (isVisibleToUser && listView != null) {
            reloadHistory();
        }
    }


    /**
     * The ad setup is wrapped in try, so an ad failure still lets the list be built. historyCursor
     * must be assigned before setAdapter, because getCount reads it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.serach_train_history_list, null);


        // Facebook banner, AdMob banner when it fails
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


        dbHelper = new PnrDatabaseHelper(getActivity());

        historyCursor = dbHelper.getSeatAvailabilities();

        listView = (ListView) rootView.findViewById(R.id.li);
        adapter = new SeatHistoryAdapter();
        listView.setAdapter(adapter);

        // Reads the tapped row directly from historyCursor and copies every value the next screen
        // needs into extras. No second query is made.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {


                // Required because getView leaves the shared cursor on whichever row it drew last,
                // not on the tapped row.
                historyCursor.moveToPosition(position);
                Intent i = new Intent(getActivity(),
                        SeatAvailabilityList.class);
                i.putExtra("from", historyCursor.getString(historyCursor
                        .getColumnIndex("sourcecode")));
                i.putExtra("to", historyCursor.getString(historyCursor
                        .getColumnIndex("destcode")));
                // classvalue and quoatavalue hold the codes; getView shows the positions stored
                // next to them.
                i.putExtra("clas", historyCursor.getString(historyCursor
                        .getColumnIndex("classvalue")));
                i.putExtra("quota", historyCursor.getString(historyCursor
                        .getColumnIndex("quoatavalue")));

                // Note the pairing: posi carries quotaposition and cposi carries classposition.
                i.putExtra("posi", historyCursor
                        .getInt(historyCursor
                                .getColumnIndex("quotaposition")));
                i.putExtra("cposi", historyCursor.getInt(historyCursor
                        .getColumnIndex("classposition")));
                i.putExtra("date", historyCursor.getString(historyCursor
                        .getColumnIndex("curdate")));

                i.putExtra("trainNo", historyCursor.getString(historyCursor
                        .getColumnIndex("trianno")));
                i.putExtra("tname", historyCursor.getString(historyCursor
                        .getColumnIndex("trianname")));

                i.putExtra("sr", historyCursor.getString(historyCursor
                        .getColumnIndex("source")));
                i.putExtra("ds", historyCursor.getString(historyCursor
                        .getColumnIndex("destination")));

                startActivity(i);
            }

        });

        return rootView;

    }

    /**
     * Requires that onCreateView has already set dbHelper, historyCursor and listView;
     * setUserVisibleHint guards this with its listView check. The old cursor is closed before the
     * field is replaced.
     */
    private void reloadHistory() {

        historyCursor.close();
        historyCursor = dbHelper.getSeatAvailabilities();
        adapter = new SeatHistoryAdapter();
        listView.setAdapter(adapter);


    }

    /**
     * Closes the cursor only when the fragment itself is destroyed. The null check covers a
     * fragment whose onCreateView never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (historyCursor != null) {
            historyCursor.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Counts rows and draws each one from the outer historyCursor. getItem and getItemId return
     * null and 0, so callers use only the position.
     */
    @SuppressLint("ViewHolder")
    public class SeatHistoryAdapter extends BaseAdapter {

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
         * A new row view is inflated on each call and v is ignored. Because the shared cursor is
         * moved here, any other code must move it again before reading from it.
         */
        @Override
        public View getView(final int position, View v, ViewGroup parent) {

            inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            View vi = inflater.inflate(
                    R.layout.seatavilabilityhistroylistitem, null);

            TextView trianname = (TextView) vi
                    .findViewById(R.id.trainname);
            TextView date = (TextView) vi.findViewById(R.id.date);
            TextView trainno = (TextView) vi.findViewById(R.id.trainno);
            TextView from = (TextView) vi.findViewById(R.id.from1);
            TextView to = (TextView) vi.findViewById(R.id.to1);
            TextView quota = (TextView) vi.findViewById(R.id.quota1);
            TextView classes = (TextView) vi.findViewById(R.id.class1);
            ImageView delete = (ImageView) vi.findViewById(R.id.delete);

            historyCursor.moveToPosition(position);

            // The stored class and quota positions are used as indexes into
            // SeatAvailabilityList.classNames and quotaNames. For example, a quotaposition of 2
            // shows quotaNames[2]. A value outside those arrays throws here.
            int selectedClassValue = historyCursor.getInt(historyCursor
                    .getColumnIndex("classposition"));
            int selectedQuotaValue = historyCursor.getInt(historyCursor
                    .getColumnIndex("quotaposition"));

            date.setText(historyCursor.getString(historyCursor
                    .getColumnIndex("curdate")));
            from.setText(historyCursor.getString(historyCursor
                    .getColumnIndex("source")));
            to.setText(historyCursor.getString(historyCursor
                    .getColumnIndex("destination")));
            quota.setText(SeatAvailabilityList.quotaNames[selectedQuotaValue]);
            classes.setText(SeatAvailabilityList.classNames[selectedClassValue]);

            // The train number and name share one line with two spaces between them, for example
            // "12345  Express".
            trainno.setText(historyCursor.getString(historyCursor
                    .getColumnIndex("trianno"))
                    + "  "
                    + historyCursor.getString(historyCursor
                    .getColumnIndex("trianname")));

            // The dialog is built inside try, and any exception is caught without a message. YES
            // deletes the row by its id column and reloads.
            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {

                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                getActivity());
                        builder.setTitle("Are you sure?");
                        builder.setMessage("Do you wan't to Delete permentely");

                        builder.setPositiveButton("YES",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        selectedPosition = position;

                                        try {
                                            historyCursor
                                                    .moveToPosition(selectedPosition);

                                            // delete it
                                            dbHelper.deleteSeatAvailability(historyCursor
                                                    .getInt(historyCursor
                                                            .getColumnIndex("id")));
                                            // Reloading rebinds the list so positions match the
                                            // table again after the removed row is gone. The toast
                                            // below runs after this try whether or not it
                                            // completed.
                                            reloadHistory();
                                        } catch (Exception e) {

                                        }

                                        Toast.makeText(getActivity(),
                                                "Deleted Successfully",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });

                        builder.setNegativeButton("NO",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        // Cancelling only closes the dialog; the cursor and list
                                        // stay as they were.
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();

                    } catch (Exception e) {

                    }

                }
            });

            return vi;
        }

    }
}
