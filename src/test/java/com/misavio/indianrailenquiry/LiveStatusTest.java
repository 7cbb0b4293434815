/*
 * Robolectric tests of the live status flow: the train search form, the date picker's range, the
 * stop list's texts and colours, the route button and the errors. The last test checks the journey
 * date after visits to other screens that raise launch flags.
 */
package com.misavio.indianrailenquiry;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import phone.Phone;

import static com.misavio.indianrailenquiry.CancelledTrainsTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveStatusTest {

    /** A fresh start has the launch flags LiveStatusList reads down (an earlier test may leave them up). */
    @Before
    public void freshFlags() {
        // Static fields outlive a test within the same run, so each one is lowered before every
        // test.
        Cancelled_Trains.forceRefresh = false;
        SearchFragment.launchedFromSearch = false;
        Avail_MainActivity.launchedFromAvailability = false;
    }

    /** The row's five texts, "|"-separated, and its colour. */
    static String row(Phone phone, int position) {
        ListView list = phone.view("list");
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder out = new StringBuilder();
        for (int id : new int[] {R.id.station, R.id.arrival, R.id.dep, R.id.delay, R.id.scdate}) {
            out.append(((TextView) row.findViewById(id)).getText()).append('|');
        }
        return out.append(Integer.toHexString(((TextView) row.findViewById(R.id.station)).getCurrentTextColor())).toString();
    }

    @Test
    public void listsEveryStopOfTheTrainOnThePickedDate() throws Exception {
        Phone phone = Phone.start();
        phone.click("letsgo");
        phone.pick("gridview", 2);
        phone.type("trainno", "126");
        phone.pick("trainno", 0);
        phone.click("pdate");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        // The picker allows dates from three days back through today.
        assertEquals(day(-3), format.format(new Date(picker.getDatePicker().getMinDate())));
        assertEquals(day(0), format.format(new Date(picker.getDatePicker().getMaxDate())));
        phone.play("date " + day(-1));
        phone.click("sch");
        final ListView list = phone.view("list");
        phone.until(() -> list.getAdapter() != null);
        // Seven rows: a header row first, then the stops.
        assertEquals(7, ((ListView) phone.view("list")).getAdapter().getCount());
        // Row 0 is the header, with its station text in red.
        assertEquals("Station|STA\nSTD|ETA\nETD|Status|Schedule Date|ffff0000", row(phone, 0));
        // The source stop shows "Source" in place of arrival, a delay of 90 and yesterday's
        // schedule date, in dark green.
        assertEquals("Bengaluru City|Source\n19:20|Source\n20:50|90|" + day(-1) + "|ff004000", row(phone, 1));
        // The last stop runs into tomorrow, day(1), and is shown in red.
        assertEquals("New Delhi|13:40\nDestination|15:10\nDestination|90|" + day(1) + "|"
                + Integer.toHexString(Color.RED), row(phone, 6));
    }

    @Test
    public void theRouteButtonOpensTheRouteForTheSameTrainAndDate() throws Exception {
        Phone phone = Phone.start();
        phone.click("letsgo");
        phone.pick("gridview", 2);
        phone.type("trainno", "12");
        phone.pick("trainno", 2);
        phone.click("sch");
        final ListView list = phone.view("list");
        phone.until(() -> list.getAdapter() != null);
        assertEquals("Karnataka Express", phone.top().getIntent().getStringExtra("trainname"));
        phone.click("yes");
        assertEquals(TrainRouteMain.class, phone.top().getClass());
        assertEquals("12627", phone.top().getIntent().getStringExtra("trainno"));
        // No date was picked, so the route gets today's date.
        assertEquals(day(0), phone.top().getIntent().getStringExtra("pickdate"));
        assertTrue(phone.text().contains("Bengaluru City\nSource\n19:20\n"));
    }

    @Test
    public void anEmptyFieldOrAnUnknownTrainIsTold() throws Exception {
        Phone phone = Phone.start();
        phone.click("letsgo");
        phone.pick("gridview", 2);
        phone.click("sch");
        assertEquals("Enter Train number", ((TextView) phone.view("trainno")).getError().toString());

        // A text with nothing after the colon keeps the user on LiveStatus.
        phone.type("trainno", "Foo:");
        phone.click("sch");
        assertEquals(LiveStatus.class, phone.top().getClass());
        phone.type("trainno", "99999");
        phone.click("sch");
        // An unknown number brings up the Not Found dialog; OK closes it and leaves the form open.
        assertTrue(phone.text().endsWith("Not Found...\nAdd Valid Train Number/ Name\nOK\n"));
        phone.tap("OK");
        assertEquals(LiveStatus.class, phone.top().getClass());
    }

    @Test
    public void thePickedDateHoldsAfterCancelledTrainsAndStationStatus() throws Exception {
        Phone phone = Phone.start();
        phone.click("letsgo");
        phone.pick("gridview", 6);
        phone.type("station", "Ne");
        phone.pick("station", 0);
        phone.pick("hours", 3);
        phone.click("search");
        final ListView arrivals = phone.view("list");
        phone.until(() -> arrivals.getAdapter() != null);
        // Tapping an arrival opens its route and raises launchedFromAvailability.
        phone.pick("list", 0);
        // Two backs leave the route and then station status, returning to the home grid.
        phone.back();
        phone.back();
        phone.pick("gridview", 7);
        // Submits on cancelled trains, then goes back to the grid.
        phone.click("button2");
        phone.back();
        phone.pick("gridview", 2);
        phone.type("trainno", "Ka");
        phone.pick("trainno", 0);
        phone.click("pdate");
        phone.play("date " + day(-2));
        phone.click("sch");
        // The picked date wins over anything those visits left behind.
        assertEquals(day(-2), ((LiveStatusList) phone.top()).journeyDate);
    }
}
