/*
 * Extends BaseResponse with a nullable result, metadata and certificate BlobDetails; only
 * assessmentMetadata is var and can be replaced.
 */
package `in`.lansavik.android.core.models.lms

import `in`.lansavik.android.core.models.docs.BlobDetails
import `in`.lansavik.android.core.models.network.BaseResponse

data class AssessmentResponse(val assessmentResult: AssessmentResult? = null,
                              var assessmentMetadata: AssessmentMetadata? = null,
                              val certificateBlobConfig: BlobDetails? = null) : BaseResponse()
