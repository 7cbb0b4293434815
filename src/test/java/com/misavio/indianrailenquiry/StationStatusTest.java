/*
 * Checks the station screen at home grid position 6. It covers the empty-search error, a station
 * taken from the suggestions, the listed trains for a chosen hours entry, a row opening its route
 * with today as the live-status date, and the toast for a station with no arrivals.
 */
package com.misavio.indianrailenquiry;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

import static com.misavio.indianrailenquiry.CancelledTrainsTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StationStatusTest {

    /** A fresh start has the launch flags LiveStatusList reads down (an earlier test may leave them up). */
    @Before
    public void freshFlags() {
        // The flags are static and outlive a test, so a value left by another test class in the
        // same JVM would change this one's run.
        Cancelled_Trains.forceRefresh = false;
        SearchFragment.launchedFromSearch = false;
        Avail_MainActivity.launchedFromAvailability = false;
    }

    @Test
    public void listsTheTrainsReachingAStationAndOpensTheirRouteForToday() throws Exception {
        Phone phone = Phone.start();
        phone.click("letsgo");
        phone.pick("gridview", 6);
        phone.click("search");
        assertEquals("Enter station name", ((TextView) phone.view("station")).getError().toString());

        phone.type("station", "Ne");
        phone.pick("station", 0);
        assertEquals("NEW DELHI-NDLS", ((TextView) phone.view("station")).getText().toString());
        phone.pick("hours", 3);
        phone.click("search");
        final ListView list = phone.view("list");
        phone.until(() -> list.getAdapter() != null);
        // Takes the three lines after the Search button's text, which form the first train row.
        // The times vary, so only their form is matched, with Source or Destination allowed in
        // place of a time. The failure message shows the row.
        String[] row = phone.text().split("Search\n")[1].split("\n");
        assertTrue(row[0] + "\n" + row[1] + "\n" + row[2], row[0].matches("1\\d{4} .+")
                && row[1].matches("STA (\\d\\d:\\d\\d|Source) STD (\\d\\d:\\d\\d|Destination)")
                && row[2].matches("ETA (\\d\\d:\\d\\d|Source) ETD (\\d\\d:\\d\\d|Destination)"));

        phone.pick("list", 0);
        assertEquals(TrainRouteMain.class, phone.top().getClass());
        // The first five characters are the train number, and the route screen must receive
        // exactly that.
        assertEquals(row[0].substring(0, 5), phone.top().getIntent().getStringExtra("trainno"));
        assertTrue(Avail_MainActivity.launchedFromAvailability);
        phone.click("livestatus");
        // Opened from this row, the live status must use day(0), today.
        assertEquals(day(0), ((LiveStatusList) phone.top()).journeyDate);
    }

    @Test
    public void aStationWithNoArrivalsSaysSo() throws Exception {
        Phone phone = Phone.start();
        phone.click("letsgo");
        phone.pick("gridview", 6);
        phone.type("station", "XYZ");
        phone.click("search");
        // Typed text with no suggestion picked still searches. With the hours spinner untouched,
        // the toast names 2 hours and the list is empty.
        assertEquals(0, ((ListView) phone.view("list")).getAdapter().getCount());
        assertEquals("No trains arriving in the next 2 hours", ShadowToast.getTextOfLatestToast());
    }
}
