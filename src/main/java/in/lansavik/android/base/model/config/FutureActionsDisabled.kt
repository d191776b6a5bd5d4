/*
 * Mutable holder for an action name and an allowed day count, which start as null and zero.
 */
package `in`.lansavik.android.base.model.config

class FutureActionsDisabled {
    var action: String? = null
    var allowedDays = 0
}
