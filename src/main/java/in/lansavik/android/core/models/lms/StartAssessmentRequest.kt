/*
 * Mutable request holding an assessment type and id, both nullable and null by default.
 */
package `in`.lansavik.android.core.models.lms

data class StartAssessmentRequest(
    var type: String? = null,
    var id: String? = null
) {
    constructor() : this(null, null)
}
