package app.core.hooks

/**
 * Starts a new analytics session.
 */
interface SessionMediator {
    fun startNewSession()
}
