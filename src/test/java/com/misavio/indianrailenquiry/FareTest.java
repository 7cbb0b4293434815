/*
 * Robolectric tests of the fare screen, reached either from seat availability or from the fare
 * enquiry form. They read the fare table and follow its route and availability buttons. The fares
 * and availability helpers wait for the next list to get its adapter before the text is read.
 */
package com.misavio.indianrailenquiry;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

import static com.misavio.indianrailenquiry.CancelledTrainsTest.day;
import static com.misavio.indianrailenquiry.SeatTest.selected;
import static com.misavio.indianrailenquiry.SeatTest.suggestion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FareTest {

    /**
     * Returns once the fare list has an adapter, that is, after the answer has arrived.
     */
    static void fares(Phone phone) throws Exception {
        ListView list = phone.view("list");
        phone.until(() -> list.getAdapter() != null);
    }

    /** The fare screen's availability button, for the class at this place in its dialog. */
    static void availability(Phone phone, int travelClass) throws Exception {
        phone.click("avail");
        phone.pick("clsspin_fare", travelClass);
        phone.click("dialogButtonOK");
        ListView dates = phone.view("list");
        phone.until(() -> dates.getAdapter() != null);
        assertEquals(SeatAvailabilityList.class, phone.top().getClass());
    }

    @Test
    public void fareFromTheAvailabilityScreenLeadsToTheRouteAndTheClassesAvailability() throws Exception {
        Phone phone = SeatTest.availability(2, 1, 1);
        phone.click("fare");
        phone.pick("agespin", 1);
        phone.click("seachfair");
        fares(phone);
        // Expects the first three classes with their fares, in the order shown.
        assertTrue(phone.text().startsWith("Mumbai Central\nNew Delhi\n1A\n (AC First Class)\n2613\n"
                + "2A\n (AC 2 Tier)\n1577\n3A\n (AC 3 Tier)\n1081\n"));

        phone.click("troute");
        assertEquals(TrainRouteMain.class, phone.top().getClass());
        assertEquals("12951", phone.top().getIntent().getStringExtra("trainno"));
        // Back from the route returns to the fares, where the availability button is pressed next.
        phone.back();
        availability(phone, 2);
        assertTrue(phone.text().startsWith("12951\nMumbai Rajdhani Express\n"));
        // The class and quota picked for the fare carry over to the availability screen.
        assertEquals("Second AC", selected(phone, "clsspin"));
        assertEquals("Tatkal", selected(phone, "spinner1"));
        assertTrue(phone.text().contains("Date:\n" + day(2) + "\nClass-2A:\nAVAILABLE 6\n"));
    }

    @Test
    public void availabilityAskedOfflineKeepsTheFaresAndSaysSo() throws Exception {
        Phone phone = SeatTest.availability(2, 1, 1);
        phone.click("fare");
        phone.click("seachfair");
        fares(phone);
        phone.click("avail");
        // Goes offline after the dialog is open, so only the OK press meets no network.
        phone.offline();
        phone.click("dialogButtonOK");
        // The screen stays on the fares and ends with the no-internet dialog.
        assertEquals(FareMain.class, phone.top().getClass());
        assertTrue(phone.text().endsWith("Internet Error\nPlease connect to working Internet connection.\nRetry\n"));
    }

    @Test
    public void theFareEnquiryFormOpensTheFaresOfTheTrainItNames() throws Exception {
        Phone phone = Phone.start();
        phone.click("letsgo");
        // Opens TrainFare straight from the current screen instead of through the grid; settle
        // lets it come up.
        phone.top().startActivity(new Intent(phone.top(), TrainFare.class));
        phone.settle();
        phone.click("seatavil");
        // An empty form shows all four errors at once, in field order.
        assertTrue(phone.text().contains("[error: Enter Valid Train Number or Name.]\n[error: Enter Source.]\n"
                + "[error: Enter Destination.]\n[error: select date.]\n"));

        suggestion(phone, "trainnoauto", "123");
        // Typing 123 suggests the train as "Name:number".
        assertTrue(phone.text().contains("Howrah Rajdhani Express:12301\n"));
        suggestion(phone, "trainno", "how");
        suggestion(phone, "adt", "new");
        // Station suggestions read "NAME(CODE)".
        assertTrue(phone.text().contains("HOWRAH JUNCTION(HWH)\nNEW DELHI(NDLS)\n"));
        phone.pick("clspn", 2);
        phone.pick("qtspn", 1);
        phone.click("datebtn");
        phone.play("date " + day(2));
        phone.click("seatavil");
        fares(phone);
        assertTrue(phone.text().startsWith("Howrah Junction\nNew Delhi\n1A\n (AC First Class)\n3273\n"
                + "2A\n (AC 2 Tier)\n1975\n3A\n (AC 3 Tier)\n1354\n"));

        availability(phone, 1);
        // Class position 1 here shows Third AC, and the quota stays Tatkal from qtspn position 1.
        assertTrue(phone.text().startsWith("12301\nHowrah Rajdhani Express\nFrom  :  HOWRAH JUNCTION\nTo       :  NEW DELHI\n"
                + "Class\nThird AC\nQuota\nTatkal\n"));
    }
}
