/*
 * Robolectric tests that drive the app through the Phone helper. Each starts its own Phone, opens
 * the home grid and reaches the cancelled trains screen, then checks the list, the error path or
 * the date picker's last day.
 */
package com.misavio.indianrailenquiry;

import android.app.DatePickerDialog;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CancelledTrainsTest {

    /**
     * Returns a date as dd-MM-yyyy, fromToday days from now in the default zone; day(1) is
     * tomorrow. Other tests import it to match dates shown on screen.
     */
    static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
    }

    @Test
    public void listsTheTrainsCancelledOnADayAndOpensTheirRoute() throws Exception {
        final Phone phone = Phone.start();
        phone.click("letsgo");
        phone.pick("gridview", 7);
        phone.click("button2");
        final ListView list = phone.view("listView2");
        // Submitting before any date is picked leaves the list empty.
        assertEquals(0, list.getAdapter().getCount());

        phone.click("button1");
        phone.play("date " + day(1));
        phone.click("button2");
        // Waits for the asynchronous answer before reading the screen text.
        phone.until(() -> list.getAdapter().getCount() > 0);
        // The text after "Submit", with the list's header removed, must be exactly one train.
        assertEquals("12137\nPunjab Mail\n", phone.text().split("Submit\n")[1].replace("Cancelled Trains\n", ""));

        phone.pick("listView2", 0);
        assertEquals(TrainRouteMain.class, phone.top().getClass());
        assertEquals("12137", phone.top().getIntent().getStringExtra("trainno"));
    }

    @Test
    public void anErrorAnswerClosesThePleaseWaitAndSaysError() throws Exception {
        Phone phone = Phone.start();
        phone.click("letsgo");
        phone.pick("gridview", 7);
        // A wrong key makes the answer an error, which the screen turns into the "error" toast.
        Splash.apiKey = "wrong";
        phone.click("button2");
        phone.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePickerEndsWithTomorrowInTheAfternoonToo() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks a zone in which the local hour is 15. With a UTC hour of 20, offset is 19, which
        // is over 12 and becomes -5, so the zone is GMT-05:00 and the clock reads 15.
        int offset = (15 - utcHour + 24) % 24;
        // %+03d writes the sign and two digits, as in +05 or -05.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
        try {
            Phone phone = Phone.start();
            phone.click("letsgo");
            phone.pick("gridview", 7);
            phone.click("button1");
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.setTimeInMillis(picker.getDatePicker().getMaxDate());
            assertEquals(day(1), new SimpleDateFormat("dd-MM-yyyy").format(tomorrow.getTime()));
        } finally {
            // Restores the zone so later tests run in the usual default.
            TimeZone.setDefault(zone);
        }
    }
}
