/*
 * Robolectric tests for PNR enquiry and the saved-PNR store, run against the rail server the tests
 * use. check() drives a phone from home tile 0 through typing and checking a PNR until
 * SavedPnrDetails is on top. Most tests start there and then go back to the Saved Pnrs tab,
 * refresh, share or delete. Some tests open PnrDatabaseHelper directly to seed or inspect the
 * save, pnr and detail tables that the screens read. The expected journey dates are computed
 * relative to today, so the asserted text holds on any run day.
 */
package com.misavio.indianrailenquiry;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import phone.Phone;
import railserver.RailServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PnrTest {

    /**
     * The three Karnataka passengers as the screen shows them. Each passenger's name is followed
     * by their booking status and then their current status.
     */
    static final String KARNATAKA_PASSENGERS = "Passenger1\nWL 12\nCNF S4 41\nPassenger2\nWL 13\nRAC 5\nPassenger3\nWL 14\nWL 2\n";

    /**
     * Today moved by fromToday days: 0 is today and 2 is the day after tomorrow.
     */
    static Calendar day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, fromToday);
        return calendar;
    }

    static String date(int fromToday, String format) {
        // Locale.ENGLISH fixes the month abbreviations that "MMM" produces, so the uppercase
        // saved-list date matches on any default locale.
        return new SimpleDateFormat(format, Locale.ENGLISH).format(day(fromToday).getTime());
    }

    /** From the start: home tile 0, the PNR typed and checked, until its details open. */
    static Phone check(String pnr) throws Exception {
        final Phone phone = Phone.start();
        phone.click("letsgo");
        phone.pick("gridview", 0);
        phone.type("pnrdata", pnr);
        phone.click("pnrbtn");
        // The lookup answers asynchronously, so this returns only once the details screen is on
        // top.
        phone.until(() -> phone.top() instanceof SavedPnrDetails);
        return phone;
    }

    @Test
    public void checkingAPnrShowsItsJourneyClassChartAndPassengers() throws Exception {
        Phone phone = check("4521236789");
        // Line order on the details screen: PNR, train number, name, journey date, class, from,
        // to, chart status, then one name/booking/current triple per passenger.
        assertEquals("4521236789\n12951\nMumbai Rajdhani Express\n" + date(2, "dd-MM-yyyy") + "\n3A\n"
                + "Mumbai Central(MMCT)\nNew Delhi(NDLS)\nNot Prepared\n"
                + "Passenger1\nCNF B2 23\nCNF B2 23\nPassenger2\nCNF B2 24\nCNF B2 24\n", phone.text());
    }

    @Test
    public void anEmptyShortOrUnknownPnrGetsTheCodesMessages() throws Exception {
        final Phone phone = Phone.start();
        phone.click("letsgo");
        phone.pick("gridview", 0);
        // An empty field gets an error on the field itself. Nine digits get a toast, and no
        // request is made.
        phone.click("pnrbtn");
        assertEquals("Enter pnr number", ((TextView) phone.view("pnrdata")).getError().toString());
        phone.type("pnrdata", "452123678");
        phone.click("pnrbtn");
        assertEquals("Error:invalid pnr", ShadowToast.getTextOfLatestToast());
        // type appends, so "0" makes the ten digits 4521236780. The server then fails that PNR and
        // PnrMain stays on top with the error line.
        phone.type("pnrdata", "0");
        phone.click("pnrbtn");
        phone.until(() -> phone.text().endsWith("Something went wrong...\n"));
        assertEquals("4521236780 ", ((TextView) phone.view("pnr3")).getText().toString());
        assertEquals(PnrMain.class, phone.top().getClass());
    }

    @Test
    public void aCheckedPnrIsListedInSavedPnrsWithItsTrainDateAndClass() throws Exception {
        Phone phone = check("4521236789");
        // Back from details lands on PnrMain, whose Saved Pnrs tab holds exactly the one checked
        // PNR.
        phone.back();
        phone.tap("Saved Pnrs");
        assertEquals(1, ((ListView) phone.view("list")).getAdapter().getCount());
        // The saved row ends with the journey date as a space, two-digit day and uppercase month.
        // After that come the train name, the FROM-TO codes and the class.
        assertTrue(phone.text().endsWith(date(2, " dd MMM").toUpperCase() + "\nMumbai Rajdhani Express\nMMCT-NDLS\n3A\n"));
    }

    @Test
    public void aSavedPnrOpensWithItsStoredDetailsAndSharesAddsToCalendarAndShowsItsRoute() throws Exception {
        // This PNR's journey is today (date(0)), and its chart is prepared.
        Phone phone = check("2345678901");
        phone.back();
        phone.tap("Saved Pnrs");
        phone.pick("list", 0);
        assertEquals("2345678901\n12627\nKarnataka Express\n" + date(0, "dd-MM-yyyy") + "\nSL\n"
                + "Bengaluru City(SBC)\nNew Delhi(NDLS)\nPrepared\n" + KARNATAKA_PASSENGERS, phone.text());

        phone.click("share");
        // Share is the first intent this phone sends, so index 0 is the share and index 1 the
        // calendar event. Reordering the clicks would swap them.
        String shared = phone.sentIntents.get(0).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains(" Train no:12627\n TrainName:Karnataka Express\n"));
        assertTrue(shared.endsWith("Passenger3\t\tWL 14\t      WL 2\n\nPrepared"));

        phone.click("calander1");
        Intent event = phone.sentIntents.get(1);
        assertEquals("12627-KARNATAKA EXPRESS", event.getStringExtra("title"));
        // beginTime is compared only to the day, by formatting it in the default time zone.
        assertEquals(date(0, "dd-MM-yyyy"), new SimpleDateFormat("dd-MM-yyyy").format(event.getLongExtra("beginTime", 0)));

        phone.click("route");
        assertEquals(TrainRouteMain.class, phone.top().getClass());
        assertEquals("12627", phone.top().getIntent().getStringExtra("trainno"));
    }

    @Test
    public void refreshReplacesTheStoredPassengerRowsWithTheFreshOnes() throws Exception {
        final Phone phone = check("2345678901");
        // The stored current status of every saved row is overwritten with 'WL 9'. Seeing the
        // original rows again proves that refresh replaced the stored rows instead of keeping
        // them.
        new PnrDatabaseHelper(phone.top()).getWritableDatabase().execSQL("update save set current = 'WL 9'");
        phone.click("refresh");
        phone.until(() -> "Updated".equals(ShadowToast.getTextOfLatestToast()));
        phone.back();
        phone.tap("Saved Pnrs");
        phone.pick("list", 0);
        assertTrue(phone.text().endsWith("Prepared\n" + KARNATAKA_PASSENGERS));
    }

    @Test
    public void aRefusedRefreshOrAnUnreachableServerShowsTheCodesMessages() throws Exception {
        final Phone phone = check("4521236789");
        // Splash.apiKey is a static field read by the request. A wrong key makes the server refuse
        // the refresh, which shows the "Error" toast.
        Splash.apiKey = "wrong-key";
        phone.click("refresh");
        phone.until(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        phone.back();
        // The port from start(0) is kept, and the server is stopped so the next check reaches
        // nothing. It restarts on that port in finally, so later tests find it even if the wait
        // fails.
        int port = RailServer.start(0);
        RailServer.stop();
        try {
            phone.click("pnrbtn");
            phone.until(() -> "Something went wrong...".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            RailServer.start(port);
        }
        assertEquals("Something went wrong...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSchemaUpgradeRecreatesTheTables() {
        // Works on the helper directly, with no screen.
        PnrDatabaseHelper db = new PnrDatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertPnr("4521236789");
        // Upgrading from schema 1 to 2 drops and recreates the tables, so the saved PNR is gone.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.getPnrs().getCount());
    }

    @Test
    public void deleteRemovesThePnrFromItsThreeTablesAndTheList() throws Exception {
        Phone phone = check("4521236789");
        phone.click("delete");
        phone.tap("OK");
        assertEquals(Activity_First.class, phone.top().getClass());
        PnrDatabaseHelper db = new PnrDatabaseHelper(phone.top());
        // The sum is zero only if the pnr list, the details and the saved rows for this PNR are
        // all empty.
        assertEquals(0, db.getPnrs().getCount() + db.getPnrDetails().getCount() + db.getSavesByPnr("4521236789").getCount());
        phone.pick("gridview", 0);
        phone.tap("Saved Pnrs");
        // The Saved Pnrs tab rebuilt from the database lists nothing.
        assertEquals(0, ((ListView) phone.view("list")).getAdapter().getCount());
    }
}
