/*
 * Lists past train-route lookups from the trainroute table, opens TrainRouteMain for a tapped
 * train, and lets a row be deleted after a confirmation dialog. It uses the same ad arrangement as
 * the saved-PNR list: a Facebook interstitial preferred over an AdMob one, and a Facebook banner
 * with an AdMob banner as fallback. The adapter, the click listener and the delete handler all
 * share the cursor field. Whenever the cursor is replaced, on becoming visible or after a delete,
 * the old one is closed and a new adapter is attached. Columns are read by name here, so their
 * order in the table does not matter.
 */
package com.misavio.indianrailenquiry;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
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
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

public class ScheduleHistoryFragment extends Fragment implements InterstitialAdListener {
	ListView listView;
	PnrDatabaseHelper dbHelper;
	Cursor cursor;
	com.google.android.gms.ads.AdView adView;
	View rootView;
	ScheduleHistoryAdapter adapter;
	private com.facebook.ads.InterstitialAd facebookInterstitial;
	private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
	/**
	 * Set true by onAdLoaded and false by onError or after a show; showInterstitial checks it to
	 * choose between the two interstitials.
	 */
	boolean facebookAdLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbHelper = new PnrDatabaseHelper(getActivity());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before its view exists there is nothing to reload: onCreateView loads it.
		if (isVisibleToUser && listView != null) {
			// Reloads whenever the tab becomes visible, so routes looked up elsewhere since the
			// view was built show up. The new adapter is needed because it reads the cursor field.
			cursor.close();
			cursor = dbHelper.getTrainRoutes();
			adapter = new ScheduleHistoryAdapter();
			listView.setAdapter(adapter);
		}
	}

	private void loadFacebookInterstitial() {
		facebookInterstitial = new com.facebook.ads.InterstitialAd(
				getActivity(), "FB_INTERSTITIAL_PLACEMENT_ID");
		facebookInterstitial.setAdListener(this);
		facebookInterstitial.loadAd();

	}

	/**
	 * A shown Facebook ad is replaced by a new one that starts loading, and the flag stays false
	 * until that ad's onAdLoaded fires.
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
		// Nothing is shown if the AdMob ad is not yet loaded.
		if (adMobInterstitial.isLoaded()) {
			adMobInterstitial.show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the saved_pnr layout, which supplies the list, topmainlay and adView ids used
		// below.
		rootView = inflater.inflate(R.layout.saved_pnr,
				container, false);

		/************************************* Facebook interstitial ad *********************************************************/
		try {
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
			// This local adView shadows the field of the same name. The error callback therefore
			// writes through ScheduleHistoryFragment.this.adView to reach the AdMob banner.
			com.facebook.ads.AdView adView = new com.facebook.ads.AdView(
					getActivity(), "FB_BANNER_PLACEMENT_ID",
					com.facebook.ads.AdSize.BANNER_HEIGHT_50);
			RelativeLayout adContainer = (RelativeLayout) rootView
					.findViewById(R.id.topmainlay);
			adContainer.addView(adView);
			adView.setAdListener(new com.facebook.ads.AdListener() {
				@Override
				public void onError(Ad ad, AdError error) {
					try {
						ScheduleHistoryFragment.this.adView = (com.google.android.gms.ads.AdView) rootView
								.findViewById(R.id.adView);
						AdRequest adRequest = new AdRequest.Builder().build();
						ScheduleHistoryFragment.this.adView.loadAd(adRequest);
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
			adView.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// Outside the try block the local banner is out of scope, so adView here is the
				// field that holds the AdMob banner.
				adView = (com.google.android.gms.ads.AdView) rootView
						.findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		/*********************************/

		cursor = dbHelper.getTrainRoutes();
		listView = (ListView) rootView.findViewById(R.id.list);
		adapter = new ScheduleHistoryAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(), TrainRouteMain.class);
				// The cursor is moved to the tapped position because the adapter draws list row n
				// from cursor row n.
				cursor.moveToPosition(position);
				intent.putExtra("trainno", cursor.getString(cursor
						.getColumnIndex("trainno")));
				startActivity(intent);
				showInterstitial();
			}
		});

		return rootView;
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

	class ScheduleHistoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = getActivity().getLayoutInflater().inflate(
					R.layout.schedule_history_list, null);
			ImageView img = (ImageView) v.findViewById(R.id.delete);
			TextView tvtrain = (TextView) v.findViewById(R.id.trainno);
			TextView tvfrom = (TextView) v.findViewById(R.id.from1);
			TextView tvto = (TextView) v.findViewById(R.id.to1);

			cursor.moveToPosition(position);
			// The row shows the train number and name separated by two spaces, with the source and
			// destination in their own fields.
			tvtrain.setText(cursor.getString(cursor
					.getColumnIndex("trainno"))
					+ "  "
					+ cursor.getString(cursor.getColumnIndex("trainname")));
			tvfrom.setText(cursor.getString(cursor.getColumnIndex("source")));
			tvto.setText(cursor.getString(cursor.getColumnIndex("destination")));

			// position is final so that the dialog callback, which runs later, can find this row
			// again in the shared cursor.
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					new AlertDialog.Builder(getActivity())
							.setTitle("Delete entry")
							.setMessage("Are you sure you want to delete this entry?")
							.setPositiveButton(android.R.string.yes,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Seeks again because drawing other rows may have
											// moved the shared cursor since the dialog opened.
											cursor.moveToPosition(position);
											// Deletes by the row's _id rather than by trainno, so
											// only this entry goes even if the same train appears
											// more than once.
											dbHelper.deleteTrainRoute(cursor.getInt(cursor.getColumnIndex("_id")));
											// The list is rebuilt from a fresh query: the old
											// cursor is closed, a new one is loaded, and a new
											// adapter is set on listView.
											cursor.close();
											cursor = dbHelper.getTrainRoutes();
											adapter = new ScheduleHistoryAdapter();
											listView.setAdapter(adapter);
											adapter.notifyDataSetChanged();
										}
									})
							.setNegativeButton(android.R.string.no, null).show();
				}
			});
			return v;
		}
	}
}
