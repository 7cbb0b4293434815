/*
 * Handles incoming Firebase Cloud Messaging messages. It logs the sender and payload, reads custom
 * keys from the data map, and downloads the image named in the payload. A notification is posted
 * only when the "isFireBase" value is "True" and "isOneSignal" is "False". Tapping the
 * notification opens Activity_First with the payload values forwarded as intent extras.
 */
package com.misavio.indianrailenquiry;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Overwritten for every received message by the result of downloadBitmap, which is null when
     * the download fails.
     */
    Bitmap notificationImage;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FirebaseMessageService", "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d("FirebaseMessageService", "Message data payload: " + remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            Log.d("FirebaseMessageService", "Message Notification Body: " + remoteMessage.getNotification().getBody());

        }
        // Map.get gives null for any key missing from the data payload, and those nulls are passed
        // on unchanged.
        String message = remoteMessage.getData().get("message");
        String image_link = remoteMessage.getData().get("image");
        String open_another = remoteMessage.getData().get("AnotherActivity");
        String isFireBase = remoteMessage.getData().get("isFireBase");
        String isOneSignal = remoteMessage.getData().get("isOneSignal");
        String packageName = remoteMessage.getData().get("package_name");
        String isWeb = remoteMessage.getData().get("isWeb");
        String webLink = remoteMessage.getData().get("Url");

        String title = remoteMessage.getData().get("title");



        // The image is fetched before the flag check, so it is downloaded even for messages that
        // end up not shown. A null or malformed link makes downloadBitmap return null.
        notificationImage = downloadBitmap(image_link);

        try {
            // If either flag key is absent, equals is called on null and throws; the empty catch
            // then drops the message silently, as it does for any failure inside showNotification.
            if (isFireBase.equals("True") && isOneSignal.equals("False")) {
                showNotification(message,notificationImage,open_another,image_link,packageName,title,isWeb,webLink);
            }
        } catch (Exception e) {

        }
    }
    private void showNotification(String message, Bitmap picture, String openAnother, String imageLink,
                                  String packageName, String title,String isWeb, String webLink) {

        Intent intent = new Intent(this, Activity_First.class);
        // If Activity_First is already in the task, the activities above it are closed and it
        // receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("AnotherActivity", openAnother);
        intent.putExtra("image", imageLink);
        intent.putExtra("message", message);
        intent.putExtra("package_name", packageName);
        intent.putExtra("isWeb", isWeb);
        // Extra keys mirror the payload keys, except the web link, which is read from "Url" and
        // stored under "url".
        intent.putExtra("url", webLink);
        // With request code 0 and FLAG_ONE_SHOT, the pending intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)

                .setLargeIcon(picture)
                .setSmallIcon(R.drawable.icon)
                .setContentText(message)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id of 0 makes each new notification replace the previous one instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build());


    }
    /**
     * Downloads and decodes an image over HTTP on the calling thread. Any failure, including a
     * null or malformed URL, is printed and yields null, as does a stream that does not decode.
     * The connection is closed in the finally block even when decoding throws.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bm = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            try {
                bm = BitmapFactory.decodeStream(conn.getInputStream());
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

}
