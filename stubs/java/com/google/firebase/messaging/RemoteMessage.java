// Stand-in for Firebase Cloud Messaging's RemoteMessage; Firebase is not served by any registry
// here. The host builds one and passes it to onMessageReceived.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /** A null data map means no data; a null notificationBody means no notification part. */
    public RemoteMessage(String from, Map<String, String> data, String notificationBody) {
        // Firebase builds a RemoteMessage from a Bundle or RemoteMessage.Builder; this constructor
        // is the stub's own.
        this.from = from;
        this.data = data == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Null when the message has no notification part. */
    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
