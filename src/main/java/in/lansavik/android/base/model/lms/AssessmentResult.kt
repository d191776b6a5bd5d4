/*
 * Outcome of an assessment attempt, with message, attempt counts and score meta.
 */
package `in`.lansavik.android.base.model.lms

data class AssessmentResult(
    private var status: Boolean = false,
    var message: String? = null,
    var attemptCount: Int = 0,
    var maxAttemptCount: Int = 0,
    var meta: Meta? = null
) {
    /**
     * Read access to the private status flag.
     */
    fun isStatus(): Boolean {
        return status
    }
}
