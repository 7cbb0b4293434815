/*
 * Station search screen. The text box fetches station suggestions as "NAME-CODE" strings, and the
 * search button sends the code after the last "-" with the chosen hour window to getTrains. The
 * answer fills a list through ArrivalsAdapter. The field trains is the one shared list:
 * fetchArrivals replaces it, the adapter reads it on every call, and a row tap uses the same index
 * into it to open TrainRouteMain. Both requests run asynchronously, and their callbacks touch
 * views directly, relying on ApiClient to deliver them on the main thread.
 */
package com.misavio.indianrailenquiry;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.misavio.indianrailenquiry.api.ApiClient;
import com.misavio.indianrailenquiry.model.RouteStation;
import com.misavio.indianrailenquiry.model.StationList;
import com.misavio.indianrailenquiry.model.livestatus.TrainStatus;
import com.misavio.indianrailenquiry.model.livestatus.TrainStatusResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Station status: the trains that reach a station within the next few hours. A train opens its
 * route; live status from there runs for today.
 */
public class Avail_MainActivity extends AppCompatActivity {

    /**
     * Read and cleared by LiveStatusList, which then asks for today's status.
     */
    public static boolean launchedFromAvailability = false;

    /**
     * These are spinner labels and request values at once: the selected position indexes this
     * array and the label is parsed as the hour count, so every entry must stay a plain integer.
     */
    String[] hourChoices = {"2", "4", "8", "12"};
    AutoCompleteTextView stationInput;
    Spinner hoursSpinner;
    ListView trainList;
    /**
     * Starts empty, so the list has nothing to index before the first answer; each successful
     * search replaces it rather than refilling it.
     */
    List<TrainStatus> trains = new ArrayList<TrainStatus>();
    /**
     * Created here with new and used only for its network check and its no-internet dialog.
     */
    Activity_First firstActivity = new Activity_First();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avail_main);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Station Status</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2196F3")));

        stationInput = (AutoCompleteTextView) findViewById(R.id.station);
        hoursSpinner = (Spinner) findViewById(R.id.hours);
        trainList = (ListView) findViewById(R.id.list);
        hoursSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.drop, hourChoices));

        stationInput.setThreshold(2);
        stationInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Asks the server only when the text becomes exactly two characters (typing "N"
                // then "e" sends one request for "Ne"). Further letters filter the adapter already
                // set, and text set by picking a suggestion is skipped.
                if (!stationInput.isPerformingCompletion() && s.length() == 2) {
                    fetchStations(s.toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        ((Button) findViewById(R.id.search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so spaces alone count as empty. With no "-" in the text, lastIndexOf is
                // -1 and substring(0) sends the whole text as the code; "NEW DELHI-NDLS" sends
                // "NDLS". Spinner position 2 sends 8 hours.
                String station = stationInput.getText().toString().trim();
                if (station.length() == 0) {
                    stationInput.setError("Enter station name");
                } else if (!firstActivity.isNetworkConnected(Avail_MainActivity.this)) {
                    firstActivity.showNoInternetDialog(Avail_MainActivity.this);
                } else {
                    // A suggestion reads "NAME-CODE"; the code follows the last "-".
                    fetchArrivals(station.substring(station.lastIndexOf('-') + 1),
                            Integer.parseInt(hourChoices[hoursSpinner.getSelectedItemPosition()]));
                }
            }
        });

        trainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Raised on every tap and never lowered here, so the flag stays up until
                // LiveStatusList consumes it.
                launchedFromAvailability = true;
                Intent intent = new Intent(getApplicationContext(), TrainRouteMain.class);
                // position indexes trains directly, which holds because ArrivalsAdapter shows that
                // same list in order.
                intent.putExtra("trainno", trains.get(position).getNumber());
                intent.putExtra("trainname", trains.get(position).getName());
                startActivity(intent);
            }
        });
    }

    /**
     * Fills the suggestions from the station search; an unsuccessful answer or a failure leaves
     * the old suggestions in place and shows no message.
     */
    private void fetchStations(String text) {
        ApiClient.getClient().trainFrom(text, Splash.apiKey).enqueue(new Callback<StationList>() {
            @Override
            public void onResponse(Call<StationList> call, Response<StationList> response) {
                if (response.isSuccessful()) {
                    List<String> stationNames = new ArrayList<String>();
                    for (RouteStation station : response.body().getStations()) {
                        // Upper-cased "NAME-CODE", the form the search button splits at the last
                        // "-".
                        stationNames.add(station.getName().toUpperCase() + "-" + station.getCode().toUpperCase());
                    }
                    // A new adapter is made for each answer. showDropDown opens the list at once
                    // because the two typed characters passed the threshold before the data
                    // arrived.
                    stationInput.setAdapter(new ArrayAdapter<String>(Avail_MainActivity.this, R.layout.auto_suggests, stationNames));
                    stationInput.showDropDown();
                }
            }

            @Override
            public void onFailure(Call<StationList> call, Throwable t) {
            }
        });
    }

    /**
     * hours is final so the callback can put it in the empty-result message.
     */
    private void fetchArrivals(String stationCode, final int hours) {
        ApiClient.getClient().getTrains(stationCode, hours, Splash.apiKey).enqueue(new Callback<TrainStatusResponse>() {
            @Override
            public void onResponse(Call<TrainStatusResponse> call, Response<TrainStatusResponse> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();
                    return;
                }
                // A null list becomes an empty one, so getCount and the isEmpty check below never
                // see null.
                trains = response.body().getTrains() == null ? new ArrayList<TrainStatus>() : response.body().getTrains();
                // Set after trains is replaced, since the adapter reads the field on each call
                // rather than holding a copy.
                trainList.setAdapter(new ArrivalsAdapter());
                if (trains.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "No trains arriving in the next " + hours + " hours", Toast.LENGTH_LONG).show();
                }
            }

            // A network failure shows nothing and leaves the previous results listed.
            @Override
            public void onFailure(Call<TrainStatusResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Reads the outer trains field on every call, so it always shows whatever list the last search
     * stored.
     */
    class ArrivalsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return trains.size();
        }

        @Override
        public Object getItem(int position) {
            return trains.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every position; convertView is never reused.
            View row = getLayoutInflater().inflate(R.layout.avail_item, parent, false);
            TrainStatus train = trains.get(position);
            ((TextView) row.findViewById(R.id.train)).setText(train.getNumber() + " " + train.getName());
            ((TextView) row.findViewById(R.id.scheduled)).setText("STA " + train.getScheduledArrival() + "\nSTD " + train.getScheduledDeparture());
            ((TextView) row.findViewById(R.id.actual)).setText("ETA " + train.getActualArrival() + "\nETD " + train.getActualDeparture());
            return row;
        }
    }
}
