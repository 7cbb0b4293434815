/*
 * Robolectric tests for the station-to-station train search. searchForm() opens home tile 4.
 * listed() fills New Delhi to Agra Cantt for a date and waits for the train list. The tests cover
 * swapping stations, per-weekday results and run marks, the seat popup leading to availability,
 * the search history tab, the form's validation messages in order, and a lookup answered after the
 * form was left. day() picks dates ahead of today, so the expected results hold on any run day.
 */
package com.misavio.indianrailenquiry;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTrainsTest {

    /** The day fromToday days ahead, or the first one from it on that falls on weekday (0 = any). */
    static String day(int fromToday, int weekday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, fromToday);
        // DAY_OF_WEEK runs from SUNDAY = 1, so 0 never matches and means "any day". Otherwise this
        // steps at most six days: if fromToday lands on a Saturday, MONDAY is reached after two
        // steps.
        while (weekday != 0 && calendar.get(Calendar.DAY_OF_WEEK) != weekday) {
            calendar.add(Calendar.DATE, 1);
        }
        return new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
    }

    static Phone searchForm() throws Exception {
        Phone phone = Phone.start();
        phone.click("letsgo");
        phone.pick("gridview", 4);
        return phone;
    }

    /** New Delhi to Agra Cantt on date, from the form to the train list. */
    static Phone listed(String date) throws Exception {
        final Phone phone = searchForm();
        // The first suggestions for "ne" and "ag" are New Delhi and Agra Cantt.
        phone.type("sstn", "ne");
        phone.pick("sstn", 0);
        phone.type("dstn", "ag");
        phone.pick("dstn", 0);
        phone.click("datee");
        // play() answers the date picker that datee opened.
        phone.play("date " + date);
        phone.click("chk");
        // Results arrive asynchronously, so this waits until the list has rows.
        phone.until(() -> phone.top() instanceof TrainListActivity && ((ListView) phone.view("list")).getCount() > 0);
        return phone;
    }

    static void tab(Phone phone, int position) {
        ((TabLayout) phone.view("tab_layout")).getTabAt(position).select();
        phone.settle();
    }

    @Test
    public void searchListsTheTrainsFromTheFirstStationToTheSecondThatRunThatDay() throws Exception {
        final Phone phone = searchForm();
        phone.type("sstn", "pu");
        phone.pick("sstn", 0);
        phone.type("dstn", "cs");
        phone.pick("dstn", 0);
        // chng swaps the two fields. Pune to CSMT becomes CSMT to Pune, each shown as NAME-CODE.
        phone.click("chng");
        assertEquals("MUMBAI CSMT-CSMT", ((TextView) phone.view("sstn")).getText().toString());
        assertEquals("PUNE JUNCTION-PUNE", ((TextView) phone.view("dstn")).getText().toString());
        phone.click("datee");
        phone.play("date " + day(1, Calendar.MONDAY));
        phone.click("chk");
        phone.until(() -> phone.top() instanceof TrainListActivity && ((ListView) phone.view("list")).getCount() > 0);
        // Passing the screen text as the message shows it whenever the prefix check fails.
        assertTrue(phone.text(), phone.text().startsWith("MUMBAI CSMT\nPUNE JUNCTION\n12163\nChennai Express\nFare\n20:30\n23:55\n"));
        View row = ((ListView) phone.view("list")).getChildAt(0);
        String runs = "";
        for (int id : new int[]{R.id.code1, R.id.code2, R.id.code3, R.id.code4, R.id.code5, R.id.code6, R.id.code7}) {
            runs += shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.simple_circle ? "Y" : "-";
        }
        // The row's seven run marks, Sunday first, show Monday, Wednesday and Friday. That is why
        // a Monday search lists the train and the Tuesday search below finds none.
        assertEquals("-Y-Y-Y-", runs);

        phone.back();
        phone.click("datee");
        phone.play("date " + day(1, Calendar.TUESDAY));
        phone.click("chk");
        phone.until(() -> phone.text().contains("No Trains Available"));
        assertTrue(phone.text().contains("No Trains Available\nNo trains are available  Between selected stations\n"));
        phone.tap("OK");
        assertEquals(SearchTrainMain.class, phone.top().getClass());
    }

    @Test
    public void aTrainsSeatPopupOpensItsAvailabilityWithItsNameClassAndQuota() throws Exception {
        Phone phone = listed(day(1, 0));
        assertTrue(phone.text().contains("NEW DELHI\nAGRA CANTT\n12001\nBhopal Shatabdi Express\nFare\n06:00\n07:50\n"));
        phone.pick("list", 0);
        // Class spinner position 1 gives 3A and quota position 12 gives OS, shown as "Out
        // Station". btn_close opens the availability screen with these extras.
        phone.pick("spin1", 1);
        phone.pick("spin2", 12);
        phone.click("btn_close");
        assertEquals(SeatAvailabilityList.class, phone.top().getClass());
        assertEquals("12001", phone.top().getIntent().getStringExtra("trainNo"));
        assertEquals("3A", phone.top().getIntent().getStringExtra("clas"));
        assertEquals("OS", phone.top().getIntent().getStringExtra("quota"));
        assertTrue(phone.text(), phone.text().startsWith("12001\nBhopal Shatabdi Express\n"));
        assertTrue(phone.text(), phone.text().contains("Quota\nOut Station\n"));
    }

    @Test
    public void eachSearchIsInTheHistoryWhichListsItsTrainsAgainAndDeletesIt() throws Exception {
        String date = day(2, 0);
        final Phone phone = listed(date);
        phone.back();
        tab(phone, 1);
        // The history row ends with both stations and the searched date.
        assertTrue(phone.text(), phone.text().endsWith("NEW DELHI\nAGRA CANTT\n" + date + "\n"));
        phone.pick("li", 0);
        phone.until(() -> phone.top() instanceof TrainListActivity && ((ListView) phone.view("list")).getCount() > 0);
        assertTrue(phone.text().contains("NEW DELHI\nAGRA CANTT\n12001\nBhopal Shatabdi Express\n"));
        phone.back();
        // dell asks for confirmation first. Only OK empties the history list.
        phone.click("dell");
        assertTrue(phone.text().contains("Delete entry\nAre you sure you want to delete this entry?\n"));
        phone.tap("OK");
        assertEquals(0, ((ListView) phone.view("li")).getCount());
    }

    @Test
    public void theFormShowsItsChecks() throws Exception {
        Phone phone = searchForm();
        TextView source = phone.view("sstn");
        TextView destination = phone.view("dstn");
        // The checks run in this order, and the first failure stops the search: source,
        // destination, same station, missing date, past date, station format.
        phone.click("chk");
        assertEquals("Enter station name", source.getError().toString());
        phone.type("sstn", "ne");
        phone.pick("sstn", 0);
        phone.click("chk");
        assertEquals("Enter station name", destination.getError().toString());
        phone.type("dstn", "ne");
        phone.pick("dstn", 0);
        phone.click("chk");
        assertEquals("Please enter different Stations", destination.getError().toString());
        // The field is cleared first because type appends to what is already there.
        destination.setText("");
        phone.type("dstn", "ag");
        phone.pick("dstn", 0);
        phone.click("chk");
        assertEquals("Choose journey date.", ShadowToast.getTextOfLatestToast());
        phone.click("datee");
        // Yesterday is rejected with a toast, and edate stays blank.
        phone.play("date " + day(-1, 0));
        assertEquals("Enter a valid date.", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) phone.view("edate")).getText().toString());
        assertEquals(SearchTrainMain.class, phone.top().getClass());
        phone.click("datee");
        phone.play("date " + day(1, 0));
        // A name followed by a hyphen with no code after it fails the station format check.
        destination.setText("AGRA CANTT-");
        phone.click("chk");
        assertEquals("Enter a valid station name.", ShadowToast.getTextOfLatestToast());
        assertEquals(SearchTrainMain.class, phone.top().getClass());
    }

    @Test
    public void aStationLookupAnsweredAfterTheUserLeftIsDropped() throws Exception {
        Phone phone = searchForm();
        // The answer waits on the main thread's queue until the user has left the form.
        synchronized (Looper.getMainLooper().getQueue()) {
            ((TextView) phone.view("sstn")).setText("ne");
            phone.back();
            phone.back();
        }
        phone.settle();
        assertEquals(Activity_First.class, phone.top().getClass());
    }
}
