/*
 * Holds one mutable qualified flag that callers can change after construction.
 */
package `in`.lansavik.android.core.models.qualification

data class QualificationContext(
    var qualified: Boolean
)
