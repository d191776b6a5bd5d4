/*
 * Extends CodeName with a required options array and a single-select flag that defaults to false.
 */
package `in`.lansavik.android.core.models.lms

import `in`.lansavik.android.core.models.common.CodeName

data class Question(private val singleSelect:Boolean = false,
                    val options:Array<CodeName>) : CodeName() {

    fun isSingleSelect(): Boolean = singleSelect
}
