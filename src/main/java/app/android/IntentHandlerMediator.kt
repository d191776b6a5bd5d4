package app.android

/**
 * Restarts the app from its launcher activity.
 */
interface IntentHandlerMediator {
    fun relaunchApp(clearTask: Boolean)
}
