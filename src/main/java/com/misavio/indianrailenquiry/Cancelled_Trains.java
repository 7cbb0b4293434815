/*
 * Lets the user pick a date within a short window around today, fetches the list of trains for
 * that date from the API, and lists their numbers and names; tapping a row opens TrainRouteMain
 * for that train and date. onCreate wires the views, shows today's date through updateDate and
 * loads a banner ad. Picking a date runs setDate, then onCreateDialog, then the listener, which
 * calls updateDate; updateDate keeps the day, month and year strings and the static selectedDate
 * in step. fetchTrains sends selectedDate, fills the trains field asynchronously and installs
 * TrainAdapter, which reads that same list, so row clicks resolve against the last loaded list.
 */
package com.misavio.indianrailenquiry;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.misavio.indianrailenquiry.model.trainlist.TrainListItem;
import com.misavio.indianrailenquiry.model.trainlist.TrainListResponse;
import com.misavio.indianrailenquiry.api.ApiClient;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Cancelled_Trains extends AppCompatActivity {


    TextView dateText;
    Button dateButton;
    Button submitButton;

    /**
     * Today's date as read in onCreate. The month is zero-based as Calendar returns it, which is
     * why onCreate passes currentMonth + 1 to updateDate while onCreateDialog passes it unchanged
     * to DatePickerDialog.
     */
    int currentDay,currentMonth,currentYear;
    ListView trainList;
    /**
     * minCalendar also supplies today's date in onCreate; onCreateDialog later shifts it back one
     * day, so after the dialog is built it no longer holds today.
     */
    private Calendar minCalendar;
    private Calendar maxCalendar;
    Context context;
    String selectedTrainNo;
    private ProgressDialog progressDialog;
    /**
     * Assigned by each successful fetch and shared by TrainAdapter and the row click handler; the
     * adapter is only installed after this list is assigned.
     */
    List<TrainListItem> trains;
    /**
     * Static and formatted as day-month-year by updateDate; this is the value fetchTrains sends to
     * the API.
     */
    public static String selectedDate;
    /**
     * Static flag set to true just before TrainRouteMain is started from a row click; nothing in
     * this class sets it back to false.
     */
    public static boolean forceRefresh = false;
    /**
     * Static year-month-day form of the chosen date, built from the padded strings at click time
     * and passed as the pickdate extra.
     */
    public static String compactDate;
    /**
     * Zero-padded parts of the chosen date, kept by updateDate so the click handler can rebuild
     * the date in a different order.
     */
    String dayString, monthString,yearString;
    AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.traincanceld);
        // Kept so the anonymous listeners and callbacks below can build dialogs and check
        // connectivity against this activity.
        context = this;

        dateButton = (Button) findViewById(R.id.button1);
        submitButton=(Button) findViewById(R.id.button2);

        dateText = (TextView) findViewById(R.id.datetext);
        minCalendar = Calendar.getInstance();
        maxCalendar = Calendar.getInstance();
        currentYear = minCalendar.get(Calendar.YEAR);
        currentMonth = minCalendar.get(Calendar.MONTH);
        currentDay = minCalendar.get(Calendar.DAY_OF_MONTH);
        // Shows today's date before the user picks anything, so selectedDate already holds a value
        // when submit is first pressed.
        updateDate(currentYear, (currentMonth + 1), currentDay);

        trainList =	(ListView)findViewById(R.id.listView2);
        // getSupportActionBar returns null when the theme has no action bar; the empty catch then
        // leaves the default title and colour.
        try {
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Cancelled Trains</font>"));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2196F3")));
        } catch (Exception e) {
        }
        // Loads a com.facebook.ads banner into the top layout. If it reports an error, or building
        // it throws, the Google AdView already in the layout is loaded instead, and each path is
        // wrapped so ad failures are only logged.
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
            // Same fallback as in onError, for the case where the first banner cannot be created
            // or added, for example when findViewById returns null or a different view type.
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
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchTrains();
            }
        });

        // A view keeps only one click listener, so this registration is the one in effect; both
        // registrations call fetchTrains.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchTrains();

            }
        });

        trainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    // position indexes the same trains list that TrainAdapter draws from, so the
                    // row's train number is read directly from it.
                    selectedTrainNo = trains.get(position).getNumber();
                    // Rebuilt from the padded parts in year, month, day order: day '07' and month
                    // '03' follow the year string with no separators.
                    compactDate = yearString+monthString+dayString;

                    // The route screen opens only when a network is connected. Otherwise an alert
                    // appears whose Retry button just re-checks and shows a toast if still
                    // offline; it does not reopen the route.
                    if (hasInternet(context)) {

                        Intent intent = new Intent(getApplicationContext(), TrainRouteMain.class);
                        intent.putExtra("trainno",selectedTrainNo);
                        intent.putExtra("pickdate",compactDate);
                        forceRefresh = true;
                        startActivity(intent);

                    }
                    else{

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Internet Error");
                        builder.setMessage("Please connect to working Internet connection.");
                        builder.setNeutralButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if(!hasInternet(context)){
                                    Toast toast = Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            }
                        });
                        builder.show();

                    }

                }catch(Exception e){
                    // Any exception here is only logged, and the tap then does nothing.
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Takes a single View parameter, the shape an XML onClick handler needs. showDialog(999) makes
     * the platform call onCreateDialog with id 999 the first time and reuse that dialog
     * afterwards.
     */
    public void setDate(View view) {
        showDialog(999);

    }
    @Override
    protected Dialog onCreateDialog(int id) {
        // Any id other than 999 returns null, so this activity builds only the date picker.
        DatePickerDialog dpDialog=null;
        if (id == 999) {
          // Opens on today's date; currentMonth is zero-based here, as DatePickerDialog expects.
          dpDialog = new DatePickerDialog(this, dateSetListener, currentYear, currentMonth, currentDay);
            // Selectable range: from yesterday until the end of tomorrow
            minCalendar.add(Calendar.DATE, -1);
            // Calendar is lenient, so currentDay + 1 past the month end rolls over: day 31 of a
            // 31-day month becomes day 1 of the next month. Hour 23 and minute 59 push the limit
            // late into that day, so tomorrow stays selectable.
            maxCalendar.set(Calendar.DAY_OF_MONTH, currentDay + 1);
            maxCalendar.set(Calendar.MONTH, currentMonth);
            maxCalendar.set(Calendar.YEAR, currentYear);
            maxCalendar.set(Calendar.HOUR_OF_DAY, 23);
            maxCalendar.set(Calendar.MINUTE, 59);
            // The picker limits are epoch milliseconds; minCalendar keeps the current time of day,
            // moved one day back.
            long minDateTime = minCalendar.getTime().getTime();
            long maxDateTime = maxCalendar.getTime().getTime();
            dpDialog.getDatePicker().setMinDate(minDateTime);
            dpDialog.getDatePicker().setMaxDate(maxDateTime);

        }
        return dpDialog;
    }
    /**
     * Receives the zero-based month from the picker and shifts it to the 1 to 12 range before
     * calling updateDate, matching the call in onCreate.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            updateDate(year, monthOfYear+1, dayOfMonth);

        }

    };
    /**
     * Expects a 1-based month. Pads a day or month below 10 with a leading zero, so day 7 and
     * month 3 become '07' and '03'. It then shows them as day-month-year and copies that text into
     * selectedDate, so the label and the API date stay identical.
     */
    private void updateDate(int year, int monthOfYear, int dayOfMonth) {

        dayString=String.valueOf(dayOfMonth);
        monthString=String.valueOf(monthOfYear);
        yearString=String.valueOf(year);

        if(dayOfMonth<10){
            dayString="0"+dayOfMonth;
        }
        if(monthOfYear<10){
            monthString="0"+monthOfYear;
        }

        dateText.setText(new StringBuilder().append(dayString).append("-").append(monthString).append("-").append(yearString));

        selectedDate =dateText.getText().toString();
    }


    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state;
     * a null ConnectivityManager or a null array gives false.
     */
    public boolean hasInternet(Context context) {
        boolean result = false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }


    /**
     * Calls the API only when hasInternet is true. The progress dialog is not cancelable, so the
     * user waits until a callback dismisses it; enqueue runs the request off the main thread, and
     * on Android Retrofit delivers the callbacks on the main thread, which lets them touch the
     * views.
     */
    public void fetchTrains() {
        if (hasInternet(context)) {

                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // selectedDate is the padded day-month-year string from updateDate; the key comes
                // from Splash.apiKey.
                Call<TrainListResponse> call = ApiClient.getClient().getTrains(selectedDate, Splash.apiKey);
                call.enqueue(new Callback<TrainListResponse>() {
                    @Override
                    public void onResponse(Call<TrainListResponse> call, Response<TrainListResponse> response) {
                       if (progressDialog.isShowing()) {
                           progressDialog.dismiss();
                       }
                       // An unsuccessful HTTP status shows a generic toast and leaves any earlier
                       // list in place.
                       if (response.isSuccessful())
                       {
                           // A null body throws inside this block and ends in the same generic
                           // toast instead of a crash.
                           try
                           {

                           trains = response.body().getTrains();

                           // A new adapter is created for each response; it reads the trains
                           // field, so trains must be assigned first.
                           trainList.setAdapter(new TrainAdapter());
                       }
                           catch (Exception e)
                           {
                               Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();
                           }

                       }
                       else
                       {
                           Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();
                       }


                    }

                    @Override
                    public void onFailure(Call<TrainListResponse> call, Throwable t) {
                        // On a network failure the dialog is dismissed with no message, and the
                        // list stays as it was.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });


        }
        else{
            // Retry only re-checks connectivity and shows a toast if still offline; it does not
            // call fetchTrains, so the user has to press submit again.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Internet Error");
            builder.setMessage("Please connect to working Internet connection.");
            builder.setNeutralButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (!hasInternet(context)) {
                        Toast toast = Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            });
            builder.show();
        }
    }



    /**
     * Adapter over the outer trains field. getItem and getItemId return null and 0, and the click
     * handler reads trains directly instead.
     */
    class TrainAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return trains.size();
        }

        @Override
        public Object getItem(int pos) {
            return null;
        }

        @Override
        public long getItemId(int pos) {
            return 0;
        }

        @Override
        public View getView(int pos, View v, ViewGroup parent) {
            // Reuses the recycled row when the ListView passes one, and inflates cancell_item only
            // otherwise.
            if (v == null) {
                v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.cancell_item, parent, false);
            }

            TextView tvNumber = (TextView) v.findViewById(R.id.textView1);
            TextView tvName = (TextView) v.findViewById(R.id.textView2);

            tvNumber.setText(trains.get(pos).getNumber());
            tvName.setText(trains.get(pos).getName());

            return v;
        }
    }


}
