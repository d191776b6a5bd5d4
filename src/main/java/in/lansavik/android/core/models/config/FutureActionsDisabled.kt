/*
 * Pairs an optional action name with an allowed day count that starts at zero.
 */
package `in`.lansavik.android.core.models.config

class FutureActionsDisabled {
    var action: String? = null
    var allowedDays: Int = 0
}
