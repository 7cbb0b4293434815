/*
 * Lists the trains running between two stations so the user can pick one and check seat
 * availability. onCreate reads the search from the intent extras and shows the station names. It
 * sets up a banner ad, then asks ApiClient for the train list using Splash.apiKey. When the reply
 * holds trains, TrainListAdapter draws each row straight from the shared trains field, including
 * which weekdays the train runs. Tapping a row opens SeatAvailabilityList with the same search
 * plus that train's number and name. Before the request and before each navigation, the code
 * refreshes the static flag Activity_First.networkConnected and shows a no-internet dialog when it
 * is false.
 */
package com.misavio.indianrailenquiry;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.misavio.indianrailenquiry.model.schedule.TrainSchedule;
import com.misavio.indianrailenquiry.model.schedule.RunDays;
import com.misavio.indianrailenquiry.model.schedule.ScheduleResponse;
import com.misavio.indianrailenquiry.api.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeatAvilTrainListActivity extends AppCompatActivity {

	ListView trainList;
	public ArrayList<HashMap<String, String>> trainMaps;
	public ArrayList<String> trainNames; 
	ArrayList<HashMap<String, String>> historyMaps;

	TextView fromStationView, toStationView;

	public String fromStation, toStation, journeyDate,quota ;
	String travelClass,trainNumber,passengerAge;
	/**
	 * Static, so every instance shares these names, and each onCreate overwrites them with the
	 * names from its own extras.
	 */
	static String sourceName, destinationName;
	/**
	 * Taken from the extras as "posi" and "cposi" and passed unchanged to SeatAvailabilityList
	 * when a row is tapped.
	 */
	int position,classPosition;

	Activity_First firstHelper;
	AdView bannerAdView;
	
	Dialog fareDialog;
	/**
	 * Null until the list request succeeds; every adapter method reads this list, so the adapter
	 * must not exist before it is set.
	 */
	List<TrainSchedule> trains;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_train_list);
		 firstHelper = new Activity_First();
		 // The result goes into the shared static flag Activity_First.networkConnected, so other
		 // screens that read it see this latest check.
		 Activity_First.networkConnected = firstHelper.isNetworkConnected(SeatAvilTrainListActivity.this);
		 // The dialog does not stop onCreate; the screen still builds, and the check is repeated
		 // just before the request.
		 if (Activity_First.networkConnected==false) {
		        firstHelper.showNoInternetDialog(SeatAvilTrainListActivity.this); 
		 }
		trainMaps = new ArrayList<HashMap<String, String>>();
		trainNames = new ArrayList<String>();
		historyMaps = new ArrayList<HashMap<String, String>>();
		fromStationView = (TextView) findViewById(R.id.frmrt);
		toStationView = (TextView) findViewById(R.id.toort);
		 getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Seat Availability</font>"));
		Drawable d = new ColorDrawable(Color.parseColor("#2196F3"));
		getSupportActionBar().setBackgroundDrawable(d);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		// The Facebook banner goes into topmainlay. If it reports an error, the Google AdView with
		// id adView loads instead. The catch below falls back to the same AdView when building the
		// Facebook banner throws.
		try{
			final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(SeatAvilTrainListActivity.this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
			RelativeLayout adContainer =(RelativeLayout) findViewById(R.id.topmainlay);
           adContainer.addView(adView);
			 adView.setAdListener(new AdListener() {
			
				@Override
				public void onError(Ad arg0, AdError adError) {
					try{
						 // Look up the AdView as a resource and load a request.
				         bannerAdView = (AdView) findViewById(R.id.adView);
				         AdRequest adRequest = new AdRequest.Builder()
						.build();

				// Start loading the ad.
				         bannerAdView.loadAd(adRequest);
						}catch(Exception e){
							e.printStackTrace();
						}
				}
				
				@Override
				public void onLoggingImpression(Ad arg0) {
					
				}
				
				@Override
				public void onAdLoaded(Ad arg0) {
					
				}
				
				@Override
				public void onAdClicked(Ad arg0) {
					
				}
			});
			adView.loadAd();
		}catch(Exception e){
			e.printStackTrace();
			try{
				 // Look up the AdView as a resource and load a request.
		         bannerAdView = (AdView) findViewById(R.id.adView);
		         AdRequest adRequest = new AdRequest.Builder()
				.build();

		// Start loading the ad.
		         bannerAdView.loadAd(adRequest);
				}catch(Exception ex){
			ex.printStackTrace();
		}
		}

		trainList = (ListView) findViewById(R.id.list);

		// Bundle.getString returns null and getInt returns 0 for a missing key, so a caller that
		// leaves out "posi" passes 0 onward.
		Bundle bundle = getIntent().getExtras();
		fromStation = bundle.getString("from");
		toStation = bundle.getString("to");
		journeyDate = bundle.getString("date");
		travelClass = bundle.getString("clas");
		quota = bundle.getString("quota");
		sourceName = bundle.getString("sr");
		destinationName = bundle.getString("ds");
		position = bundle.getInt("posi");
		classPosition = bundle.getInt("cposi");

	
		fromStationView.setText(sourceName);
		toStationView.setText(destinationName);
		
				// This second check gates the request itself: with no connection, nothing is sent
				// and the list stays empty.
				Activity_First.networkConnected = firstHelper.isNetworkConnected(SeatAvilTrainListActivity.this);
				if (Activity_First.networkConnected) {
			   // Retrofit runs these callbacks on the Android main thread, so they may touch the
			   // ListView directly.
			   ApiClient.getClient().train_list(fromStation, toStation,
						journeyDate,Splash.apiKey).enqueue(new Callback<ScheduleResponse>() {

							@Override
							public void onResponse(
									Call<ScheduleResponse> call,
									Response<ScheduleResponse> response) {

								// The adapter reads trains directly, so it is created only after
								// trains is assigned. An empty list shows the not-found dialog
								// instead, and its OK button closes this screen. An error status
								// has no body and only shows a toast.
								if (!response.isSuccessful()) {
									Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();
									return;
								}
								ScheduleResponse r = response.body();
								// When trains is assigned, a later adapter built on it sees the
								// new list without extra copying.
								trains = r.getTrains();
								if(trains.size()>0){
									
									trainAdapter = new TrainListAdapter(getApplicationContext());
									trainList.setAdapter(trainAdapter);
								}else{
									showNotFoundDialog();
								}
							}

							@Override
							public void onFailure(
									Call<ScheduleResponse> call,
									Throwable t) {
								// Covers transport or parsing failures; only a toast is shown and
								// the list stays empty with no dialog.
								Toast.makeText(getApplicationContext(), "failure", Toast.LENGTH_LONG).show();
							}
						});
			   
			   }else{
		        	firstHelper.showNoInternetDialog(SeatAvilTrainListActivity.this); 
		        }
		}

	private TrainListAdapter trainAdapter;

	/**
	 * Reads the outer trains list by position instead of keeping its own data. The row widget
	 * fields are reassigned on every getView, so they only ever point at the row bound last.
	 */
	public class TrainListAdapter extends BaseAdapter {

		TextView trainNoView, trainNameView, code1View, code2View, code3View,
				code4View, code5View, code6View, code7View;
		TextView srcDepartureView, destArrivalView;
		Button fareButton, closeButton;
          String[] quotaCodes = { "GN", "CK", "PT", "LD", "SS", "HP", "HO",
				"DF", "PH", "FT", "DP", "RE", "GNRS", "OS", "PQ", "RC(RAC)",
				"RS", "YU", "LB" };
		String[] travelClasses = {"SL","3A","2A","1A","CC","2S","FC","3E"};
		private String[] passengerTypes = { "Adult[11-59]", "Child[5-11]",
                "Senior Citizen[60 and above]", "Senior Citizen Female[58 and above]"};
		// Opens the fare screen for the selected train
		private OnClickListener fareClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Activity_First.networkConnected = firstHelper.isNetworkConnected(SeatAvilTrainListActivity.this);
				if (Activity_First.networkConnected) {
					Intent fareIntent = new Intent(getApplicationContext(), FareMain.class);
					fareIntent.putExtra("from", fromStation);
					fareIntent.putExtra("to", toStation);
					fareIntent.putExtra("sr", sourceName);
					fareIntent.putExtra("ds", destinationName);
					fareIntent.putExtra("quota", quota);
					fareIntent.putExtra("date", journeyDate);
					fareIntent.putExtra("trainnum", trainNumber);
					fareIntent.putExtra("age", passengerAge);
					startActivity(fareIntent);
				}else{
					firstHelper.showNoInternetDialog(SeatAvilTrainListActivity.this);
				}
				fareDialog.dismiss();
			}
		};
		private Context context;
		private LayoutInflater inflater;
		private ArrayList<HashMap<String, String>> itemList;

		public TrainListAdapter(Context context) {
			this.context = context;
			itemList = itemList;
		}

		@Override
		public int getCount() {
			// Safe to read here because the adapter is set only after trains holds at least one
			// train.
			return trains.size();
		}

		@Override
		public Object getItem(int index) {
			return trains.get(index);
		}

		@Override
		public long getItemId(int index) {
			// The row id is just the position; the list has no stable ids.
			return index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The inflater is fetched once and reused for every row built afterwards.
			if (inflater == null)
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A recycled row keeps the backgrounds it had before, which is why the weekday loop
			// below sets a circle drawable for each day on every call.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.search_train_list_item,
						null);

			trainNameView = (TextView) convertView.findViewById(R.id.trainname);
			trainNoView = (TextView) convertView.findViewById(R.id.trainno);
			srcDepartureView = (TextView) convertView.findViewById(R.id.arvsrc);
			destArrivalView = (TextView) convertView.findViewById(R.id.deppt);
			fareButton = (Button) convertView.findViewById(R.id.fair);
			closeButton = (Button) convertView
					.findViewById(R.id.btn_close_popup);
			code1View = (TextView) convertView.findViewById(R.id.code1);
			code2View = (TextView) convertView.findViewById(R.id.code2);
			code3View = (TextView) convertView.findViewById(R.id.code3);
			code4View = (TextView) convertView.findViewById(R.id.code4);
			code5View = (TextView) convertView.findViewById(R.id.code5);
			code6View = (TextView) convertView.findViewById(R.id.code6);
			code7View = (TextView) convertView.findViewById(R.id.code7);

			trainNameView.setText(trains.get(position).getName());
			trainNoView.setText(trains.get(position).getNumber());
			srcDepartureView.setText(trains.get(position).getSrcDepartureTime());
			destArrivalView.setText(trains.get(position).getDestArrivalTime());
			List<RunDays> days = trains.get(position).getDays();
			
			// On this screen the fare button only shows a notice; it starts no other screen.
			fareButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(getApplicationContext(),  "Currently this feature is not available,Please try later..", Toast.LENGTH_SHORT).show();
				}
			});
		
			// The ListView has one item listener, so each getView call replaces the one before.
			// Each version reads trains by the tapped position, so whichever one is set last
			// behaves the same.
			trainList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
					       int position, long id) {
					
					// This position is the tapped row, shadowing the getView parameter of the same
					// name.
					String trainNo = trains.get(position).getNumber();
					String trainName = trains.get(position).getName();
					Activity_First.networkConnected = firstHelper.isNetworkConnected(SeatAvilTrainListActivity.this);
					if (Activity_First.networkConnected) {
					Intent avilIntent = new Intent(
							getApplicationContext(),
							SeatAvailabilityList.class);
					avilIntent.putExtra("sr", sourceName);
					avilIntent.putExtra("ds", destinationName);
					avilIntent.putExtra("from", fromStation);
					avilIntent.putExtra("to", toStation);
					avilIntent.putExtra("clas", travelClass);
					avilIntent.putExtra("quota", quota);
					// Qualified with the activity so it passes the "posi" value received from the
					// extras, not the tapped row index.
					avilIntent.putExtra("posi", SeatAvilTrainListActivity.this.position);
					avilIntent.putExtra("cposi", classPosition);
					avilIntent.putExtra("date", journeyDate);
					avilIntent.putExtra("trainNo", trainNo);
					avilIntent.putExtra("tname", trainName);
					startActivity(avilIntent);
					}else{
			        	firstHelper.showNoInternetDialog(SeatAvilTrainListActivity.this); 
			        }
					
				}

		     });

			// Days are listed from Monday; the code1 circle is Sunday
			for (int i = 0; i < days.size(); i++) {
				// The match is exact and case-sensitive: only "Y" gives the filled circle, and any
				// other value gives the cement circle. Index i maps to the view code(i+2) for i
				// from 0 to 5. For example, days[0] "Y" fills code2, and days[6] "N" greys code1.
				if (days.get(i).getRuns().equals("Y")) {
					if (i == 0) {
						code2View.setBackgroundResource(R.drawable.simple_circle);
					}
					if (i == 1) {
						code3View.setBackgroundResource(R.drawable.simple_circle);
					}
					if (i == 2) {
						code4View.setBackgroundResource(R.drawable.simple_circle);
					}
					if (i == 3) {
						code5View.setBackgroundResource(R.drawable.simple_circle);
					}
					if (i == 4) {
						code6View.setBackgroundResource(R.drawable.simple_circle);
					}
					if (i == 5) {
						code7View.setBackgroundResource(R.drawable.simple_circle);
					}
					if (i == 6) {
						code1View.setBackgroundResource(R.drawable.simple_circle);
					}
				} else {
					if (i == 0) {
						code2View.setBackgroundResource(R.drawable.simple_circle_cement);
					}
					if (i == 1) {
						code3View.setBackgroundResource(R.drawable.simple_circle_cement);
					}
					if (i == 2) {
						code4View.setBackgroundResource(R.drawable.simple_circle_cement);
					}
					if (i == 3) {
						code5View.setBackgroundResource(R.drawable.simple_circle_cement);
					}
					if (i == 4) {
						code6View.setBackgroundResource(R.drawable.simple_circle_cement);
					}
					if (i == 5) {
						code7View.setBackgroundResource(R.drawable.simple_circle_cement);
					}
					if (i == 6) {
						code1View.setBackgroundResource(R.drawable.simple_circle_cement);
					}

				}
			}

			return convertView;
		}

		}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Used when the reply holds zero trains. Its OK button dismisses the dialog and then finishes
	 * this screen, so the user returns to the screen that started the search.
	 */
	void showNotFoundDialog() {

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_custom);
		dialog.setTitle("Not Found...");

		// set the custom dialog components - text and button
		TextView text = (TextView) dialog.findViewById(R.id.text);
		text.setTextSize(20);
		text.setText("No trains found between two stations");


		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		// if button is clicked, close the custom dialog and this screen
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			
			}
		});

		dialog.show();
	}

}
