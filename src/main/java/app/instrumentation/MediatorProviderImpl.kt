/*
 * Serves the four mediator implementations through the AnalyticsComponentProvider getters, each
 * returning its stored field unchanged. getSessionManager returns the navigation mediator,
 * getConfigProvider the session mediator and getNavigator the source mediator.
 */
package app.instrumentation

import app.core.hooks.ActivityCallbacks
import app.core.hooks.AnalyticsComponentProvider
import app.core.hooks.AnalyticsTracker
import app.core.hooks.NavigationStateMediator
import app.core.hooks.SessionMediator

internal class MediatorProviderImpl : AnalyticsComponentProvider {
  /**
   * Every field must be assigned before its getter runs; reading one earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var navigationStateManagerMediatorImpl: NavigationMediatorImpl
  lateinit var instrumentationManagerMediatorImpl: InstrumentationMediatorImpl
  lateinit var instrumentationSourceManagerMediatorImpl: SourceMediatorImpl
  lateinit var instrumentationSessionManagerMediatorImpl: SessionMediatorImpl

  override fun getSessionManager(): NavigationStateMediator {
    return navigationStateManagerMediatorImpl
  }

  override fun getConfigProvider(): SessionMediator {
    return this.instrumentationSessionManagerMediatorImpl
  }

  override fun getAnalyticsTracker(): AnalyticsTracker {
    return instrumentationManagerMediatorImpl
  }

  override fun getNavigator(): ActivityCallbacks {
    return instrumentationSourceManagerMediatorImpl
  }
}
