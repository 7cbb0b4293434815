/*
 * Robolectric tests for the train route screens. route() goes from home tile 1 through train
 * suggestions to a filled route list. The tests check the stops, the run-day marks, saving and
 * deleting schedules, the map markers and lines, and the single-stop map. Answers come back
 * asynchronously. One test holds the main looper's queue so that the answers land after their
 * screen was left or recreated. mapOf() fetches the GoogleMap from either a MapView or a
 * MapFragment.
 */
package com.misavio.indianrailenquiry;

import android.graphics.Color;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /** Home tile 1, three letters typed, the first suggestion searched: the route list on screen. */
    static Phone route(String letters) throws Exception {
        final Phone phone = Phone.start();
        phone.click("letsgo");
        phone.pick("gridview", 1);
        phone.type("trainno", letters);
        // The suggestion adapter is set only when the answer arrives. Picking earlier would find
        // no item 0.
        phone.until(() -> ((AutoCompleteTextView) phone.view("trainno")).getAdapter() != null);
        phone.pick("trainno", 0);
        phone.click("sch");
        phone.until(() -> ((ListView) phone.view("routelist")).getAdapter() != null);
        return phone;
    }

    @Test
    public void findsATrainBySuggestionAndOpensItsRoute() throws Exception {
        final Phone phone = Phone.start();
        phone.click("letsgo");
        phone.pick("gridview", 1);
        // An empty field shows its error, which appears in the screen text inside "[error: ...]".
        phone.click("sch");
        assertTrue(phone.text().contains("[error: Enter Train number]"));

        phone.type("trainno", "123");
        phone.until(() -> ((AutoCompleteTextView) phone.view("trainno")).getAdapter() != null);
        AutoCompleteTextView field = phone.view("trainno");
        // "123" matches one train, shown as "name:number". Only the number after the colon, 12301,
        // travels as the trainno extra.
        assertEquals(1, field.getAdapter().getCount());
        assertEquals("Howrah Rajdhani Express:12301", field.getAdapter().getItem(0));
        phone.pick("trainno", 0);
        phone.click("sch");
        assertEquals(TrainRouteMain.class, phone.top().getClass());
        assertEquals("12301", phone.top().getIntent().getStringExtra("trainno"));
    }

    @Test
    public void listsTheStopsAndMarksTheRunDays() throws Exception {
        Phone phone = route("Che");
        // The header shows the name:number, then the seven day letters from Sunday, then the
        // stops. The source shows "Source" in place of an arrival time, and the destination shows
        // "Destination" in place of a departure time.
        assertTrue(phone.text().contains("Chennai Express:12163\nS\nM\nT\nW\nT\nF\nS\nLive Status\nSave\n"
                + "Mumbai CSMT\nSource\n20:30\nPune Junction\n23:55\n00:05\nChennai Central\n21:15\nDestination\n"));
        String[] days = {"sun", "mon", "tue", "wed", "thr", "fri", "sat"};
        String marks = "";
        for (String day : days) {
            // A day counts as run when its background was created from simple_circle. "-Y-Y-Y-"
            // means Monday, Wednesday and Friday.
            marks += shadowOf(phone.view(day).getBackground()).getCreatedFromResId() == R.drawable.simple_circle ? "Y" : "-";
        }
        assertEquals("-Y-Y-Y-", marks);
    }

    @Test
    public void anUnknownTrainIsNotFound() throws Exception {
        Phone phone = Phone.start();
        phone.click("letsgo");
        phone.pick("gridview", 1);
        // Five digits typed and searched with no pick raise the Not Found dialog. OK leaves the
        // user on the schedule form.
        phone.type("trainno", "99999");
        phone.click("sch");
        phone.until(() -> phone.text().contains("OK"));
        assertTrue(phone.text().contains("Not Found...\nAdd Valid Train Number/ Name\nOK\n"));
        phone.tap("OK");
        assertEquals(TrainScheduleMain.class, phone.top().getClass());
    }

    @Test
    public void savesTheRouteOnceListsOpensAndDeletesIt() throws Exception {
        Phone phone = route("123");
        // Saving twice still leaves a single saved entry.
        phone.click("savestatus");
        phone.click("savestatus");
        phone.back();
        phone.tap("Saved Schedule");
        assertEquals(1, ((ListView) phone.view("list")).getAdapter().getCount());
        assertTrue(phone.text().endsWith("12301  Howrah Rajdhani Express\nHowrah Junction(HWH)\nNew Delhi(NDLS)\n"));

        phone.pick("list", 0);
        // A saved schedule reloads the route, so it waits for the adapter as route() does.
        phone.until(() -> ((ListView) phone.view("routelist")).getAdapter() != null);
        assertEquals("12301", phone.top().getIntent().getStringExtra("trainno"));
        assertTrue(phone.text().contains("List\nMap\nHowrah Rajdhani Express\n"));

        phone.back();
        // Back returns to the saved list, where delete and OK empty it.
        phone.click("delete");
        phone.tap("OK");
        assertEquals(0, ((ListView) phone.view("list")).getAdapter().getCount());
    }

    /**
     * The callback stores into a one-element array because a lambda cannot assign a local.
     * settle() lets the callback run, and if it never runs the result is null.
     */
    static GoogleMap mapOf(Phone phone, Object mapHolder) {
        final GoogleMap[] map = new GoogleMap[1];
        if (mapHolder instanceof MapView) {
            ((MapView) mapHolder).getMapAsync(googleMap -> map[0] = googleMap);
        } else {
            ((MapFragment) mapHolder).getMapAsync(googleMap -> map[0] = googleMap);
        }
        phone.settle();
        return map[0];
    }

    @Test
    public void mapsTheStopsJoinedByRedLines() throws Exception {
        Phone phone = route("Che");
        phone.tap("Map");
        GoogleMap map = mapOf(phone, phone.view("map"));
        List<Marker> markers = map.getMarkers();
        // There is one marker per stop, titled with name(code), arrival and departure. Each
        // polyline joins two consecutive stops: the first runs from stop 0 to stop 1, and the
        // second ends at stop 2.
        assertEquals(3, markers.size());
        assertEquals("Pune Junction(PUNE)\n Arrival time:23:55\n Deptime:00:05", markers.get(1).getTitle());
        assertEquals(new LatLng(18.5286, 73.8743), markers.get(1).getPosition());
        Polyline first = map.getPolylines().get(0);
        assertEquals(Color.RED, first.getColor());
        assertEquals(markers.get(0).getPosition(), first.getPoints().get(0));
        assertEquals(markers.get(1).getPosition(), first.getPoints().get(1));
        assertEquals(markers.get(2).getPosition(), map.getPolylines().get(1).getPoints().get(1));

        // A route of one stop: one marker, joined to itself.
        phone.back();
        ((TextView) phone.view("trainno")).setText("09001");
        phone.click("sch");
        phone.until(() -> ((ListView) phone.view("routelist")).getAdapter() != null);
        phone.tap("Map");
        map = mapOf(phone, phone.view("map"));
        assertEquals(1, map.getMarkers().size());
    }

    /** Answers that come after their screen went away: suggestions after the search was left, the
     * route after the phone was turned (the answers wait on the main thread's queue till then). */
    @Test
    public void answersForAScreenThatWentAwayAreDropped() throws Exception {
        final Phone phone = Phone.start();
        phone.click("letsgo");
        phone.pick("gridview", 1);
        // MessageQueue enqueues under its own monitor. Holding it here keeps the background answer
        // from being posted until after both backs.
        synchronized (Looper.getMainLooper().getQueue()) {
            phone.type("trainno", "Che");
            phone.back();
            phone.back();
        }
        // settle() then delivers the held answer to a screen already gone, and home must still be
        // on top.
        phone.settle();
        assertEquals(Activity_First.class, phone.top().getClass());

        phone.pick("gridview", 1);
        phone.type("trainno", "Che");
        phone.until(() -> ((AutoCompleteTextView) phone.view("trainno")).getAdapter() != null);
        phone.pick("trainno", 0);
        // The route answer is held across the recreate, and the new screen must still end up
        // showing the three stops.
        synchronized (Looper.getMainLooper().getQueue()) {
            phone.click("sch");
            phone.stack.get(phone.stack.size() - 1).recreate();
        }
        phone.until(() -> ((ListView) phone.view("routelist")).getAdapter() != null);
        assertEquals(3, ((ListView) phone.view("routelist")).getAdapter().getCount());
    }

    @Test
    public void aStopOpensItsStationOnTheMap() throws Exception {
        Phone phone = route("123");
        // Stop 1 opens SinglePointMap, whose MapFragment under R.id.map holds just that station's
        // marker.
        phone.pick("routelist", 1);
        assertEquals(SinglePointMap.class, phone.top().getClass());
        GoogleMap map = mapOf(phone, phone.top().getFragmentManager().findFragmentById(R.id.map));
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(26.4543, 80.3511), map.getMarkers().get(0).getPosition());
    }

    @Test
    public void liveStatusOpensForTheTrain() throws Exception {
        Phone phone = route("123");
        // Live status opens for the same train number as the route.
        phone.click("livestatus");
        assertEquals(LiveStatusList.class, phone.top().getClass());
        assertEquals("12301", phone.top().getIntent().getStringExtra("trainno"));
    }
}
