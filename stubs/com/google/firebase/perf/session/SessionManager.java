// Stand-in for Firebase Performance's SessionManager: the shared session holder, here only its instance.
package com.google.firebase.perf.session;

public class SessionManager {
    private static SessionManager instance;

    private SessionManager() {
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }
}
