/*
 * Holds CodeName options split into two nullable lists, good and bad.
 */
package `in`.lansavik.android.core.models.disposition

import `in`.lansavik.android.core.models.common.CodeName

data class NextState(
    val good: List<CodeName>?,
    val bad: List<CodeName>?
)
