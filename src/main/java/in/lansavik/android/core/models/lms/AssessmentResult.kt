/*
 * Records an assessment outcome, attempt counts and an optional Meta.
 */
package `in`.lansavik.android.core.models.lms

data class AssessmentResult(private var status: Boolean = false,
                       var message: String? = null,
                       var attemptCount: Int = 0,
                       var maxAttemptCount: Int = 0,
                       var meta: Meta? = null) {

    /**
     * Reads the private status flag, which is false by default.
     */
    fun isStatus(): Boolean = status
}
