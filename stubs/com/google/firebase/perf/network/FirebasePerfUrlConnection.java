// Stand-in for Firebase Performance's FirebasePerfUrlConnection: hands back the connection, uninstrumented.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
