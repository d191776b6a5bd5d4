/*
 * Mutable settings defaulting to false and an empty list; null allowed.
 */
package `in`.lansavik.android.core.models.config

data class QualificationConfig(
    var disableTaskSelection: Boolean? = false,
    var qualifiableActions: List<String>? = ArrayList()
)
