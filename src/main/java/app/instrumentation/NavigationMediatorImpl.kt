/*
 * Implements NavigationStateMediator by forwarding clearTabs to the SourceManager singleton
 * instance.
 */
package app.instrumentation

import app.core.hooks.NavigationStateMediator
import app.tracking.journey.SourceManager

internal class NavigationMediatorImpl:NavigationStateMediator {
  override fun clearTabs() {
    SourceManager.getInstance().clearTabs()
  }
}
