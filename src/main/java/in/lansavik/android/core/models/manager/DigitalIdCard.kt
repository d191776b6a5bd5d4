/*
 * Wraps one optional data object; the no-arg constructor leaves it null.
 */
package `in`.lansavik.android.core.models.manager

data class DigitalIdCard(
    var data: DigitalIdCardData? = null
) {
    constructor() : this(null)

}
