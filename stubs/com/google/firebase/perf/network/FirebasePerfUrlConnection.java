/*
 * Stand-in for Firebase Performance's URL connection wrapper (firebase-perf is not served): the
 * connection is handed back as it is, untraced.
 */
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }
}
