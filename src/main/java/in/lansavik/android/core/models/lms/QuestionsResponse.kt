/*
 * Extends BaseResponse with an audit id and a Question list, both var and null by default.
 */
package `in`.lansavik.android.core.models.lms

import `in`.lansavik.android.core.models.network.BaseResponse
import `in`.lansavik.android.core.models.network.OfflineGenericObject

@OfflineGenericObject(immutable = true)
data class QuestionsResponse(var auditId:String ? = null,
                             var questions:List<Question> ? = null):
        BaseResponse()
