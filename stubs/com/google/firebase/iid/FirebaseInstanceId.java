// Stand-in for Firebase Instance ID (not the real library): makes a random token on first request and forgets it
// when the instance id is deleted, so the next request makes a new one. No server is involved.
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
        if (token == null) token = UUID.randomUUID().toString();
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }
}
