/*
 * Shows seat availability for one train, class, quota and date, fetched with a Retrofit call and
 * listed by an inner adapter. onCreate reads the search from the launching intent and wires the
 * class and quota spinners, the date-step buttons, a fare popup and a route button, then makes the
 * first request. The fields journeyDate, travelClass and quotaCode hold the current query between
 * listeners. Each date step, and each spinner change after the first successful load, calls
 * loadSeatAvailability again with those fields. Successful loads are also written to a history
 * database, and banner and interstitial ads are loaded alongside.
 */
package com.misavio.indianrailenquiry;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.google.android.gms.ads.InterstitialAd;
import com.misavio.indianrailenquiry.api.TrainApi;
import com.misavio.indianrailenquiry.model.availability.Availability;
import com.misavio.indianrailenquiry.model.availability.AvailabilityEntry;
import com.misavio.indianrailenquiry.api.ApiClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeatAvailabilityList extends Activity
{

	/**
	 * Used only for its network check and no-internet dialog; networkConnected is a static flag on
	 * Activity_First, refreshed before most requests here.
	 */
	Activity_First activityFirst;

	Spinner quotaSpinner;

	/**
	 * Display names for the quota spinner; entry i must match quotaCodes[i], because
	 * onItemSelected maps positions across the two arrays.
	 */
	static String[] quotaNames = {"General","Tatkal","Premium Tatkal","Ladies","Senior Citizen",
	"Physically Handicapped","High official","Defence","Parliament house","Foreign Tourist","Duty Pass","Railway Employee Staff",
			"General Quota Road Side","Out Station","Pooled Quota","RAC","Road Side","Yuva","Lower Berth"};

	RelativeLayout mainLayout,resultLayout;

	/**
	 * Codes sent to the API, parallel to quotaNames: position 1, "Tatkal", maps to "TQ".
	 */
	String[] quotaCodes = { "GN", "TQ", "PT", "LD", "SS", "HP", "HO", "DF",
			"PH", "FT", "DP", "RE", "GNRS", "OS", "PQ", "RC(RAC)",
			"RS", "YU", "LB" };
	Spinner classSpinner, ageSpinner;
	/**
	 * Class codes parallel to classNames (declared further down): position 2, "Second AC", gives
	 * "2A".
	 */
	private String[] classCodes= { "SL", "3A", "2A", "1A", "CC",
			"2S", "FC", "3E" };
	private String[] ageLabels = { "Adult[11-59]", "Child[5-11]",
			"Senior Citizen[60 and above]", "Senior Citizen Female[58 and above]" };

	/**
	 * Step sizes in days for date navigation: next and next-6-days add 6 and prev adds -6, so the
	 * view moves in 6-day windows.
	 */
	int daysForward = 6,daysBackward=-6;

	Button cancelButton, backButton, routeButton, fareButton,  searchFareButton,prevButton,nextButton,next6DaysButton;
	TextView trainNoView,trainNameView,classView,fromView,toView, quotaView,errorView;
	ListView resultList;
	ArrayList<HashMap<String, String>> results;
	/**
	 * Current query; journeyDate is kept as "dd-MM-yyyy" text and is rewritten by the date
	 * buttons.
	 */
	String fromStation,toStation,travelClass,quotaCode, journeyDate,age;
	/**
	 * Initial spinner positions passed in by the caller.
	 */
	int quotaPosition, classPosition;
	/**
	 * Positions last picked in the spinners; they are stored in history and quotaIndex is sent on
	 * to the fare screen.
	 */
	int classIndex, quotaIndex;

	PnrDatabaseHelper searchHistory;

	 PopupWindow popupWindow;

	private InterstitialAd interstitialAd;
	/**
	 * dataLoaded becomes true after the first successful response and is never reset, so it gates
	 * spinner-driven reloads.
	 */
	Boolean interstitialLoaded = false,ready = true,dataLoaded = false;

	private ProgressDialog progressDialog;

	/**
	 * First date received, which prev compares against to detect a return to the start.
	 */
	String originalDate;

	TrainApi trainApi;

	AdView bannerAdView;


	String trainNumber,trainName,sourceStation,destinationStation;

	public void onPause()
	{
		super.onPause();
		// Dismisses a progress dialog that may still be showing while a request is pending.
		if(progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.seatavill_list);
		try {
			// The Facebook banner goes into topmainlay; if it reports an error, the listener loads
			// the AdMob banner in R.id.adView instead.
			com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID",
					AdSize.BANNER_HEIGHT_50);
			RelativeLayout adContainer = findViewById(R.id.topmainlay);
			adContainer.addView(adView);
			adView.setAdListener(new AdListener() {
				@Override
				public void onError(Ad ad, AdError adError) {
					// fall back to the AdMob banner
					try {
						bannerAdView = (AdView) findViewById(R.id.adView);


						AdRequest adRequest = new AdRequest.Builder().build();


						bannerAdView.loadAd(adRequest);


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
		} catch (Exception e) {
			// If creating the Facebook banner throws, the AdMob banner is loaded directly.
			e.printStackTrace();
			try {
				bannerAdView = (AdView) findViewById(R.id.adView);


				AdRequest adRequest = new AdRequest.Builder().build();


				bannerAdView.loadAd(adRequest);


			} catch (Exception E) {
				E.printStackTrace();
			}
		}

		activityFirst = new Activity_First();

        // The result is stored in the static flag, which the route and fare-search buttons later
        // read without checking again.
        Activity_First.networkConnected = activityFirst.isNetworkConnected(SeatAvailabilityList.this);
        if (!Activity_First.networkConnected) {
            activityFirst.showNoInternetDialog(SeatAvailabilityList.this);
        }

		Bundle bundle;
		try
		{
			// If getExtras returns null, the exception is caught and every query field stays null;
			// "posi" is the quota position and "cposi" the class position.
			bundle = getIntent().getExtras();

			fromStation = bundle.getString("from");
			toStation = bundle.getString("to");
			travelClass = bundle.getString("clas");
			quotaCode = bundle.getString("quota");
			journeyDate = bundle.getString("date");
			quotaPosition = bundle.getInt("posi");
			classPosition = bundle.getInt("cposi");
			trainNumber = bundle.getString("trainNo");
			trainName = bundle.getString("tname");
			sourceStation = bundle.getString("sr");
			destinationStation = bundle.getString("ds");

			// Copy taken before any date step changes journeyDate.
			originalDate = journeyDate;

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		results = new ArrayList<HashMap<String, String>>();



		trainNoView = (TextView) findViewById(R.id.trianno);
		trainNameView = (TextView) findViewById(R.id.trianname);
		classView = (TextView) findViewById(R.id.cls);
		fromView = (TextView) findViewById(R.id.from);
		toView = (TextView) findViewById(R.id.to);
		quotaView = (TextView) findViewById(R.id.quota);
		classSpinner = (Spinner) findViewById(R.id.clsspin);
		errorView = (TextView) findViewById(R.id.error);

		resultLayout = (RelativeLayout) findViewById(R.id.mainre);
		prevButton = (Button) findViewById(R.id.prev);
		nextButton = (Button) findViewById(R.id.next);
		next6DaysButton = (Button) findViewById(R.id.next6days);

		mainLayout = (RelativeLayout) findViewById(R.id.mainrel);
		resultList = (ListView) findViewById(R.id.list);
		routeButton = (Button) findViewById(R.id.route);
		fareButton = (Button) findViewById(R.id.fare);

		try {
			// Any exception here is swallowed and can leave interstitialAd null, which is why the
			// listener setup below is wrapped in its own try.
			interstitialAd = new InterstitialAd(getApplicationContext());
			interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");

			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		} catch (Exception e) {

		}

		try {
			interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
				@Override
				public void onAdLoaded() {
					// Shows the ad as soon as it loads and raises the shared pendingFlag on
					// Activity_First.
					showInterstitialAd();
					Activity_First.pendingFlag = true;
				}
			});
		} catch (Exception e) {

		}

		fareButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

				LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupView = layoutInflater.inflate(R.layout.seatpopup, (ViewGroup)findViewById(R.id.popup_fair));
				// Fixed 450 by 600 pixel popup; because it is focusable and outside-touchable, a
				// tap outside closes it.
				popupWindow = new PopupWindow(popupView, 450, 600, true);
				popupWindow.setTouchable(true);
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				// Anchored on the tapped button, whose window the popup needs.
				popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				ageSpinner = (Spinner) popupView.findViewById(R.id.agespin);
				ArrayAdapter<String> ageAdapt = new ArrayAdapter<String>(getApplicationContext(), R.layout.drop, ageLabels);
				ageSpinner.setAdapter(ageAdapt);
				ageSpinner.setSelection(ageSpinner.getSelectedItemPosition());
				// age first holds the label text of the selected entry; the listener below
				// replaces it with a numeric age when it reports a selection.
				age = ageSpinner.getSelectedItem().toString();
				ageSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
				{

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
											   int position, long arg3) {
						// representative age sent to the fare search for each category
						if (position == 0) {
							// Position 3, the female senior citizen entry, falls through to the
							// else branch and sends "59".
							age = "27";
						} else if (position == 1) {
							age = "7";
						} else if (position == 2) {
							age = "67";
						} else {
							age = "59";
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0)
					{

					}

				});
				cancelButton = (Button) popupView.findViewById(R.id.cancel);
				backButton = (Button) popupView.findViewById(R.id.back);
				searchFareButton = (Button) popupView.findViewById(R.id.seachfair);


				backButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						popupWindow.dismiss();
					}
				});

				cancelButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();

					}
				});

				// The shared listener reads the query fields at tap time, so it picks up any
				// spinner or date changes made since onCreate.
				searchFareButton.setOnClickListener(searchListener);
			}
		});
		routeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

                // Uses the stored flag and does not check the network again.
                if (!Activity_First.networkConnected) {
                    activityFirst.showNoInternetDialog(SeatAvailabilityList.this);
                } else {
                    Intent intent = new Intent(getApplicationContext(), TrainRouteMain.class);
                    intent.putExtra("trainno", trainNumber);

                    startActivity(intent);
                }
			}
		});


		next6DaysButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// After the first forward jump, prev and next replace the next-6-days button.
				next6DaysButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.VISIBLE);
				prevButton.setVisibility(View.VISIBLE);


				SimpleDateFormat dfDate = new SimpleDateFormat("dd-MM-yyyy");
				Calendar cal = Calendar.getInstance();
				try {
					// If parsing fails, the calendar keeps today's date, so the step is taken from
					// today.
					cal.setTime(dfDate.parse(journeyDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Adds 6 days, so day 10 becomes day 16; Calendar.add rolls over into the next
				// month or year when needed.
				cal.add(Calendar.DATE, daysForward);
				Date next6Day = cal.getTime();

				journeyDate = dfDate.format(next6Day);
                Activity_First.networkConnected = activityFirst.isNetworkConnected(SeatAvailabilityList.this);
                if (Activity_First.networkConnected) {
                    loadSeatAvailability();
                }
                else
                {
                    activityFirst.showNoInternetDialog(SeatAvailabilityList.this);
                }

			}
		});


		// classNames is the static array declared further down; its order must match classCodes.
		ArrayAdapter<String> classAdapt = new ArrayAdapter<String>(this, R.layout.drop, classNames);
		classAdapt.setDropDownViewResource(R.layout.drop);
		classSpinner.setAdapter(classAdapt);

		// Restores the caller's class; the resulting callback sets travelClass from classCodes,
		// which replaces the intent's "clas" value.
		classSpinner.setSelection(classPosition);
		classSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int position, long arg3) {
				classIndex = position;
				classSpinner.setSelection(position);

				travelClass = classCodes[position];

				// Reloads only after the first successful load, so callbacks fired during setup do
				// not start extra requests.
				if(dataLoaded == true)
				{
                    Activity_First.networkConnected = activityFirst.isNetworkConnected(SeatAvailabilityList.this);
                    if (Activity_First.networkConnected) {
                        loadSeatAvailability();
                    }
                    else
                    {
                        activityFirst.showNoInternetDialog(SeatAvailabilityList.this);
                    }
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});


		quotaSpinner = (Spinner) findViewById(R.id.spinner1);
		// Prev and next stay hidden until next-6-days has been used once.
		nextButton.setVisibility(View.GONE);
		prevButton.setVisibility(View.GONE);
		ArrayAdapter<String> quotaAdapter = new ArrayAdapter<String>(
				this, R.layout.drop, quotaNames);
		quotaAdapter.setDropDownViewResource(R.layout.drop);
		quotaSpinner.setAdapter(quotaAdapter);
		quotaSpinner.setSelection(quotaPosition);
		quotaSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int position, long arg3)
			{
				quotaIndex = position;
				quotaSpinner.setSelection(position);
				// Position 15 gives "RC(RAC)", for example.
				quotaCode = quotaCodes[position];

				if(dataLoaded == true)
				{
					interstitialLoaded = true;
                    Activity_First.networkConnected = activityFirst.isNetworkConnected(SeatAvailabilityList.this);
                    if (Activity_First.networkConnected) {
                        loadSeatAvailability();
                    } else {
                        activityFirst.showNoInternetDialog(SeatAvailabilityList.this);
                    }
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		prevButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				SimpleDateFormat dfDate = new SimpleDateFormat("dd-MM-yyyy");
				Calendar cal = Calendar.getInstance();
				try {
					cal.setTime(dfDate.parse(journeyDate));
				} catch (ParseException e)
				{
					e.printStackTrace();
				}
				// Steps back 6 days: after two forward steps, one back lands 6 days after
				// originalDate and the buttons stay visible.
				cal.add(Calendar.DATE, daysBackward);
				Date previousDate = cal.getTime();

				journeyDate = dfDate.format(previousDate);

				// back at the first requested date: offer only the "next 6 days" button again
				if(originalDate.equals(journeyDate))
				{
					nextButton.setVisibility(View.GONE);
					prevButton.setVisibility(View.GONE);
					next6DaysButton.setVisibility(View.VISIBLE);
				}
                Activity_First.networkConnected = activityFirst.isNetworkConnected(SeatAvailabilityList.this);
                if (Activity_First.networkConnected) {
                    loadSeatAvailability();
                } else {
                    activityFirst.showNoInternetDialog(SeatAvailabilityList.this);
                }
			}
		});
		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				SimpleDateFormat dfDate = new SimpleDateFormat("dd-MM-yyyy");
				Calendar cal = Calendar.getInstance();
				try {
					cal.setTime(dfDate.parse(journeyDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				cal.add(Calendar.DATE, daysForward);
				Date nextDay = cal.getTime();

				journeyDate = dfDate.format(nextDay);
				Activity_First.networkConnected = activityFirst.isNetworkConnected(SeatAvailabilityList.this);
                if (Activity_First.networkConnected) {
                    loadSeatAvailability();
                } else {
                    activityFirst.showNoInternetDialog(SeatAvailabilityList.this);
                }
			}
		});


		mainLayout.setVisibility(View.VISIBLE);

        // The screen's first request.
        Activity_First.networkConnected = activityFirst.isNetworkConnected(SeatAvailabilityList.this);
        if (Activity_First.networkConnected) {

            loadSeatAvailability();
        } else {
            activityFirst.showNoInternetDialog(SeatAvailabilityList.this);
        }

	}

	public void onBackPressed() {
		super.onBackPressed();
	}


	/**
	 * Starts FareMain with the current query, passing quotaIndex under "posi" and the chosen age;
	 * the popup is dismissed whether or not the screen was started.
	 */
	private OnClickListener searchListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {

            if (!Activity_First.networkConnected)
            {
                activityFirst.showNoInternetDialog(SeatAvailabilityList.this);
            } else {
                Intent fare = new Intent(getApplicationContext(), FareMain.class);


                fare.putExtra("from", fromStation);
                fare.putExtra("to", toStation);
                fare.putExtra("clas", travelClass);
                fare.putExtra("quota", quotaCode);
                fare.putExtra("posi", quotaIndex);
                fare.putExtra("date", journeyDate);
                fare.putExtra("trainnum", trainNumber);
                fare.putExtra("age", age);


                fare.putExtra("sr", sourceStation);
                fare.putExtra("ds", destinationStation);

                startActivity(fare);
            }

			// popupWindow is set by the fare button, which is the only place this listener is
			// attached.
			popupWindow.dismiss();
		}
	};

	public void showInterstitialAd()
	{
		// Shows the ad only when it reports as loaded.
		if (interstitialAd.isLoaded())
		{
			interstitialAd.show();
		}
	}

	/**
	 * Spinner labels, in the same order as classCodes.
	 */
	static String[] classNames = { "Sleeper Class", "Third AC",
			"Second AC", "First AC", "AC chair Car", "Second Sitting",
			"First class", "AC 3 Tier Economy" };

	public void loadSeatAvailability()
	{
		// A new dialog is created on each call; onPause and the callbacks dismiss the one most
		// recently stored in the field.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(true);
		progressDialog.show();


		trainApi=ApiClient.getClient();

		trainNoView.setText(""+trainNumber);
		trainNameView.setText(""+trainName);
		fromView.setText("From  :  " + sourceStation);
		toView.setText("To       :  " + destinationStation);

		// The date goes out in the "dd-MM-yyyy" form produced by the date buttons; Splash.apiKey
		// supplies the key.
		Call<Availability> call=trainApi.getTrainSeatAvailability(trainNumber,fromStation,toStation,
				journeyDate,travelClass,quotaCode,Splash.apiKey);

		call.enqueue(new Callback<Availability>()
		{
			@Override
			public void onResponse(Call<Availability> call, Response<Availability> response)
			{
				if (response.isSuccessful())
				{
					Availability seatAvailability=response.body();
					// A null class code or quota code in a successful body means the combination
					// was not found; both branches hide the results and show a dialog that closes
					// the screen.
					if(seatAvailability.getJourneyClass().getCode()==null)
					{
						resultLayout.setVisibility(View.GONE);
						if(progressDialog.isShowing())
						{
							progressDialog.dismiss();
						}
						showNotFoundDialog();
					}
					else if(seatAvailability.getQuota().getCode()==null)
					{
						resultLayout.setVisibility(View.GONE);
						if(progressDialog.isShowing())
						{
							progressDialog.dismiss();
						}
						showNotFoundDialog();
					}
					else
					{
						List<AvailabilityEntry> entries=seatAvailability.getAvailability();

						SeatAvailabilityAdapter seatAvailabilityAdapter=new SeatAvailabilityAdapter(getApplicationContext(),entries);
						resultList.setAdapter(seatAvailabilityAdapter);
						if(progressDialog.isShowing())
						{
							progressDialog.dismiss();
						}
						dataLoaded = true;

						searchHistory = new PnrDatabaseHelper(getApplicationContext());
						// Adds a history row on every successful load, including each date step.
						// It stores the current spinner positions next to the current codes.
						searchHistory.insertSeatAvailability(sourceStation, destinationStation, journeyDate, travelClass, quotaCode, fromStation, toStation,classIndex, quotaIndex, trainNumber, trainName);
					}

				}
				else
				{
					// For a non-2xx response only a toast is shown, and any earlier list stays on
					// screen.
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Call<Availability> call, Throwable t)
			{
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "failure", Toast.LENGTH_LONG).show();
			}
		});
	}


	/**
	 * The OK button closes both the dialog and this activity, which returns the user to the
	 * previous screen.
	 */
	void showNotFoundDialog()
	{
		final Dialog dialog = new Dialog(SeatAvailabilityList.this);
		dialog.setContentView(R.layout.dialog_custom);
		dialog.setTitle("Not Found...");

		// set the custom dialog components - text and button
		TextView text = (TextView) dialog.findViewById(R.id.text);
		text.setText("Quota or Class doesn't exit...");

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				finish();
			}
		});

		dialog.show();

	}

	/**
	 * Binds each AvailabilityEntry to a row that shows its date and status, under a label built
	 * from the activity's current class.
	 */
	public class SeatAvailabilityAdapter extends BaseAdapter {
		private Context context;
		List<AvailabilityEntry> items;
		/**
		 * These fields are reassigned on every getView call, so they hold only the last row bound.
		 */
		TextView dateView,statusLabelView,statusValueView,dateValueView;
		private LayoutInflater inflater;

		public SeatAvailabilityAdapter(Context context, List<AvailabilityEntry> items) {
			this.context = context;
			this.items = items;
		}


		@Override
		public int getCount() {

			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The inflater is fetched once, on the first getView call.
			if (inflater == null)
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Recycled rows are reused; every text below is set again, so no stale values remain.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.seatavail_list_item, null);



			dateView = (TextView) convertView.findViewById(R.id.date);

			statusLabelView = (TextView) convertView.findViewById(R.id.status);
			// Reads the activity's current travelClass at bind time; no class value is stored with
			// the entry.
			statusLabelView.setText("Class-"+ travelClass +":");

			dateValueView = (TextView) convertView.findViewById(R.id.datevalue);

			statusValueView = (TextView) convertView.findViewById(R.id.statusvalue);

			dateValueView.setText(items.get(position).getDate());

			statusValueView.setText(items.get(position).getStatus());

			return convertView;
		}
	}

}
