/*
 * Nullable settings whose constructor defaults are a false disable flag and an empty list of
 * qualifiable actions.
 */
package `in`.lansavik.android.base.model.config

data class QualificationConfig(
    var disableTaskSelection: Boolean? = false,
    var qualifiableActions: List<String>? = ArrayList()
)
