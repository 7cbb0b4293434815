/*
 * Shows the fare table for one train between two stations and offers ways on to the train's route
 * and to seat availability. onCreate reads the journey details from the launching intent, cuts the
 * train number down to its number part, checks connectivity through an Activity_First helper and
 * calls fetchFare. fetchFare then fills the station labels, trainName and the list asynchronously.
 * The route button forwards only the train number; the availability button opens a class picker
 * whose OK button finishes this activity and forwards the journey extras plus the chosen class.
 * trainNumber, travelClass and trainName are fields shared by these paths, so each path reads
 * their latest values.
 */
package com.misavio.indianrailenquiry;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.misavio.indianrailenquiry.model.FareItem;
import com.misavio.indianrailenquiry.model.TrainFare;
import com.misavio.indianrailenquiry.api.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FareMain extends AppCompatActivity {
	ListView fareListView;
	ArrayList<HashMap<String, String>> fareItems;
	String fromStation, toStation, travelClass, quota, journeyDate,
			trainNumber, age,sourceCode,destCode,trainName;
	String unusedText=null;
	Button availButton, routeButton;
	ProgressDialog progressDialog;
	TextView fromStationText, toStationText;
	/**
	 * position arrives as the posi extra and is passed on unchanged; classPosition is the spinner
	 * index of the chosen class.
	 */
	int position,classPosition;
	Dialog seatDialog;
	Spinner classSpinner;
	AdView adView;
	/**
	 * A plain Activity_First instance used only for its isNetworkConnected and
	 * showNoInternetDialog helpers; each check also stores its result in the static
	 * Activity_First.networkConnected.
	 */
	Activity_First connectionHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faremain);

		connectionHelper=new Activity_First();
		// An early connectivity check that shows the helper's dialog when offline; each train
		// number branch below checks again before fetching.
		Activity_First.networkConnected=connectionHelper.isNetworkConnected(this);
		if(Activity_First.networkConnected){

		}else{
			connectionHelper.showNoInternetDialog(this);
		}
		// The same two-stage banner as the cancelled-trains screen: the com.facebook.ads banner
		// first, then the layout's Google AdView when that banner errors or cannot be created,
		// with every failure only logged.
		try{
			com.facebook.ads.AdView adview = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
			RelativeLayout totalLayout = (RelativeLayout)findViewById(R.id.topmainlay);
			totalLayout.addView(adview);
			adview.setAdListener(new AdListener() {
				@Override
				public void onError(Ad ad, AdError error) {

					try {
						adView = (AdView)findViewById(R.id.adView);
						AdRequest adRequest = new AdRequest.Builder()

								.build();
						adView.loadAd(adRequest);

					}
					catch (Exception e)
					{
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
			adview.loadAd();


		}
		catch (Exception e)
		{
			e.printStackTrace();
			try {
				adView = (AdView)findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder()

						.build();
				adView.loadAd(adRequest);

			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
		// getSupportActionBar can return null without an action bar; the empty catch then keeps
		// the defaults.
		try {
			getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Train Fare</font>"));
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2196F3")));
		} catch (Exception e) {
		}

		fareListView = (ListView) findViewById(R.id.list);
		availButton = (Button) findViewById(R.id.avail);
		routeButton = (Button) findViewById(R.id.troute);
		fareItems = new ArrayList<HashMap<String, String>>();

		// The extras are read without defaults, and trainNumber must be non-null, since its length
		// is read right away.
		Intent intent = getIntent();
		fromStation = intent.getStringExtra("from");
		toStation = intent.getStringExtra("to");
		travelClass = intent.getStringExtra("clas");
		quota = intent.getStringExtra("quota");
		journeyDate = intent.getStringExtra("date");
		trainNumber = intent.getStringExtra("trainnum");
		age = intent.getStringExtra("age");
		position=intent.getIntExtra("posi", 0);
		sourceCode=intent.getStringExtra("sr");
		destCode=intent.getStringExtra("ds");

		// Train numbers come in three shapes. Short values are used as they are. Values that start
		// with a letter ("NAME:NUMBER") take the digits after the last ':'. Other values keep their
		// first five characters.
		if(trainNumber.length()>6)
		{
			// Example: 'SOME EXPRESS:12345' gives the five characters just after the last ':',
			// which are '12345'. At least five characters must follow that ':' or substring
			// throws; with no ':' at all, lastIndexOf is -1 and the first five characters are
			// taken.
			if (Character.isLetter(trainNumber.charAt(0)))
			{
				// Train number is the five characters after the last ':'
				trainNumber=trainNumber.substring(trainNumber.lastIndexOf(':')+1, trainNumber.lastIndexOf(':')+6);

				Activity_First.networkConnected=connectionHelper.isNetworkConnected(this);
				if(Activity_First.networkConnected){
					fetchFare(trainNumber, fromStation, toStation, age, quota,
							journeyDate);
				}else{
					connectionHelper.showNoInternetDialog(this);
				}

			}
			else
			{
				// Example: '12345 SOME NAME' keeps '12345'.
				trainNumber=trainNumber.substring(0, Math.min(trainNumber.length(), 5));
				Activity_First.networkConnected=connectionHelper.isNetworkConnected(this);
				if(Activity_First.networkConnected){
					fetchFare(trainNumber, fromStation, toStation, age, quota,
							journeyDate);
				}else{
					connectionHelper.showNoInternetDialog(this);
				}
			}
		}

		else
		{
			// Values of length 6 or less skip the trimming and are sent unchanged.
			Activity_First.networkConnected=connectionHelper.isNetworkConnected(this);
			if(Activity_First.networkConnected){
				fetchFare(trainNumber, fromStation, toStation, age, quota,
						journeyDate);
			}else{
				connectionHelper.showNoInternetDialog(this);
			}
		}


		// Opens the class picker; moving on to seat availability happens only from its OK button.
		availButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showClassDialog();

			}
		});

		routeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Activity_First.networkConnected=connectionHelper.isNetworkConnected(FareMain.this);
				if(Activity_First.networkConnected){
					// Only the train number is forwarded here, with no pickdate extra, so the
					// route screen gets no journey date from this screen.
					Intent intent = new Intent(getApplicationContext(),
							TrainRouteMain.class);
					intent.putExtra("trainno", trainNumber);
					startActivity(intent);

				}else{
					connectionHelper.showNoInternetDialog(FareMain.this);
				}

			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	public void fetchFare(String trainNumber, String fromStation,
						  String toStation, String age, String quota, String jdate) {
		// This dialog is cancelable, so the user can back out while the request is pending; each
		// callback dismisses it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.show();
		progressDialog.setCancelable(true);

		// Sends the trimmed train number, the two station values, age, quota and journey date
		// along with Splash.apiKey; the call runs asynchronously.
		Call<TrainFare>call= ApiClient.getClient().getTrainFair(trainNumber,fromStation,toStation,age,quota,jdate,Splash.apiKey);
		call.enqueue(new Callback<TrainFare>() {
			@Override
			public void onResponse(Call<TrainFare> call, Response<TrainFare> response) {

				if (response.isSuccessful())
				{
					progressDialog.setCancelable(true);
					progressDialog.dismiss();
					TrainFare trainFare = response.body();

					fromStationText = (TextView)findViewById(R.id.frmrt);
					toStationText = (TextView)findViewById(R.id.toort);
					fromStationText.setText(trainFare.getTrain().getFromName());
					toStationText.setText(trainFare.getTrain().getToName());
					// trainName is set only here, so it stays null until a fare response succeeds;
					// it is later forwarded to SeatAvailabilityList.
					trainName = trainFare.getTrain().getName();
					List<FareItem>fares=trainFare.getFare();
					// The application context is enough here, since the adapter uses it only to
					// get the layout inflater.
					FareAdapter adapter=new FareAdapter(getApplicationContext(),fares);
					fareListView.setAdapter(adapter);
				}

				else
				{
					progressDialog.setCancelable(true);
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(),"error",Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Call<TrainFare> call,Throwable t) {

				progressDialog.setCancelable(true);
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(),"failure",Toast.LENGTH_LONG).show();
			}
		});

	}

	/**
	 * Adapter over the fare list from one response. getItem and getItemId return null and 0, and
	 * nothing in this class reads them.
	 */
	class FareAdapter extends BaseAdapter {

		Context context;
		List<FareItem> fares;

		public FareAdapter(Context context, List<FareItem> fares) {
			this.fares = fares;
			this.context = context;
		}

		@Override
		public int getCount() {
			return fares.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int pos, View convertview, ViewGroup parent) {

			// A new row is inflated on every call, so the passed convertview is not reused.
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = mInflater.inflate(R.layout.fareitem, null);

			TextView tvName = (TextView) v.findViewById(R.id.name);
			TextView tvCode = (TextView) v.findViewById(R.id.email);
			TextView tvFare = (TextView) v.findViewById(R.id.mobile);
			// The name is wrapped in parentheses after a leading space, so 'Sleeper' shows as '
			// (Sleeper)', beside the code placed in R.id.email.
			tvName.setText(" (" +fares.get(pos).getName() + ")");
			tvCode.setText(fares.get(pos).getCode());
			tvFare.setText(fares.get(pos).getFare());
			return v;
		}
	}

	void showClassDialog() {
		try {

			// The two arrays are parallel: the spinner shows classStringDisplay, and the same
			// index picks the code from classString, so index 1, 'Third AC', gives '3A'.
			final String[] classStringDisplay = { "Sleeper Class", "Third AC",
					"Second AC", "First AC", "AC chair Car", "Second Sitting",
					"First class", "AC 3 Tier Economy" };
			final String[] classString = { "SL", "3A", "2A", "1A", "CC", "2S",
					"FC", "3E" };
			seatDialog = new Dialog(this);
			// The title feature must be removed before setContentView, or the window throws.
			seatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			seatDialog.setContentView(R.layout.seatavail_dialouge);

			classSpinner = (Spinner) seatDialog
					.findViewById(R.id.clsspin_fare);

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.drop, classStringDisplay);
			adapter.setDropDownViewResource(R.layout.drop);
			classSpinner.setAdapter(adapter);

			classSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0,
												   View arg1, int arg2, long arg3) {
							// travelClass keeps the value from the launching intent until the
							// spinner reports a selection.
							travelClass = classString[arg2];
							classPosition=arg2;

						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});

			Button dialogButton = (Button) seatDialog
					.findViewById(R.id.dialogButtonOK);
			dialogButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					seatDialog.dismiss();
					Activity_First.networkConnected=connectionHelper.isNetworkConnected(FareMain.this);
					if(Activity_First.networkConnected){
						// finish() runs before startActivity, so this screen leaves the back stack
						// and Back from seat availability skips it; the intent is still started
						// from this callback.
						finish();
						Intent intent = new Intent(getApplicationContext(),
								SeatAvailabilityList.class);
						// Some keys differ from those read in onCreate: the trimmed number goes
						// out as 'trainNo' rather than 'trainnum', and 'cposi' is added.
						intent.putExtra("clas", travelClass);
						intent.putExtra("quota", quota);
						intent.putExtra("date", journeyDate);
						intent.putExtra("trainNo", trainNumber);
						intent.putExtra("tname", trainName);
						intent.putExtra("from", fromStation);
						intent.putExtra("to", toStation);
						intent.putExtra("sr", sourceCode);
						intent.putExtra("ds",destCode);
						intent.putExtra("cposi", classPosition);
						intent.putExtra("posi", position);
						startActivity(intent);
					}else{
						connectionHelper.showNoInternetDialog(FareMain.this);
					}


				}
			});

			Button bbk = (Button) seatDialog.findViewById(R.id.bbk);
			Button cce = (Button) seatDialog.findViewById(R.id.cce);
			// bbk and cce both just dismiss the dialog without changing any state.
			bbk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					seatDialog.dismiss();

				}
			});
			cce.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					seatDialog.dismiss();

				}
			});
			View.OnClickListener cancel = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					seatDialog.dismiss();
				}
			};

			// Any exception while building the dialog is swallowed, so a missing view leaves the
			// button doing nothing.
			seatDialog.show();
		} catch (Exception e) {
		}
	}











}
