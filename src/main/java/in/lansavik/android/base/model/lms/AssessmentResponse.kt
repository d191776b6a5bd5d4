/*
 * Groups an assessment's result, its metadata and certificate blob details into one BaseResponse
 * subtype; each part may be null.
 */
package `in`.lansavik.android.base.model.lms

import `in`.lansavik.android.base.model.docs.BlobDetails
import `in`.lansavik.android.base.model.network.BaseResponse

data class AssessmentResponse(
    val assessmentResult: AssessmentResult? = null,
    var assessmentMetadata: AssessmentMetadata? = null,
    val certificateBlobConfig: BlobDetails? = null
) : BaseResponse()
