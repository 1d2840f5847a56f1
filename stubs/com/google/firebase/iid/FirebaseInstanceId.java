package com.google.firebase.iid;

/**
 * Stand-in for Firebase Instance ID, which needs Google's registration server and a Firebase
 * project: registration never finishes here, so there is no token.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
