// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService; Firebase is not served by any
// registry here. Nothing delivers messages: the host calls onMessageReceived directly, as Firebase
// would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
