/*
 * Drives the seat-availability screens through Phone and checks what they show. seatForm opens the
 * form from the home grid. search fills in the stations, date, class and quota, then waits for the
 * train list. availability opens the first train and waits for its dates. Each helper must wait
 * for its screen's adapter before the next pick, because suggestions and answers arrive later than
 * the taps that ask for them. The helpers dates, selected and history read back what the
 * availability and history screens hold.
 */
package com.misavio.indianrailenquiry;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.misavio.indianrailenquiry.model.availability.AvailabilityEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import phone.Phone;

import static com.misavio.indianrailenquiry.CancelledTrainsTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeatTest {

    /**
     * Starts the app and leaves the first screen. It then opens grid position 3, the tile that
     * StartTest expects to open SeatAvalibilityHome.
     */
    static Phone seatForm() throws Exception {
        Phone phone = Phone.start();
        phone.click("letsgo");
        phone.pick("gridview", 3);
        return phone;
    }

    /** Types the letters and picks the first suggestion once it has come. */
    static void suggestion(Phone phone, String field, String letters) throws Exception {
        AutoCompleteTextView view = phone.view(field);
        phone.type(field, letters);
        // The adapter stays null until the suggestions arrive. Picking earlier would find no
        // drop-down, and Phone.pick would fail with "no suggestions".
        phone.until(() -> view.getAdapter() != null);
        phone.pick(field, 0);
    }

    /** Searches the trains from "mu" (Mumbai Central) to "ne" (New Delhi) and opens the first. */
    static Phone availability(int fromToday, int travelClass, int quota) throws Exception {
        Phone phone = search("mu", "ne", fromToday, travelClass, quota);
        // Opening a train loads its dates later, so the wait for the list's adapter keeps the
        // callers' reads of dates() and text() from meeting an empty screen.
        phone.pick("list", 0);
        ListView dates = phone.view("list");
        phone.until(() -> dates.getAdapter() != null);
        return phone;
    }

    /** quota: the place in the form's quota list, counted from its end when negative. */
    static Phone search(String from, String to, int fromToday, int travelClass, int quota) throws Exception {
        Phone phone = seatForm();
        suggestion(phone, "trainno", from);
        suggestion(phone, "adt", to);
        phone.click("datebtn");
        // Phone.play splits the date step on dashes as day-month-year, so day(n) must give that
        // form for the date n days from today.
        phone.play("date " + day(fromToday));
        phone.pick("clspn", travelClass);
        Spinner quotas = phone.view("qtspn");
        // A negative quota counts back from the spinner's end. With 6 entries, -1 gives 6 + -1 =
        // 5, the last entry.
        phone.pick("qtspn", quota < 0 ? quotas.getCount() + quota : quota);
        phone.click("seatavil");
        ListView trains = phone.view("list");
        // The train list's adapter is only set once the search answer has come.
        phone.until(() -> trains.getAdapter() != null);
        return phone;
    }

    static String selected(Phone phone, String spinner) {
        return ((Spinner) phone.view(spinner)).getSelectedItem().toString();
    }

    /** The list's rows of dates, as the availability screen holds them. */
    static String dates(Phone phone) {
        ListView list = phone.view("list");
        String rows = "";
        // Reads the adapter's items rather than the drawn rows, so dates outside the visible part
        // of the list still count. Each entry ends with ", ", including the last, and the expected
        // strings repeat that.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            AvailabilityEntry entry = (AvailabilityEntry) list.getAdapter().getItem(i);
            rows += entry.getDate() + " " + entry.getStatus() + ", ";
        }
        return rows;
    }

    static void history(Phone phone) {
        ((TabLayout) phone.view("tab_layout")).getTabAt(1).select();
        phone.settle();
    }

    @Test
    public void searchListsTheTrainsThatRunThatDayWithTheirTimesAndRunDays() throws Exception {
        // Gives the days until the next Monday, or 0 when today is Monday. On a Wednesday
        // (DAY_OF_WEEK 4) it is (2 - 4 + 7) % 7 = 5.
        int monday = (Calendar.MONDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 7) % 7;
        Phone phone = search("cs", "pu", monday, 0, 0);
        assertEquals(SeatAvilTrainListActivity.class, phone.top().getClass());
        assertTrue(phone.text().startsWith("MUMBAI CSMT\nPUNE JUNCTION\n12163\nChennai Express\nFare\n"));
        String runs = "";
        for (String code : new String[] {"code1", "code2", "code3", "code4", "code5", "code6", "code7"}) {
            // The background drawable each day's circle was built from tells run days apart:
            // simple_circle gives Y, simple_circle_cement gives -, and anything else gives ?.
            int circle = shadowOf(phone.view(code).getBackground()).getCreatedFromResId();
            runs += circle == R.drawable.simple_circle ? "Y" : circle == R.drawable.simple_circle_cement ? "-" : "?";
        }
        assertEquals("-Y-Y-Y-", runs);

        // Back returns to the form with its stations kept, so only the date needs changing. The
        // day after that Monday then brings the no-trains dialog, and its OK must leave the form
        // on top.
        phone.back();
        phone.click("datebtn");
        phone.play("date " + day(monday + 1));
        phone.click("seatavil");
        phone.until(() -> phone.text().contains("No trains found between two stations"));
        phone.click("dialogButtonOK");
        assertEquals(SeatAvalibilityHome.class, phone.top().getClass());
    }

    @Test
    public void theSearchFormShowsItsChecks() throws Exception {
        Phone phone = seatForm();
        phone.click("seatavil");
        // The empty form's first check puts an error on a station field, which Phone.text renders
        // in brackets.
        assertTrue(phone.text().contains("[error: Enter station name]"));
        suggestion(phone, "trainno", "mu");
        suggestion(phone, "adt", "ne");
        phone.click("seatavil");
        assertEquals("Choose journey date.", ShadowToast.getTextOfLatestToast());
        ((TextView) phone.view("adt")).setText("");
        phone.type("adt", "MUMBAI CENTRAL-MMCT");
        phone.click("seatavil");
        assertTrue(phone.text().contains("MUMBAI CENTRAL-MMCT\n[error: Please enter different Stations]"));
        phone.click("datebtn");
        phone.play("date " + day(2));
        ((TextView) phone.view("adt")).setText("NEW DELHI-");
        phone.click("seatavil");
        assertEquals("Enter a valid TO station name.", ShadowToast.getTextOfLatestToast());
        assertEquals(SeatAvalibilityHome.class, phone.top().getClass());
    }

    @Test
    public void availabilityShowsSixDatesStepsAndReloadsAndOpensRouteAndFare() throws Exception {
        // Two days ahead, with class position 1 and quota position 1, which the screen shows as
        // Third AC and Tatkal.
        Phone phone = availability(2, 1, 1);
        assertTrue(phone.text().startsWith("12951\nMumbai Rajdhani Express\nFrom  :  MUMBAI CENTRAL\nTo       :  NEW DELHI\n"
                + "Class\nThird AC\nQuota\nTatkal\n"));
        assertTrue(phone.text().contains("Date:\n" + day(2) + "\nClass-3A:\nAVAILABLE 8\n"));
        assertEquals(day(2) + " AVAILABLE 8, " + day(3) + " AVAILABLE 10, " + day(4) + " AVAILABLE 10, " + day(5)
                + " AVAILABLE 10, " + day(6) + " AVAILABLE 10, " + day(7) + " AVAILABLE 10, ", dates(phone));

        String[] steps = {"next6days", "next", "prev", "prev"};
        // Each step moves the first shown date by six days. From day 2, next6days goes to 8, next
        // goes to 14, and two prevs go back to 8 and then 2.
        int[] firstDays = {8, 14, 8, 2};
        for (int i = 0; i < steps.length; i++) {
            phone.click(steps[i]);
            assertTrue(phone.text().contains("Date:\n" + day(firstDays[i]) + "\n"));
        }
        // Back on the first page, the forward button reads Next 6 Days again.
        assertTrue(phone.text().contains("Next 6 Days\n"));

        // Picking class position 2 reloads the dates for 2A.
        phone.pick("clsspin", 2);
        assertTrue(phone.text().contains("Date:\n" + day(2) + "\nClass-2A:\nAVAILABLE 6\n"));
        // The saved availabilities are counted through PnrDatabaseHelper before and after the
        // quota pick. The pick must add exactly one row.
        int loads = new PnrDatabaseHelper(phone.top()).getSeatAvailabilities().getCount();
        phone.pick("spinner1", 0);
        assertEquals(loads + 1, new PnrDatabaseHelper(phone.top()).getSeatAvailabilities().getCount());

        phone.click("route");
        assertEquals(TrainRouteMain.class, phone.top().getClass());
        assertEquals("12951", phone.top().getIntent().getStringExtra("trainno"));
        phone.back();
        phone.click("fare");
        assertTrue(phone.text().endsWith("Adult[11-59]\nGet Fare\nBack\nCancel\n"));
        // The fare popup must be attached to this activity's window: its root's layout token has
        // to equal the decor view's window token.
        SeatAvailabilityList screen = (SeatAvailabilityList) phone.top();
        assertEquals(screen.getWindow().getDecorView().getWindowToken(),
                ((WindowManager.LayoutParams) screen.popupWindow.getContentView().getRootView().getLayoutParams()).token);
    }

    @Test
    public void anErrorAnswerShowsErrorOnTheAvailabilityAndTheTrains() throws Exception {
        Phone phone = availability(2, 1, 1);
        // Splash.apiKey is static, so the wrong key stays in force for the rest of this test. The
        // train search after the two backs is therefore answered with an error too.
        Splash.apiKey = "wrong";
        phone.click("next6days");
        // The progress dialog closes once the error answer has come.
        phone.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("error", ShadowToast.getTextOfLatestToast());

        phone.back();
        phone.back();
        // The toast count is taken before the search, so the wait ends on a new toast and not on
        // the error toast already shown.
        int toasts = ShadowToast.shownToastCount();
        phone.click("seatavil");
        phone.until(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(SeatAvilTrainListActivity.class, phone.top().getClass());
        assertEquals("error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheFormBeforeItsSuggestionsComeClosesIt() throws Exception {
        Phone phone = seatForm();
        // The answer to the suggestion request waits (as in Phone.launch) until the form is gone.
        synchronized (Looper.getMainLooper().getQueue()) {
            phone.type("trainno", "mu");
            phone.back();
        }
        // settle then delivers the held answer after the form has gone, and home must still be on
        // top.
        phone.settle();
        assertEquals(Activity_First.class, phone.top().getClass());
    }

    @Test
    public void historyListsEachAvailabilityShownReopensAndDeletesIt() throws Exception {
        Phone phone = availability(2, 1, 1);
        phone.back();
        phone.back();
        history(phone);
        // Showing an availability records it. The history tab then lists its train, stations,
        // date, class and quota.
        assertTrue(phone.text().endsWith("12951  Mumbai Rajdhani Express\nMUMBAI CENTRAL\nNEW DELHI\n" + day(2) + "\nThird AC\nTatkal\n"));

        // Reopening the history entry must restore both spinners and reload the same first date.
        phone.pick("li", 0);
        assertEquals(SeatAvailabilityList.class, phone.top().getClass());
        ListView dates = phone.view("list");
        phone.until(() -> dates.getAdapter() != null);
        assertEquals("Third AC", selected(phone, "clsspin"));
        assertEquals("Tatkal", selected(phone, "spinner1"));
        assertTrue(phone.text().contains("Date:\n" + day(2) + "\nClass-3A:\nAVAILABLE 8\n"));

        phone.back();
        phone.click("delete");
        // The delete asks for confirmation, and YES carries it out. One entry still remains in the
        // history list afterwards.
        phone.tap("YES");
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((AdapterView<?>) phone.view("li")).getAdapter().getCount());
    }

    @Test
    public void theFormsLastQuotaAndAChangedClassAreShownAndKept() throws Exception {
        // A quota of -1 picks the form's last entry, Lower Berth. Changing the class to Second AC
        // afterwards adds a second history entry after the Third AC one, and both keep the quota.
        Phone phone = availability(2, 1, -1);
        assertEquals("Lower Berth", selected(phone, "spinner1"));
        phone.pick("clsspin", 2);
        phone.back();
        phone.back();
        history(phone);
        assertTrue(phone.text().endsWith("Third AC\nLower Berth\n12951  Mumbai Rajdhani Express\nMUMBAI CENTRAL\nNEW DELHI\n"
                + day(2) + "\nSecond AC\nLower Berth\n"));
    }
}
