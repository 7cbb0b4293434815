/*
 * Shows the saved journeys from the pnrdetails table as a list, opens SavedPnrDetails for a tapped
 * row, and runs interstitial and banner ads around that. onCreate makes the database helper.
 * onCreateView loads the ads, opens the cursor and attaches SavedPnrAdapter, and
 * setUserVisibleHint swaps in a fresh cursor each time the tab becomes visible. The adapter and
 * the click listener both read the shared cursor field, so a new cursor always comes with a new
 * adapter. The Facebook interstitial is preferred: facebookAdLoaded, set by its callbacks, decides
 * whether showInterstitial uses it or falls back to AdMob.
 */
package com.misavio.indianrailenquiry;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

public class SavedPnrFragment extends Fragment implements InterstitialAdListener {
	ListView listView;
	PnrDatabaseHelper dbHelper;
	Cursor cursor;
	SavedPnrAdapter adapter;
	com.google.android.gms.ads.AdView adView;
	View rootView;
	private com.facebook.ads.InterstitialAd facebookInterstitial;
	private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

	/**
	 * Indexed by month - 1 in formatJourneyDate, so months 1 to 12 map to JAN to DEC.
	 */
	String[] monthNames = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL",
			"AUG", "SEP", "OCT", "NOV", "DEC" };
	/**
	 * Set true by onAdLoaded and false by onError or after a show, so showInterstitial only calls
	 * show on a Facebook ad that has finished loading.
	 */
	boolean facebookAdLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbHelper = new PnrDatabaseHelper(getActivity());
	}

	private void loadFacebookInterstitial() {
		facebookInterstitial = new com.facebook.ads.InterstitialAd(
				getActivity(), "FB_INTERSTITIAL_PLACEMENT_ID");
		facebookInterstitial.setAdListener(this);
		facebookInterstitial.loadAd();

	}

	/**
	 * A shown Facebook ad is replaced at once by a newly created and loading one. The flag is
	 * cleared before loadAd, so taps fall back to AdMob until onAdLoaded fires for the new ad.
	 */
	public void showInterstitial() {

		if (facebookAdLoaded) {
			facebookInterstitial.show();
			facebookInterstitial = new com.facebook.ads.InterstitialAd(
					getActivity(), "FB_INTERSTITIAL_PLACEMENT_ID");
			facebookAdLoaded = false;
			facebookInterstitial.setAdListener(this);
			facebookInterstitial.loadAd();
		}

		else {
			showAdMobInterstitial();
		}
	}

	public void showAdMobInterstitial() {
		// If the AdMob ad has not finished loading, nothing is shown on this tap.
		if (adMobInterstitial.isLoaded()) {
			adMobInterstitial.show();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before its view exists there is nothing to reload: onCreateView loads it.
		if (isVisibleToUser && listView != null) {
			// The old cursor is closed before it is replaced, and a new adapter is set because
			// SavedPnrAdapter reads the cursor field directly. This picks up PNRs saved on the
			// other tab since the view was built.
			cursor.close();
			cursor = dbHelper.getPnrDetails();
			adapter = new SavedPnrAdapter();
			listView.setAdapter(adapter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.saved_pnr,
				container, false);

		/************************************* Facebook interstitial ad *********************************************************/
		try {
			// Ad setup errors are swallowed so that a failed ad never stops the list from being
			// built.
			loadFacebookInterstitial();
		} catch (Exception e) {
		}

		/****************************** AdMob interstitial ad ****************************************/
		try {
			adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(
					getActivity());
			adMobInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			AdRequest adRequest = new AdRequest.Builder().build();
			adMobInterstitial.loadAd(adRequest);
		} catch (Exception e) {
		}
		// onAdClosed requests a fresh AdMob interstitial so that one may be ready for the next
		// tap.
		adMobInterstitial
				.setAdListener(new com.google.android.gms.ads.AdListener() {
					public void onAdLoaded() {
					}

					public void onAdClosed() {
						AdRequest adRequest = new AdRequest.Builder().build();
						adMobInterstitial.loadAd(adRequest);
					}
				});

		/***********************************************************************************************/

		/****** Facebook banner ad, AdMob banner as fallback ********/
		try {
			// The Facebook banner goes into topmainlay. If it reports an error, or setting it up
			// throws, the AdMob banner at R.id.adView is loaded instead.
			com.facebook.ads.AdView bannerView = new com.facebook.ads.AdView(
					getActivity(), "FB_BANNER_PLACEMENT_ID",
					com.facebook.ads.AdSize.BANNER_HEIGHT_50);
			RelativeLayout adContainer = (RelativeLayout) rootView
					.findViewById(R.id.topmainlay);
			adContainer.addView(bannerView);
			bannerView.setAdListener(new com.facebook.ads.AdListener() {
				@Override
				public void onError(Ad ad, AdError error) {
					try {
						adView = (com.google.android.gms.ads.AdView) rootView
								.findViewById(R.id.adView);
						AdRequest adRequest = new AdRequest.Builder().build();
						adView.loadAd(adRequest);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onAdClicked(Ad ad) {

				}

				@Override
				public void onAdLoaded(Ad ad) {

				}

				@Override
				public void onLoggingImpression(Ad ad) {

				}
			});
			bannerView.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				adView = (com.google.android.gms.ads.AdView) rootView
						.findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		/*********************************/

		cursor = dbHelper.getPnrDetails();

		listView = (ListView) rootView.findViewById(R.id.list);
		adapter = new SavedPnrAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CheckPnrFragment.pnrSaved = true;
				Intent intent = new Intent(getActivity(), SavedPnrDetails.class);
				// List position n is drawn from cursor row n, so moving the cursor to the tapped
				// position finds that row's data.
				cursor.moveToPosition(position);
				// Column 0 of pnrdetails is pnrno, which is the key SavedPnrDetails receives.
				intent.putExtra("pnrno", cursor.getString(0));
				startActivity(intent);
				showInterstitial();
			}
		});

		return rootView;
	}

	class SavedPnrAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes straight from the shared cursor, so it follows whichever cursor
			// the field holds now.
			return cursor.getCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = getActivity().getLayoutInflater().inflate(
					R.layout.saved_pnr_list, null);
			TextView tvdoj = (TextView) v.findViewById(R.id.doj);
			TextView tvtrain = (TextView) v.findViewById(R.id.trainname);
			TextView tvjourney = (TextView) v.findViewById(R.id.journey);
			TextView tvclass = (TextView) v.findViewById(R.id.class1);
			cursor.moveToPosition(position);
			// Columns are read by position in pnrdetails: 3 doj, 2 trainname, 6 boarding, 7
			// reservation, 9 class1.
			tvdoj.setText(formatJourneyDate(cursor.getString(3)));
			tvtrain.setText(cursor.getString(2));
			// boarding and reservation stations carry the station code in parentheses
			String from[] = cursor.getString(6).split("\\(");
			String to[] = cursor.getString(7).split("\\(");
			// Keeps the text between the first '(' and the next ')': "CITY (ABC)" splits into
			// "CITY " and "ABC)", then to "ABC". A value with no '(' throws
			// ArrayIndexOutOfBoundsException.
			String fromCode[] = from[1].split("\\)");
			String toCode[] = to[1].split("\\)");
			// For example, boarding code ABC and reservation code XYZ show as "ABC-XYZ".
			tvjourney.setText(fromCode[0] + "-" + toCode[0]);
			tvclass.setText(cursor.getString(9));
			return v;
		}
	}

	/*************************** Facebook interstitial ad methods **********************************************/
	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}

	@Override
	public void onError(Ad ad, AdError error) {
		// A failed load leaves no Facebook ad to show, so the following taps use the AdMob
		// interstitial.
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

	/******************************************************************************************************************************************/

	public String formatJourneyDate(String date) {
		// Splits doj on '-' and parses the first two fields as day and month. A non-numeric field
		// throws NumberFormatException, and a month outside 1 to 12 throws
		// ArrayIndexOutOfBoundsException.
		String newDate = " ";
		String dates[] = date.split("-");
		int day = Integer.parseInt(dates[0]);
		int month = Integer.parseInt(dates[1]);

		/**
		 * day is single digit and month is single digit
		 */
		if (day < 10 && month < 10) {
			// The result starts with a space and puts the month on a second line: day 5, month 3
			// gives " 05\nMAR".
			newDate = newDate + "0" + day + "\n" + monthNames[month - 1];
		}

		/**
		 * day is single digit
		 */
		else if (day < 10) {
			newDate = newDate + "0" + day + "\n" + monthNames[month - 1];
		}
		/**
		 * month is single digit
		 */
		else if (month < 10) {
			// The month's digit count does not change the output: day 14 with month 3 gives "
			// 14\nMAR", and day 14 with month 11 gives " 14\nNOV".
			newDate = newDate + day + "\n" + monthNames[month - 1];
		} else {
			newDate = newDate + day + "\n" + monthNames[month - 1];
		}
		return newDate;
	}
}
