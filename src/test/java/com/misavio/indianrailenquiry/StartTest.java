/*
 * Checks how the app starts. This covers the first run's links and permission request, the skipped
 * Let's go button on later starts, a returning user who denied before, the home grid's tiles and
 * menu items, and the internet error with its Retry. Most tests go through Phone.start, which
 * answers every permission prompt with Allow. The denial test instead builds Splash itself and
 * passes the denied results by hand.
 */
package com.misavio.indianrailenquiry;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsTheLinksAsksPermissionsAndIsRemembered() throws Exception {
        Phone phone = Phone.start();
        // Phone grants the request, but the shadow still records it. A non-null request shows the
        // first run asked.
        assertNotNull(shadowOf(phone.top()).getLastRequestedPermission());
        phone.tap("Privacy Policy");
        assertTrue(phone.text().contains("Privacy and Policy"));
        phone.tap("Close");
        phone.tap("Terms and Conditions");
        // The splash screen's texts come first in Phone.text. The first Terms and Conditions is
        // the link, and the second comes from the window opened over it.
        assertTrue(phone.text().startsWith("Let's go\nPrivacy Policy\nTerms and Conditions\nTerms and Conditions\n"));
        phone.tap("Close");
        phone.click("letsgo");
        assertEquals(Activity_First.class, phone.top().getClass());

        Phone nextStart = Phone.start();
        // On the second start the button is hidden. waitFor sleeps in real time for the splash
        // screen's own timer, which then opens home.
        assertEquals(View.GONE, nextStart.top().findViewById(R.id.letsgo).getVisibility());
        nextStart.waitFor(2500);
        assertEquals(Activity_First.class, nextStart.top().getClass());
    }

    @Test
    public void aReturningUserWhoDeniedBeforeIsJudgedByEachAnswer() throws Exception {
        // Marks the first run as done in the preferences the splash screen reads, so this start
        // takes the returning-user path.
        RuntimeEnvironment.getApplication().getSharedPreferences("moreapps", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirst", false).commit();
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        for (String permission : asked) {
            // With every asked permission flagged as needing a rationale, three denials must leave
            // a dialog showing.
            packages.setShouldShowRequestPermissionRationale(permission, true);
        }
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        splash.onRequestPermissionsResult(1, asked, denied);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Once fine location no longer needs a rationale, a new start, whose prompt Phone grants,
        // reaches home.
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        Phone phone = Phone.start();
        assertEquals(Activity_First.class, phone.top().getClass());
    }

    @Test
    public void homeTilesOpenTheirScreens() throws Exception {
        Phone phone = Phone.start();
        phone.click("letsgo");
        assertEquals(10, ((GridView) phone.view("gridview")).getAdapter().getCount());
        // Indexes follow grid positions. null marks position 5, which only shows a not-available
        // toast and leaves home on top. Only the first eight of the ten tiles are tried.
        Class<?>[] screens = {PnrMain.class, TrainScheduleMain.class, LiveStatus.class, SeatAvalibilityHome.class,
                SearchTrainMain.class, null, Avail_MainActivity.class, Cancelled_Trains.class};
        for (int tile = 0; tile < screens.length; tile++) {
            phone.pick("gridview", tile);
            if (screens[tile] == null) {
                assertEquals("Currently this feature is not available, Pleae try later..", ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(screens[tile], phone.top().getClass());
                phone.back();
                assertEquals(Activity_First.class, phone.top().getClass());
            }
        }
        // Back from home opens NativeFullScreen instead of leaving the app.
        phone.back();
        assertEquals(NativeFullScreen.class, phone.top().getClass());
    }

    @Test
    public void homeMenuItemsSendTheirIntents() throws Exception {
        Phone phone = Phone.start();
        phone.click("letsgo");
        phone.menu("rate");
        phone.menu("shareitem");
        phone.menu("likeus");
        phone.menu("aboutus");
        // Intents for other apps land in sentIntents in click order, so index 0 is rate, 1 is
        // share, 2 is like us and 3 is about us.
        assertEquals("market://details?id=com.misavio.indianrailenquiry", phone.sentIntents.get(0).getDataString());
        assertEquals(Intent.ACTION_SEND, phone.sentIntents.get(1).getAction());
        assertEquals("https://www.facebook.com/ExampleStudio", phone.sentIntents.get(2).getDataString());
        assertEquals("http://www.studio.example", phone.sentIntents.get(3).getDataString());
    }

    @Test
    public void withoutNetworkATileShowsTheInternetErrorUntilRetryFindsIt() throws Exception {
        Phone phone = Phone.start();
        ConnectivityManager manager = (ConnectivityManager) phone.top().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network and its info are saved before going offline, so Retry can find them
        // restored.
        Network network = manager.getActiveNetwork();
        NetworkInfo connected = manager.getActiveNetworkInfo();
        phone.offline();
        phone.click("letsgo");
        phone.pick("gridview", 0);
        // Without a network, tile 0 keeps home on top and shows the internet error instead of
        // opening its screen.
        assertEquals(Activity_First.class, phone.top().getClass());
        assertTrue(phone.text().contains("Internet Error\nPlease connect to working Internet connection.\n"));

        shadowOf(manager).addNetwork(network, connected);
        shadowOf(manager).setActiveNetworkInfo(connected);
        phone.tap("Retry");
        phone.pick("gridview", 1);
        assertEquals(TrainScheduleMain.class, phone.top().getClass());
    }
}
