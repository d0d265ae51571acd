/*
 * Stand-in for the Firebase Instance ID client (com.google.firebase.iid.FirebaseInstanceId): no served
 * version holds FirebaseInstanceIdService, and the served SDK works only against Google's servers.
 * It makes a token on this device and keeps it until the instance id is deleted.
 */
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }
}
