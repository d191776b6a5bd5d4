/*
 * A question is a CodeName carrying its answer options and a single-select flag.
 */
package `in`.lansavik.android.base.model.lms

import `in`.lansavik.android.base.model.common.CodeName

data class Question(
    private val singleSelect: Boolean = false,
    val options: Array<CodeName>
) : CodeName() {
    fun isSingleSelect(): Boolean {
        return singleSelect
    }
}
