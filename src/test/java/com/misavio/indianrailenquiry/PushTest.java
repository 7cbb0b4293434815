/*
 * Robolectric tests for push messages. A data map is pushed into the phone, and the test checks
 * which map posts a notification and where tapping it leads. Only isFireBase="True" with
 * isOneSignal="False" posts one. Other flag pairs or an empty map post nothing. The last test
 * checks the topic subscription made on the home grid and that a token refresh completes.
 */
package com.misavio.indianrailenquiry;

import android.app.Notification;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Builds a push data map in which only the two flags vary. The title and message fill the
     * notification, and AnotherActivity, image and package_name shape the screen it opens.
     */
    static Map<String, String> message(String isFireBase, String isOneSignal) {
        Map<String, String> data = new HashMap<>();
        data.put("isFireBase", isFireBase);
        data.put("isOneSignal", isOneSignal);
        data.put("title", "Rail Enquiry");
        data.put("message", "Check your PNR before you travel");
        data.put("image", "http://cdn.studio.example/push/picture.png");
        data.put("AnotherActivity", "True");
        data.put("package_name", "com.example.promo");
        data.put("isWeb", "False");
        data.put("Url", "http://www.studio.example");
        return data;
    }

    @Test
    public void aFirebaseMessagePostsANotificationThatOpensItsScreen() throws Exception {
        Phone phone = Phone.start();
        phone.click("letsgo");
        phone.push(message("True", "False"));
        Notification notification = phone.notifications().get(0);
        assertEquals("Rail Enquiry", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Check your PNR before you travel", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The tapped notification opens AnotherActivity with the pushed image. Its banner opens
        // the store page for the pushed package_name.
        phone.tapNotification();
        assertEquals(AnotherActivity.class, phone.top().getClass());
        assertEquals("http://cdn.studio.example/push/picture.png", phone.top().getIntent().getStringExtra("image"));
        phone.click("banner");
        assertEquals("market://details?id=com.example.promo", MoreAppsTest.lastSent(phone));
    }

    @Test
    public void otherOrMissingFlagsPostNothing() throws Exception {
        Phone phone = Phone.start();
        // Both flags set, or no keys at all, must not post.
        phone.push(message("True", "True"));
        phone.push(new HashMap<String, String>());
        assertEquals(0, phone.notifications().size());
    }

    @Test
    public void theHomeGridSubscribesToNewsAndATokenRefreshEnds() throws Exception {
        Phone phone = Phone.start();
        phone.click("letsgo");
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("news"));
        // There is no assertion after this call: the test passes when a token refresh runs to its
        // end without throwing.
        phone.refreshToken();
    }
}
