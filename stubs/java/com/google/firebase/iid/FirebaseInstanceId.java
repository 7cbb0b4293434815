// Stand-in for Firebase's FirebaseInstanceId; Firebase is not served by any registry here. The
// token is a random UUID made once per process; no server is asked.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        // Unlike Firebase's, never throws for an uninitialized FirebaseApp.
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
