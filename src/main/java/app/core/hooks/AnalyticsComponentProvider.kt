/*
 * Exposes four accessors that hand callers the mediator, tracker and activity callback
 * implementations.
 */
package app.core.hooks

interface AnalyticsComponentProvider {

    fun getSessionManager(): NavigationStateMediator

    fun getConfigProvider(): SessionMediator

    fun getAnalyticsTracker(): AnalyticsTracker

    fun getNavigator(): ActivityCallbacks
}
