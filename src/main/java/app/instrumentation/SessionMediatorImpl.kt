package app.instrumentation

import app.core.hooks.SessionMediator
import app.tracking.journey.SessionManager2

internal class SessionMediatorImpl:SessionMediator {
  override fun startNewSession() {
    // Delegates straight to SessionManager2. This class keeps no state of its own.
    SessionManager2.startNewSession()
  }

}
