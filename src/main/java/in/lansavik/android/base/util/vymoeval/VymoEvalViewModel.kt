package `in`.lansavik.android.base.util.vymoeval

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The form's rule evaluations and a submit that waits for them: while one runs, a submit is held
 * and goes out when isEvaluating turns false.
 */
class VymoEvalViewModel : ViewModel() {

    private val evaluating = MutableLiveData(false)

    private var submitPostEvaluation = false

    /** Whether any rule evaluation has run on this form. */
    var hasAnyEvaluationExecuted = false
        private set

    fun isEvaluating(): LiveData<Boolean> = evaluating

    fun shouldSubmitPostEvaluation(): Boolean = submitPostEvaluation

    fun enableSubmitPostEvaluation() {
        submitPostEvaluation = true
    }

    fun discardSubmitPostEvaluation() {
        submitPostEvaluation = false
    }

    /** With no evaluation running, reports the end at once, so the held submit goes out. */
    fun waitForEvaluationOrSubmit() {
        if (evaluating.value != true) {
            evaluating.value = false
        }
    }
}
