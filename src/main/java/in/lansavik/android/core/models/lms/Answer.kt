/*
 * Pairs a question code with a nullable list of CodeName values.
 */
package `in`.lansavik.android.core.models.lms

import `in`.lansavik.android.core.models.common.CodeName

data class Answer(var questionCode:String? = null,
                  var answerCode:List<CodeName>? = null)
