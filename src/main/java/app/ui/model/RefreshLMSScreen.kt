package app.ui.model

import `in`.lansavik.android.core.models.lms.AssessmentMetadata
import `in`.lansavik.android.core.models.lms.AssessmentResponse

/**
 * State to know when to refresh assessment
 */
data class RefreshLMSScreen(
    val refresh: Boolean? = null,
    val assessmentResponse: AssessmentResponse? = null,
    val assessmentMetadata: AssessmentMetadata? = null
)
