/*
 * Robolectric tests for the promo and more-apps screens. Each test drives a Phone from the home
 * screen through its promo banners, grid tile 8 and the tabbed or single app list, and checks the
 * store or web link that each tap sends. The first test runs with the catalogue reachable. The
 * second sets the "catalogue" system property to "down" and expects the bundled list. The last two
 * walk the back, Cancel and Exit paths. Each assertion reads the newest sent intent, so it must
 * come straight after the tap it checks.
 */
package com.misavio.indianrailenquiry;

import android.content.Intent;
import android.widget.ListView;

import com.misavio.indianrailenquiry.moreapps.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    /**
     * Returns the data string of the newest intent in sentIntents. PushTest reuses it. With no
     * intent sent yet, the index is -1 and get throws IndexOutOfBoundsException.
     */
    static String lastSent(Phone phone) {
        return phone.sentIntents.get(phone.sentIntents.size() - 1).getDataString();
    }

    @Test
    public void theCatalogueFillsThePromosAndTheAppHubTabs() throws Exception {
        Phone phone = Phone.start();
        phone.click("letsgo");
        // The catalogue answer arrives asynchronously, so anim1 and anim3 are clicked only once
        // topApps holds its three entries.
        phone.until(() -> Activity_First.topApps.size() == 3);
        phone.click("anim1");
        assertEquals("market://details?id=com.misavio.callernameannouncer", lastSent(phone));
        phone.click("anim3");
        assertEquals("market://details?id=com.misavio.flashlight", lastSent(phone));

        // The 2500 ms wait lets the timed screen come up, so that Close can be tapped before the
        // hub is checked.
        phone.pick("gridview", 8);
        phone.waitFor(2500);
        phone.tap("Close");
        assertEquals(MainActivity.class, phone.top().getClass());
        // Screen text lists the tab titles first, then the rows of the first page.
        assertTrue(phone.text().startsWith("TRAVEL\nTOOLS\nPHOTO\nFlower Photo Frames\n"));
        assertEquals(4, ((ListView) phone.view("app_list")).getCount());
        // Rows can carry either a store link (position 2) or a plain web address (position 3).
        phone.pick("app_list", 2);
        assertEquals("market://details?id=com.misavio.gpsroutefinder", lastSent(phone));
        phone.pick("app_list", 3);
        assertEquals("http://www.studio.example", lastSent(phone));
        // a turn of the phone makes the screen anew: its pages come back with their apps
        phone.stack.get(phone.stack.size() - 1).recreate();
        // The recreated hub goes through the same timed screen, so Close is tapped again before
        // counting rows.
        phone.waitFor(2500);
        phone.tap("Close");
        assertEquals(4, ((ListView) phone.view("app_list")).getCount());
    }

    @Test
    public void withoutTheCatalogueTheAppHubListsTheBundledApps() throws Exception {
        // Set before Phone.start so the first catalogue request already fails, and cleared in
        // finally so later tests see the catalogue up.
        System.setProperty("catalogue", "down");
        try {
            Phone phone = Phone.start();
            phone.click("letsgo");
            // With no catalogue, anim2 and anim3 open different packages than in the catalogue
            // run.
            phone.click("anim2");
            assertEquals("market://details?id=com.misavio.gpsroutefinder", lastSent(phone));
            phone.click("anim3");
            assertEquals("market://details?id=com.misavio.flowerphotoframes", lastSent(phone));

            phone.pick("gridview", 8);
            phone.waitFor(2500);
            assertEquals(MainActivity.class, phone.top().getClass());
            assertTrue(phone.text().startsWith("APPS\nCaller Name Announcer\n"));
            // Without the catalogue there is one APPS list of ten bundled apps and no Close step.
            assertEquals(10, ((ListView) phone.view("app_list")).getCount());
            phone.pick("app_list", 9);
            assertEquals("market://details?id=com.misavio.mobile.caller.number.locator", lastSent(phone));
            phone.stack.get(phone.stack.size() - 1).recreate();
            phone.waitFor(2500);
            assertEquals(10, ((ListView) phone.view("app_list")).getCount());
        } finally {
            System.clearProperty("catalogue");
        }
    }

    @Test
    public void backInTheOfflineAppHubShowsTheMoreAppsDialog() throws Exception {
        // The first phone only visits home and goes offline. The second start then runs with
        // nothing left over from that visit.
        Phone earlier = Phone.start();
        earlier.click("letsgo");
        earlier.offline();
        Phone phone = Phone.start();
        phone.waitFor(2500);
        phone.waitFor(2500);
        // offline, home's promo timer finds no promo (none from the earlier visit): it closes at once
        assertEquals(Activity_First.class, phone.top().getClass());
        // Back from home leads to the hub after the wait, and a second back raises the dialog
        // whose text ends with its two buttons.
        phone.back();
        phone.waitFor(2500);
        assertEquals(MainActivity.class, phone.top().getClass());
        phone.back();
        assertTrue(phone.text().endsWith("Cancel\nExit\n"));
        phone.click("app5");
        assertEquals("market://details?id=com.misavio.callerlocation", lastSent(phone));
        phone.tap("Cancel");
        // Cancel dismisses the dialog, so its button text leaves the screen.
        assertFalse(phone.text().contains("Cancel"));
    }

    @Test
    public void fullScreenPromosOpenTheStoreAndTheExitScreenLeaves() throws Exception {
        Phone phone = Phone.start();
        phone.click("letsgo");
        // Home started with AnotherActivity="True", a package_name and an image ends on
        // AnotherActivity. Its banner opens the store page for that package_name.
        phone.top().startActivity(new Intent(RuntimeEnvironment.getApplication(), Activity_First.class)
                .putExtra("AnotherActivity", "True").putExtra("package_name", "com.misavio.flashlight")
                .putExtra("image", "http://cdn.studio.example/moreapps/img/torch.png"));
        phone.settle();
        assertEquals(AnotherActivity.class, phone.top().getClass());
        phone.click("banner");
        assertEquals("market://details?id=com.misavio.flashlight", lastSent(phone));
        phone.back();

        phone.pick("gridview", 8);
        phone.waitFor(2500);
        // From tile 8 this time the wait ends on FullScreenAd, whose banner points at a different
        // package.
        assertEquals(FullScreenAd.class, phone.top().getClass());
        phone.click("banner");
        assertEquals("market://details?id=com.misavio.callerlocation", lastSent(phone));
        phone.tap("Close");
        // The backs and Cancel unwind to home. A further back offers Exit, which sends an intent
        // carrying CATEGORY_HOME.
        phone.back();
        phone.back();
        phone.tap("Cancel");
        assertEquals(Activity_First.class, phone.top().getClass());
        phone.back();
        phone.tap("Exit");
        assertTrue(phone.sentIntents.get(phone.sentIntents.size() - 1).hasCategory(Intent.CATEGORY_HOME));
    }
}
