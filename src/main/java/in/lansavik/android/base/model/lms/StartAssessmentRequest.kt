/*
 * Holds an assessment type and id, both null until a caller assigns them.
 */
package `in`.lansavik.android.base.model.lms

data class StartAssessmentRequest(
    var type: String? = null,
    var id: String? = null
)
