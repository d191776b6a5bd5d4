/*
 * Extends BaseResponse with an assessment CodeName and a list of Content, both nullable and null
 * by default.
 */
package `in`.lansavik.android.core.models.lms

import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.docs.Content
import `in`.lansavik.android.core.models.network.BaseResponse

data class LessonsResponse(val assessment: CodeName? = null,
                           val result: List<Content>? = null) : BaseResponse()
