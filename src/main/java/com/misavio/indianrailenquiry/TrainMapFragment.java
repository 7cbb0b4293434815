/*
 * Shows one train's route on a map. onCreate takes the train number from the host activity's
 * intent, and onCreateView inflates the map view, checks the connection and requests the route.
 * The response callback turns each stop into a string map in stopMaps, then waits for the map
 * asynchronously and hands it to drawRoute. drawRoute places a titled marker per stop, fits the
 * camera to their bounds and joins each stop to the next with a red segment. The connection state
 * is a static on Activity_First that every check overwrites.
 */
package com.misavio.indianrailenquiry;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.misavio.indianrailenquiry.api.ApiClient;
import com.misavio.indianrailenquiry.model.route.RouteStop;
import com.misavio.indianrailenquiry.model.route.RunDay;
import com.misavio.indianrailenquiry.model.route.TrainInfo;
import com.misavio.indianrailenquiry.model.route.TrainRoute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrainMapFragment extends Fragment {
	/**
	 * topView is hidden when onCreateView finds no connection; rootView is the inflated layout
	 * that onCreateView returns.
	 */
	View rootView, topView;
	MapView mapView;
	/**
	 * Each instance's own list, so an earlier instance's late answer stays out of it. Every
	 * onCreateView creates it anew.
	 */
	ArrayList<HashMap<String, String>> stopMaps;
	/**
	 * Cursors that drawRoute reassigns while it walks stopMaps. After it finishes, both refer to
	 * the last stop, and the empty maps set in onCreateView have been replaced.
	 */
	HashMap<String, String> currentStop, nextStop;
	String trainNo;

	/**
	 * Collects each Marker that drawRoute adds to the map, in stop order.
	 */
	ArrayList<Marker> markers;
	/**
	 * Kept as a field so the layout listener in drawRoute, which runs later, can read the bounds
	 * the builder produced.
	 */
	LatLngBounds bounds = null;
	/**
	 * Made with new only to reach its connectivity check and its no-internet dialog.
	 */
	Activity_First activityFirst;

	List<RouteStop> stops;

	/**
	 * Reads the train number from the host activity's extras. If there are no extras, the
	 * exception is printed and trainNo stays null, and that null still goes into the route
	 * request.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activityFirst = new Activity_First();
		Activity_First.networkConnected = activityFirst
				.isNetworkConnected(getActivity());
		if (!Activity_First.networkConnected) {
			activityFirst.showNoInternetDialog(getActivity());
		}
		try {
			Bundle bundle = getActivity().getIntent().getExtras();
			trainNo = bundle.getString("trainno");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.map_fragment, container, false);
		mapView = (MapView) rootView.findViewById(R.id.map);
		Bundle bundle = getActivity().getIntent().getExtras();

		// MapView only draws once the host forwards its lifecycle calls; the intent extras are
		// passed as its saved state.
		mapView.onCreate(bundle);
		mapView.onResume();

		topView = rootView.findViewById(R.id.top);

		Activity_First.networkConnected = activityFirst
				.isNetworkConnected(getActivity());
		if (Activity_First.networkConnected) {
			Activity_First.networkConnected = activityFirst
					.isNetworkConnected(getActivity());
			if (Activity_First.networkConnected) {
				// The route is fetched asynchronously and onResponse does all the work. onFailure
				// is empty, so a failed request leaves the bare map on screen.
				Call<TrainRoute> res = ApiClient.getClient().getTrainRoute(trainNo, Splash.apiKey);
				res.enqueue(new Callback<TrainRoute>() {
					@Override
					public void onResponse(Call<TrainRoute> call, Response<TrainRoute> response) {
						if (response.isSuccessful()) {
							TrainRoute trainRoute = response.body();
							try {

								stops = trainRoute.getRoute();
								TrainInfo trainInfo = trainRoute.getTrain();
								final String name = trainInfo.getName();
								final String number = trainInfo.getNumber();
								// An empty route opens the not-found dialog, whose OK button
								// finishes the activity; the loop below then adds no entries.
								if (stops.size() == 0) {
									showNotFoundDialog();
								}
								List<RunDay> runDayList = trainInfo.getDays();
								for (int i = 0; i < runDayList.size(); i++) {
									String code = runDayList.get(i).getCode();

									runDayList.get(i).getRuns();
								}
								for(int i=0;i<stops.size();++i){
									String arivalTime = stops.get(i).getScheduledArrival();
									String depTime = stops.get(i).getScheduledDeparture();
									String stopFullname = stops.get(i).getStation().getName();
									String stopCode = stops.get(i).getStation().getCode();
									// The casts hold only if the station getters return a Double
									// or null; a null is handled below.
									Double lat = (Double) stops.get(i).getStation().getLatitude();
									Double lng = (Double) stops.get(i).getStation().getLongitude();

									HashMap<String, String> map = new HashMap<String, String>();
									// Name and code are joined as "Name(CODE)", which starts each
									// marker title.
									map.put("fullname", stopFullname + "(" + stopCode + ")");

									map.put("scharr", arivalTime);
									map.put("schdep", depTime);

									// Stops missing a coordinate get fixed coordinates, so every
									// entry has lat and lng strings that drawRoute can parse.
									if (lat == null || lng ==null) {
										map.put("lat", "28.7041");
										map.put("lng", "77.1025");

									} else {
										map.put("lat", lat.toString());
										map.put("lng", lng.toString());
									}

									stopMaps.add(map);

								}

							} catch (Exception e) {
								// Any exception while reading the body, such as a null route or
								// station, stops here before the map is touched, and stopMaps
								// keeps the entries added before it.
								e.printStackTrace();
								return;
							}

							try {
								// Initialises the Maps API before the map is requested; a failure
								// is only printed and drawing still goes ahead.
								MapsInitializer.initialize(getActivity()
										.getApplicationContext());
							} catch (Exception e) {

								try {
									e.printStackTrace();
								} catch (Exception e2) {
									return;
								}
							}

							try {
								// The map arrives on a later callback. Clearing it first means the
								// markers and lines come only from this drawRoute pass.
								mapView.getMapAsync(new OnMapReadyCallback() {
									@Override
									public void onMapReady(GoogleMap googleMap) {
										try {
											// This throws a SecurityException when location
											// permission has not been granted; catching it lets
											// the rest of the map setup run.
											googleMap.setMyLocationEnabled(true);
										} catch (Exception e) {
											e.printStackTrace();
										}

										googleMap.getUiSettings().setZoomControlsEnabled(true);
										googleMap.getUiSettings().setCompassEnabled(true);
										googleMap.getUiSettings().setRotateGesturesEnabled(true);
										googleMap.getUiSettings().setZoomGesturesEnabled(true);


										googleMap.clear();
										drawRoute(googleMap);
									}
								});
							} catch (Exception e3) {

							}
						}


					}

					@Override
					public void onFailure(Call<TrainRoute> call, Throwable t) {

					}
				});

			} else {
				activityFirst.showNoInternetDialog(getActivity());
			}
		} else {
			activityFirst.showNoInternetDialog(getActivity());
			topView.setVisibility(View.GONE);
		}
		stopMaps = new ArrayList<HashMap<String, String>>();
		mapView.onCreate(bundle);
		mapView.onResume();
		currentStop = new HashMap<String, String>();
		nextStop = new HashMap<String, String>();
		markers = new ArrayList<Marker>();
		try {
			MapsInitializer.initialize(getActivity().getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	/**
	 * Adds a marker for each stop in stopMaps to both the map and markers while widening a bounds
	 * builder, moves the camera to those bounds, then draws the connecting segments. An exception
	 * inside the marker loop ends that loop silently and keeps the markers already placed.
	 */
	@SuppressWarnings("deprecation")
	private void drawRoute(final GoogleMap map) {
		LatLngBounds.Builder bc = new LatLngBounds.Builder();
		try {

			for (int j = 0; j < stopMaps.size(); j++) {
				currentStop = stopMaps.get(j);
				// The title puts name, arrival and departure on separate lines, e.g. "X(Y)", then
				// " Arrival time:10:00", then " Deptime:10:05".
				String title = currentStop.get("fullname") + "\n Arrival time:"
						+ currentStop.get("scharr") + "\n Deptime:"
						+ currentStop.get("schdep");
				Double lat = Double.parseDouble(currentStop.get("lat"));
				Double lng = Double.parseDouble(currentStop.get("lng"));
				if (lat == null && lng == null) {

				} else {
					bc.include(new LatLng(lat, lng));
					MarkerOptions options = new MarkerOptions()
							.position(new LatLng(lat, lng)).title(title);
					markers.add(map.addMarker(options));
				}

			}

		} catch (Exception e) {

		}
		try {
			// Building throws when no position was included, and a bounds camera update throws
			// before the map view has a size. Either case falls to the catch, which retries after
			// layout. Padding is 20 pixels here.
			bounds = bc.build();
			map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20), null);


		} catch (Exception e) {

			try {
				final View view = mapView;
				if (view.getViewTreeObserver().isAlive()) {
					view.getViewTreeObserver().addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener() {

								@SuppressLint("NewApi")
								// We check which build version we are using.
								@Override
								public void onGlobalLayout() {
									// The listener removes itself first so the camera moves only
									// on the first layout pass; releases before Jelly Bean only
									// have the older removeGlobalOnLayoutListener name.
									if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
										view.getViewTreeObserver()
												.removeGlobalOnLayoutListener(
														this);
									} else {
										view.getViewTreeObserver()
												.removeOnGlobalLayoutListener(
														this);
									}

									// This retry pads the bounds by 50 pixels, against 20 in the
									// first attempt.
									map.moveCamera(CameraUpdateFactory
											.newLatLngBounds(bounds, 50));

								}

							});
				}
			} catch (Exception ex) {

				ex.printStackTrace();
			}
		}

		// Each stop is joined to the next. On the final pass nextStop is the last stop itself, so
		// that segment has no length.
		for (int stop = 0; stop < stopMaps.size(); stop++) {
			currentStop = stopMaps.get(stop);

			if (stopMaps.size() != stop + 1) {
				nextStop = stopMaps.get(stop + 1);
			} else {
				nextStop = currentStop;
			}

			Double sourceLatitude = Double.parseDouble(currentStop.get("lat"));
			Double sourceLongitude = Double.parseDouble(currentStop.get("lng"));
			Double destLatitude = Double.parseDouble(nextStop.get("lat"));
			Double destLongitude = Double.parseDouble(nextStop.get("lng"));

			// Each segment is a straight 5-pixel red line between two stop positions; three stops
			// A, B and C draw A to B, B to C and C to C.
			PolylineOptions polyOptions = new PolylineOptions()
					.add(new LatLng(sourceLatitude, sourceLongitude),
							new LatLng(destLatitude, destLongitude)).width(5)
					.color(Color.RED);
			map.addPolyline(polyOptions);

		}
	}

	/**
	 * Shows the not-found message in a custom dialog. Its OK button dismisses the dialog and also
	 * finishes the host activity, closing the whole screen.
	 */
	void showNotFoundDialog() {

		final Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.dialog_custom);
		dialog.setTitle("Not Found...");
		TextView text = (TextView) dialog.findViewById(R.id.text);
		text.setText("Add Valid Train Number/ Name");

		Button dialogButton = (Button) dialog
				.findViewById(R.id.dialogButtonOK);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				getActivity().finish();
			}
		});

		dialog.show();
	}

}
