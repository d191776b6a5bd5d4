/*
 * Contract for a native crash component: report crash data and sessions, supply a session's crash
 * files, and open sessions.
 */
package crashlytics.bridge;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;

public interface NativeReporter {
  boolean hasCrashData();

  boolean hasSession(String sessionId);

  CrashFileProvider getSessionFiles(String sessionId);

  void openSession(
      String sessionId, String generator, long startedAtSeconds, StaticSessionData settings);
}
