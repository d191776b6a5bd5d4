/*
 * Mutable request carrying an audit id, a list of answers, a type and an id, all nullable.
 */
package `in`.lansavik.android.core.models.lms

data class SubmitAssessmentRequest(
    var auditId: String? = null,
    var answer: List<Answer>? = null,
    var type: String? = null,
    var id: String? = null
) {
    constructor() : this(null, null, null, null)
}
