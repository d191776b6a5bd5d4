package app.dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher that injected classes run their blocking work on.
 */
object DispatcherModule {
    fun dispatcher(): CoroutineDispatcher = Dispatchers.IO
}
