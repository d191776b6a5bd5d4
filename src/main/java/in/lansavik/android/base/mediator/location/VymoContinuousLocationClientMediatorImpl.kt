/*
 * Keeps the given context in a lazily read property and defines no other behavior.
 */
package `in`.lansavik.android.base.mediator.location

import android.content.Context

class VymoContinuousLocationClientMediatorImpl(
    context: Context
) {
    private val applicationContext: Context by lazy { context }

}
