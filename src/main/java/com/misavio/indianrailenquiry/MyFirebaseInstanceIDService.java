/*
 * Receives Firebase instance ID token refreshes and passes each new token to sendTokenToServer;
 * the log line records only that a refresh happened, not the token itself.
 */
package com.misavio.indianrailenquiry;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseIIDService", "Refreshed token");
        sendTokenToServer(refreshedToken);
    }

    private void sendTokenToServer(String token) {
    }
}
