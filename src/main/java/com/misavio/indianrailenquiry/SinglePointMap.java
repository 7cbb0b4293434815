/*
 * Shows one place on a Google map with a marker. onCreate reads the coordinates and name from the
 * intent extras and sets up a banner ad with a fallback. It hides the top view when
 * Activity_First.networkConnected is false, then calls initMap, which asks the MapFragment for its
 * map asynchronously. When the map is ready, onMapReady hands it to showLocation, which clears the
 * map, drops a marker and animates the camera. onResume calls initMap again, so each resume runs
 * onMapReady once more.
 */
package com.misavio.indianrailenquiry;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class SinglePointMap extends AppCompatActivity implements OnMapReadyCallback{

	double latitude ;
	double longitude;
	String placeName;
	
	View  topView;
	AdView bannerAdView;
	int networkOption, mapType,timeOption;
	SharedPreferences prefs;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_point);
		topView = findViewById(R.id.top);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Map View</font>"));
		Drawable d = new ColorDrawable(Color.parseColor("#2196F3"));
		getSupportActionBar().setBackgroundDrawable(d);
		
		// Each of the three settings falls back to 0 when it has never been saved.
		prefs = getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		mapType=prefs.getInt("mapType", 0);
		timeOption=prefs.getInt("time", 0);
		networkOption=prefs.getInt("network",0);
		
		// The Facebook banner goes into topmainlay; if it reports an error or fails to build, the
		// Google AdView with id adView loads instead.
		try{
			final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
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
		
		// The top view is hidden based on the shared flag set by other screens; this screen does
		// not run a check of its own here.
		if(Activity_First.networkConnected==false)
			topView.setVisibility(View.GONE);

		// Any failure here is swallowed: a missing or non-numeric "lati" or "lng" leaves the
		// fields at their default 0.0, so the marker lands at latitude 0, longitude 0.
		try {
			Bundle bundle = getIntent().getExtras();
			latitude =  Double.parseDouble(bundle.getString("lati"));
			longitude = Double.parseDouble(bundle.getString("lng"));
			placeName = bundle.getString("name");

		} catch (Exception e) {
		}
		
		try {
			initMap();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	private void initMap(){
		 MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
		 // The map is delivered later through onMapReady, not returned here.
		 mapFragment.getMapAsync(this);		
		}
	
	/**
	 * onCreate has already called initMap, so on first launch the map is requested twice, and each
	 * callback redraws the same marker.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			initMap();
		} catch (Exception e) {
		}
	}

	/**
	 * Without a connection the toast is shown, but the marker and camera steps still run. Zoom 5
	 * shows a wide regional view, and any exception is swallowed.
	 */
	private void showLocation(Double latitude, Double longitude,GoogleMap map) {
		try {
			if (!isNetworkAvailable()) {
				Toast.makeText(this,
						"Please connect Internet to view the Maps ",
						Toast.LENGTH_LONG).show();
			}

			UiSettings mapSettings;
			mapSettings = map.getUiSettings();
			map.getUiSettings().setZoomControlsEnabled(true);
			mapSettings.setCompassEnabled(true);
			mapSettings.setRotateGesturesEnabled(true); // enables to rotate the Map
			mapSettings.setZoomGesturesEnabled(true);

			double lat = latitude;
			double lng = longitude;

			// Clearing first means repeated onMapReady calls leave exactly one marker on the map.
			map.clear();
			map.addMarker(new MarkerOptions().position(new LatLng(lat, lng)));
			
			map.animateCamera(CameraUpdateFactory
					.newCameraPosition(new CameraPosition.Builder()
							.target(new LatLng(lat, lng)).zoom(5).build()));
		} catch (Exception e) {
		}
	}
	
	
    /**
     * Returns true whenever some active network is reported, without checking that it is
     * connected. If the service lookup fails, the null manager throws, that exception is caught,
     * and the method returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager  = null;
		try {
			connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		} catch (Exception e) {
		}
        NetworkInfo activeNetworkInfo = null;
		try {
			activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		} catch (Exception e) {
		}
        return activeNetworkInfo != null;
    }

	@Override
	public void onMapReady(GoogleMap map) {
		// The map type is always normal here, regardless of any saved setting.
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		showLocation(latitude, longitude, map);
	}

}
