/*
 * Runs the home screen of a rail enquiry app, which shows a grid of ten icon tiles that open the
 * enquiry screens, three animated promotion images and banner and interstitial ads. onCreate
 * resets the static catalogue collections, reacts to launch extras and checks connectivity. When
 * online it downloads a JSON app catalogue in LoadMoreAppsTask; when offline, DelayTask opens the
 * full-screen ad screen after two seconds. The downloaded catalogue fills public static lists that
 * other screens can read and picks one full-screen ad. Facebook and AdMob interstitials are
 * preloaded, and showInterstitial prefers the Facebook one whenever adLoaded is set.
 */
package com.misavio.indianrailenquiry;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.misavio.indianrailenquiry.moreapps.AppGroup;
import com.misavio.indianrailenquiry.moreapps.Banner;
import com.misavio.indianrailenquiry.moreapps.ConnectivityHelper;
import com.misavio.indianrailenquiry.moreapps.HttpFetcher;
import com.misavio.indianrailenquiry.moreapps.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_First extends AppCompatActivity implements InterstitialAdListener{


	/**
	 * Set in onCreate, onBackPressed and the retry dialog; the grid tiles and promotion images
	 * read this flag instead of checking connectivity again on each click.
	 */
	public static Boolean networkConnected = false;
	/**
	 * Nulled on every onCreate and set only at the end of LoadMoreAppsTask, so both stay null when
	 * offline or when every full-screen ad's app is already installed.
	 */
	static String fullScreenAdBanner,fullScreenAdPackage;
	static Boolean pendingFlag = false;
	/**
	 * Static, so the catalogue outlives this activity and other screens can read it; onCreate
	 * swaps in fresh empty collections before any download writes to them.
	 */
	public static ArrayList<AppGroup> categories = new ArrayList<AppGroup>();
	public static ArrayList<Banner> currentApps;
	public static ArrayList<Banner> topApps, fullScreenAds, fullApps;
	/**
	 * Keyed by category name with one put per item, so each name ends up mapped to the last app
	 * parsed in that category.
	 */
	public static HashMap<String, Banner> appsByCategory;
	/**
	 * Set true when the App Hub tile starts MainActivity; an offline back press sets it false
	 * before starting the same screen.
	 */
	public static boolean returnedFromMoreApps = false;

	SharedPreferences prefs;
	private ShareActionProvider shareProvider;
	private InterstitialAd fbInterstitial;
	private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

	ExpandableHeightGridView gridView;
	JSONObject currentCategory;
	String moreAppsJson;
	ImageView animImageOne, animImageTwo, animImageThree;
	JSONArray categoriesJson;
	JSONArray itemsJson;
	GridAdapter gridAdapter;
	AdView bannerAdView;

	View topView;
	/**
	 * Loaded from the preference key "posi"; a value from 2 to 50 inclusive triggers the rate
	 * dialog, and answering YES stores 70, which ends the prompts.
	 */
	int rateCounter;
	/**
	 * True only between the Facebook callback onAdLoaded and the next show or error, so show() is
	 * never called on an interstitial that has not loaded.
	 */
	boolean adLoaded = false;

	/**
	 * Indexed by grid position, so it must stay in the same order and length as menuTitles:
	 * getCount uses the title count, getView reads this array and the click switch maps positions
	 * 0 to 9.
	 */
	public int[] menuIcons = { R.drawable.pnrstatus, R.drawable.trainroute,
			R.drawable.trainlivestatus, R.drawable.seatavailbilityicon,
			R.drawable.searchtrains, R.drawable.fareenquiryicon,
			R.drawable.trainarrivals, R.drawable.cancelledt,
			R.drawable.apphub, R.drawable.moreapps
	};

	String[] menuTitles = { "Pnr Status", "Train Route", "Live Status",
			"Seat Availability", "Search trains", "Fare Enquiry",
			"Station Status", "Seat Map", "App Hub", "More Apps" };
	Class[] menuTargets = { PnrMain.class, TrainScheduleMain.class
	};

	/**
	 * Registers this activity as listener so that onAdLoaded and onError flip adLoaded; showing
	 * happens later, only through showInterstitial or onBackPressed.
	 */
	private void loadFacebookInterstitial() {
		fbInterstitial = new InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
		fbInterstitial.setAdListener(this);
		fbInterstitial.loadAd();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gridview);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Rail Enquiry</font>"));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2196F3")));
		
		// New collections on every create stop a recreated activity from appending to the previous
		// catalogue; this must happen before LoadMoreAppsTask starts adding to them.
		categories = new ArrayList<AppGroup>();
		fullScreenAds = new ArrayList<Banner>();
		appsByCategory = new HashMap<String, Banner>();
		topApps = new ArrayList<Banner>();
		fullApps = new ArrayList<Banner>();
		fullScreenAdBanner = fullScreenAdPackage = null;
		topView = findViewById(R.id.top);
		// May start another screen and finish this one, but the rest of onCreate still runs
		// afterwards.
		handleIntentExtras();
		animImageOne = (ImageView) findViewById(R.id.anim1);
		animImageTwo = (ImageView) findViewById(R.id.anim2);
		animImageThree = (ImageView) findViewById(R.id.anim3);
		// Needs the three image views found just above; it runs again after the catalogue images
		// are loaded.
		startAnimations();

		animImageOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(networkConnected){
						// topApps.get(0) throws when the catalogue has no top apps, and the catch
						// then opens the same fixed package used when offline.
						openPlayStore(topApps.get(0).getPackageName());
					}else{
						openPlayStore("com.misavio.callernameannouncer");
					}
				}catch(Exception e){
					openPlayStore("com.misavio.callernameannouncer");}

			}
		});
		animImageTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The size check does the job of the first image's try block: index 1 needs at
				// least two top apps.
				if(networkConnected && topApps.size() > 1){
					openPlayStore(topApps.get(1).getPackageName());
				}else{
					openPlayStore("com.misavio.gpsroutefinder");}

			}
		});
		animImageThree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(networkConnected && topApps.size() > 2){
					openPlayStore(topApps.get(2).getPackageName());
				}else{
					openPlayStore("com.misavio.flowerphotoframes");}

			}
		});

		try {
			// The connectivity result picks the path: online loads the catalogue, offline opens
			// the full-screen ad after a delay.
			networkConnected = ConnectivityHelper.isConnected(getApplicationContext());
			if (networkConnected) {
				new LoadMoreAppsTask().execute();
			}else{new DelayTask().execute();}

		}catch (Exception e) {}


		try {prefs = PreferenceManager.getDefaultSharedPreferences(this);
		rateCounter = prefs.getInt("posi", 0);
		} catch (Exception e) {}
		// Ask for a rating while the stored counter is within range
		try {prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// For example, a stored 5 shows the dialog, while 0 (key never written), 1 or the 70
		// written by YES skip it.
		if (rateCounter >= 2 && rateCounter <= 50) {showRateDialog();}
		} catch (Exception e) {}
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2CA5E0")));
		gridView = (ExpandableHeightGridView) findViewById(R.id.gridview);
		gridView.setExpanded(true);
		gridAdapter = new GridAdapter(getApplicationContext());
		gridView.setAdapter(gridAdapter);
		gridAdapter.notifyDataSetChanged();
		try{loadFacebookInterstitial();}catch(Exception e){}
		try {
			adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
			adMobInterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN");
			AdRequest ar = new AdRequest.Builder().build();
			adMobInterstitial.loadAd(ar);
		} catch (Exception e) {

		}

		// Reloading in onAdClosed keeps a fresh AdMob ad ready for the next showAdMobInterstitial
		// after each one is dismissed.
		adMobInterstitial.setAdListener(new AdListener(){

			public void onAdLoaded(){

			}
			public void onAdClosed(){
				AdRequest ar = new AdRequest.Builder().build();
				adMobInterstitial.loadAd(ar);
			}
		});

		try {
			// The Facebook banner is added at runtime to topmainlear; the layout's AdMob view is
			// loaded only when this banner reports an error or building it throws.
			com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
			LinearLayout container = (LinearLayout) findViewById(R.id.topmainlear);
			container.addView(adView);
			adView.setAdListener(new com.facebook.ads.AdListener()
			{
				@Override
				public void onAdClicked(Ad arg0) {

				}

				@Override
				public void onAdLoaded(Ad arg0) {

				}

				// Fall back to the AdMob banner when the Facebook banner fails
				@Override
				public void onError(Ad arg0, AdError arg1) {
					try {
						bannerAdView = (AdView) findViewById(R.id.adView);
						AdRequest ar = new AdRequest.Builder().build();
						bannerAdView.loadAd(ar);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onLoggingImpression(Ad arg0) {

				}

			});
			adView.loadAd();

		}catch(Exception e){
			e.printStackTrace();
			try {
				bannerAdView = (AdView) findViewById(R.id.adView);
				AdRequest ar = new AdRequest.Builder().build();
				bannerAdView.loadAd(ar);
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
		try {
			getPackageManager().getPackageInfo(
					getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Positions 0 to 7 need the network: offline they hide topView and show the no-internet
		// dialog. Online, most start their screen and then call showInterstitial, so the ad
		// appears over the new screen. Position 5 only shows a toast. Positions 8 and 9 run
		// whatever the connectivity state.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent;
				switch(position){
				case 0:
					if(networkConnected){
						intent = new Intent(getApplicationContext(), PnrMain.class);
						startActivity(intent);
						showInterstitial();
					}else{topView.setVisibility(View.GONE);
					showNoInternetDialog(Activity_First.this);
					}
					break;
				case 1:
					if(networkConnected){
						intent = new Intent(getApplicationContext(), TrainScheduleMain.class);
						startActivity(intent);
						showInterstitial();
					}else{topView.setVisibility(View.GONE);
					showNoInternetDialog(Activity_First.this);
					}
					break;
					case 2:
						if(networkConnected){
							intent = new Intent(getApplicationContext(), LiveStatus.class);
							startActivity(intent);
							showInterstitial();
						}else{topView.setVisibility(View.GONE);
						showNoInternetDialog(Activity_First.this);
						}
						break;
						case 3:
							if(networkConnected){
								intent = new Intent(getApplicationContext(), SeatAvalibilityHome.class);
								startActivity(intent);
								showInterstitial();
							}else{topView.setVisibility(View.GONE);
							showNoInternetDialog(Activity_First.this);
							}
							break;
							case 4:
								if(networkConnected){
									intent = new Intent(getApplicationContext(), SearchTrainMain.class);
									startActivity(intent);
									showInterstitial();
								}else{topView.setVisibility(View.GONE);
								showNoInternetDialog(Activity_First.this);
								}
								break;
								case 5:
									if(networkConnected){
									Toast.makeText(getApplicationContext(), "Currently this feature is not available, Pleae try later..", Toast.LENGTH_SHORT).show();
									}else{topView.setVisibility(View.GONE);
									showNoInternetDialog(Activity_First.this);
									}
									
									break;
									case 6:
										if(networkConnected){
											intent = new Intent(getApplicationContext(), Avail_MainActivity.class);
											startActivity(intent);
											showInterstitial();
										}else{topView.setVisibility(View.GONE);
										showNoInternetDialog(Activity_First.this);
										}
										break;
										case 7:
											if(networkConnected){
												intent = new Intent(getApplicationContext(), Cancelled_Trains.class);
												startActivity(intent);
												showInterstitial();
											}else{topView.setVisibility(View.GONE);
											showNoInternetDialog(Activity_First.this);
											}
											break;
											case 8:
												try {
													intent = new Intent(Activity_First.this, MainActivity.class);
													startActivity(intent);
													// Set after startActivity succeeds, so a failed
													// launch leaves the flag unchanged.
													returnedFromMoreApps = true;
												} catch (Exception e) {}
												break;
												case 9:
													try {
													Intent	marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(String.format("market://search?q=pub:Example+Studio")));
													startActivity(marketIntent);
													}catch(Exception e){}
													break;
				}
			}
		});
	}





	/**
	 * Subscribes to the FCM topic "news"; the token returned by getToken is not used. It is called
	 * from handleIntentExtras after the extras block, whether or not extras exist.
	 */
	private void subscribeNews() {
		FirebaseMessaging.getInstance().subscribeToTopic("news");
		FirebaseInstanceId.getInstance().getToken();
	}
	@Override
	public void onBackPressed() {
		networkConnected = ConnectivityHelper.isConnected(getApplicationContext());
		if (networkConnected) {
			startActivity(new Intent(Activity_First.this,
					NativeFullScreen.class));
			try{
				if(adMobInterstitial.isLoaded()){
					showAdMobInterstitial();
				}else{	if(adLoaded){
					fbInterstitial.show();
					// Each Facebook interstitial object is shown once, so a new one is built,
					// adLoaded is cleared and a load starts; onAdLoaded sets the flag again later.
					fbInterstitial  = new InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
					adLoaded = false;
					fbInterstitial.setAdListener(this);
					fbInterstitial.loadAd();
				}
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}

		} else {
			returnedFromMoreApps = false;
			startActivity(new Intent(Activity_First.this,
					MainActivity.class));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try{
			getMenuInflater().inflate(R.menu.menushare, menu);

			MenuItem shareItem = menu.findItem(R.id.menu_share);

			shareProvider = (ShareActionProvider) MenuItemCompat
					.getActionProvider(shareItem);

			// The share button in the action bar gets a Play Store publisher search intent, unlike
			// the ACTION_SEND text built for the shareitem menu entry.
			shareProvider.setShareIntent(createShareIntent());

		}catch(Exception e){}
		return true;
	}

	@Override
	public void onInterstitialDisplayed(Ad arg0) {
	}
	@Override
	public void onInterstitialDismissed(Ad arg0) {
	}

	@Override
	public void onError(Ad arg0, AdError arg1) {
		// A failed load leaves adLoaded false, so showInterstitial falls through to AdMob.
		adLoaded = false;
	}

	@Override
	public void onAdLoaded(Ad arg0) {
		adLoaded = true;
	}

	@Override
	public void onAdClicked(Ad arg0) {
	}

	@Override
	public void onLoggingImpression(Ad arg0) {
	}

	/**
	 * Facebook takes priority when loaded; otherwise AdMob is tried, and if neither is loaded
	 * nothing is shown and the new screen opens without an ad.
	 */
	public void showInterstitial(){
		if(adLoaded){
			fbInterstitial.show();
			fbInterstitial  = new InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
			adLoaded = false;
			fbInterstitial.setAdListener(this);
			fbInterstitial.loadAd();
		}else{
			showAdMobInterstitial();
		}
	}
	/**
	 * Does nothing when the AdMob ad has not finished loading.
	 */
	public void showAdMobInterstitial(){
		if(adMobInterstitial.isLoaded()){
			adMobInterstitial.show();
		}
	}
	public void openFullScreenAd() {
		try{
			Intent intent = new Intent(Activity_First.this, FullScreenAd.class);
			startActivity(intent);
			// Clears the static flag only after startActivity returns without throwing.
			Splash.isFirst = false;
		}catch(Exception e){}
	}

	/**
	 * Every key is required: getString, getBoolean or getInt throws JSONException on a missing or
	 * mistyped field. That exception aborts the whole catalogue loop in doInBackground and leaves
	 * the lists filled only up to that item.
	 */
	public Banner parseMoreApp(int position, JSONArray arr) throws JSONException {
		Banner app = new Banner();
		JSONObject object = arr.getJSONObject(position);
		app.setName(object.getString("name"));
		app.setBanner(object.getString("banner"));
		app.setCategory(object.getString("category"));
		app.setApp(object.getString("app"));
		app.setDesc(object.getString("desc"));
		app.setDownloads(object.getString("downloads"));
		app.setId(object.getString("id"));
		app.setImage(object.getString("image"));
		app.setWeb(object.getBoolean("is_web"));
		app.setOrder(object.getInt("order"));
		app.setPackageName(object.getString("package_name"));
		app.setRating(object.getString("rating"));
		app.setTrackingUrl(object.getString("tracking_url"));
		app.setUrl(object.getString("url"));
		return app;

	} 

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled entry returns true even when startActivity throws, because the empty catch
		// swallows the failure.
		switch (item.getItemId()) {
		case R.id.rate:
			try { 
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(String.format("market://details?id=%1$s",getPackageName())));
				startActivity(intent);
			} catch (Exception e) {}
			return true;
		case R.id.shareitem:
			try{
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Indian Rail Enquiry");
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Please Download Indian Rail Enquiry App from Google Play here: https://play.google.com/store/apps/details?id="+getPackageName());
				startActivity(shareIntent);
			}catch(Exception e){}
			return true;
		case R.id.likeus:
			try{ 
				Intent facebookIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(String.format("https://www.facebook.com/ExampleStudio")));
				startActivity(facebookIntent);
			} catch (Exception e) {}
			return true;
		case R.id.aboutus:
			try { 
				Intent in2 = new Intent(Intent.ACTION_VIEW,Uri.parse(String.format("http://www.studio.example")));
				startActivity(in2);
			} catch (Exception e) {}
			return true;
		}
		return super.onOptionsItemSelected(item);
	} 
	private Intent createShareIntent() {
		return new Intent(Intent.ACTION_VIEW,Uri.parse(String.format("market://search?q=pub:Example+Studio")));
	} 

	private void showRateDialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(	this);
		builder.setTitle("Rate App");
		builder.setMessage("Love this App..?\nPlease rate it 5 stars.");
		builder.setPositiveButton("YES",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				// prefs is the instance assigned in onCreate; 70 lies outside the 2 to 50 window,
				// so the prompt never returns.
				SharedPreferences.Editor ed = prefs.edit(); 
				ed.putInt("posi", 70); 
				ed.commit();
				try {
					Intent in = new Intent(Intent.ACTION_VIEW,Uri.parse(String.format("market://details?id=%1$s",getPackageName())));
					startActivity(in);
				} catch (Exception e) {}
			}});
		builder.setNegativeButton("NO",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// NO leaves the counter unchanged, so the dialog shows again on the next create
				// while the value stays in range.
				dialog.cancel();
			}
		});
		builder.show();
	}
	// Waits two seconds, then opens the full-screen ad
	private class DelayTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Runs on a background thread; onPostExecute then opens the ad screen on the main
				// thread.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			openFullScreenAd();
		}
	}
	// Downloads the more-apps catalogue and sorts its groups into the static lists
	private class LoadMoreAppsTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Writes activity fields from the background thread; onPostExecute reads the
				// static lists on the main thread once this method returns.
				moreAppsJson = HttpFetcher.fetchUrl("http://cdn.studio.example/moreapps/all.json");
			} catch (Exception e){}
			try {
				categoriesJson = new JSONArray(moreAppsJson);
				for(int i=0;i<categoriesJson.length();i++)
				{
					AppGroup group = new AppGroup();
					// A new list for every group, but it is attached to an AppGroup only in the
					// final else branch.
					currentApps = new ArrayList<Banner>();
					currentCategory = categoriesJson.getJSONObject(i);
					itemsJson = currentCategory.getJSONArray("items");
					group.setName(currentCategory.getString("name"));
					// Group names are matched exactly: "TOP3" fills topApps, "FULL SCREEN ADS"
					// fills fullScreenAds, "FULL" fills fullApps, and any other name becomes an
					// AppGroup in categories.
					if(currentCategory.getString("name").equals("TOP3")){
						for(int j=0;j<itemsJson.length();j++)
						{
							Banner currentApp = parseMoreApp(j,itemsJson);
							topApps.add(currentApp);
						}
						// topApps is replaced by the list that reorderApps returns, so later reads
						// see that returned list.
						topApps = new ConnectivityHelper().reorderApps(topApps);
					}else if(currentCategory.getString("name").equals("FULL SCREEN ADS")){
						for(int j=0;j<itemsJson.length();j++)
						{
							Banner currentApp = parseMoreApp(j,itemsJson);
							fullScreenAds.add(currentApp);
						}
					}else if(currentCategory.getString("name").equals("FULL"))
					{
						for(int j=0;j<itemsJson.length();j++)
						{
							Banner currentApp = parseMoreApp(j,itemsJson);
							fullApps.add(currentApp);
						}
					}
					else{
						for(int j=0;j<itemsJson.length();j++)
						{
							Banner currentApp = parseMoreApp(j,itemsJson);
							currentApps.add(currentApp);
							appsByCategory.put(currentCategory.getString("name"), currentApp);
						}
						group.setApps(currentApps);
						categories.add(group);	
					}

				}
			} catch (JSONException e) {
				Log.e("Error",e.getMessage());
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			try{
				// Needs three top apps: with only two, the first two images load, get(2) throws
				// into the empty catch and startAnimations is skipped.
				Picasso.with(getApplicationContext()).load(topApps.get(0).getImage()).into(animImageOne);
				Picasso.with(getApplicationContext()).load(topApps.get(1).getImage()).into(animImageTwo);
				Picasso.with(getApplicationContext()).load(topApps.get(2).getImage()).into(animImageThree);
				startAnimations();
			}catch(Exception e){}
			new ConnectivityHelper().reorderApps(fullScreenAds);
			// Pick the first full-screen ad whose app is not installed yet
			for(int i=0;i<fullScreenAds.size();i++)
			{
				if(!ConnectivityHelper.isPackageInstalled(fullScreenAds.get(i).getPackageName(), getApplicationContext()))
				{
					fullScreenAdBanner = fullScreenAds.get(i).getBanner();
					fullScreenAdPackage = fullScreenAds.get(i).getPackageName();
					break;
				}
			}
		}
	}
	/**
	 * Retry checks the network again and re-shows this dialog while still offline; once connected
	 * it just closes, and the user must tap the tile again.
	 */
	public void showNoInternetDialog(final Context context) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		builder.setTitle("Internet Error");
		builder.setMessage("Please connect to working Internet connection.");
		builder.setNeutralButton("Retry", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				networkConnected = isNetworkConnected(context);
				if(!networkConnected){
					showNoInternetDialog(context);
				}
			}});
		builder.show();
	}
	/**
	 * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED, and false
	 * when the manager or the array is null or none is connected.
	 */
	public boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null)
		{
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null)
			{
				for (int i = 0; i < info.length; i++) 
				{
					if (info[i].getState() == NetworkInfo.State.CONNECTED) 
					{
						return true;
					}
				}    
			}   
		}
		return false;
	}
	// Reacts to launch extras: opens AnotherActivity or a web URL when requested
	public void handleIntentExtras() {
		// The whole body sits in one try, so any exception prints a stack trace and skips
		// subscribeNews.
		try{
		boolean viaNot = false, isWeb= false;
		String packageName = null, image = null,url  = null;
		if(getIntent().getExtras()!=null){
		Set<String> keys = getIntent().getExtras().keySet();
		Iterator<String> iterator = keys.iterator();
		while(iterator.hasNext()){
			String key = iterator.next();
			// Every extra is read as a string, and the flags are set only by the exact value
			// "True"; unrecognised keys are ignored.
			String  value = getIntent().getExtras().getString(key);
			if(key.equals("package_name"))
			{
				packageName = value;
			}
			if(key.equals("image"))
			{
				image = value;
			}
			if(key.equals("AnotherActivity") && value.equals("True")){
				viaNot = true;
			}
			if(key.equals("isWeb")) {
				if(value.equals("True")){
					isWeb = true;
				}
			}

			if(key.equals("url")) {
				url = value;
			}
		}
		// When both flags are set, AnotherActivity starts and this activity finishes, and the URL
		// view is still started afterwards.
		if(viaNot){
			Intent intent = new Intent(Activity_First.this, AnotherActivity.class);
			intent.putExtra("image", image);
			intent.putExtra("package_name", packageName);
			startActivity(intent);
			finish();
		}
		if(isWeb){
			Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(in);
		}
		}subscribeNews();
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * One Animation instance is shared by all three views, so they zoom in together.
	 */
	public void startAnimations(){
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.zoomin);
		animImageOne.setAnimation(anim); 
		animImageTwo.setAnimation(anim); 
		animImageThree.setAnimation(anim); 
	}
	/**
	 * Clicks are dispatched by position, so getItem returning null and getItemId returning 0 do
	 * not affect the grid.
	 */
	class GridAdapter extends BaseAdapter {

		Context context;

		public GridAdapter(Context context) { 
			this.context = context;

		}

		@Override
		public int getCount() {
			return  menuTitles.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Builds a new ImageView on every call without reusing convertView. Each tile is
			// square with side (width-30)/2: a 1080-pixel-wide screen gives 525-pixel tiles.
			DisplayMetrics mertics = getApplicationContext().getResources().getDisplayMetrics();
			int width = mertics.widthPixels;
			int height = mertics.heightPixels;
			ImageView iv = new ImageView(getApplicationContext());
			iv.setImageResource(menuIcons[position]);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(new AbsListView.LayoutParams((width-30)/2,(width-30)/2));
			return iv;
		}
	}
	/**
	 * FLAG_ACTIVITY_NEW_TASK opens the store listing in its own task; the package is inserted
	 * unchanged into the market details URI.
	 */
	public void openPlayStore(String pack){
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri
				.parse(String.format("market://details?id=%1$s", pack)));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

}
