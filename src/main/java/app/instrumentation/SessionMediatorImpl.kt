package app.instrumentation

import app.core.hooks.SessionMediator
import app.tracking.journey.SessionManager

internal class SessionMediatorImpl:SessionMediator {
  override fun startNewSession() {
    // Delegates straight to SessionManager. This class keeps no state of its own.
    SessionManager.startNewSession()
  }

}
