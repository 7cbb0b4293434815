// Stand-in for Firebase's FirebaseInstanceIdService; Firebase is not served by any registry here.
// Nothing refreshes tokens: the host calls onTokenRefresh directly, as Firebase would.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
