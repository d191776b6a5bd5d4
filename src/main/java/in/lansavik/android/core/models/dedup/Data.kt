/*
 * Groups code-and-flag entries under a single status string.
 */
package `in`.lansavik.android.core.models.dedup

data class Data(
        val duplicateIds : List<CodeAndFlag>,
        val dedupStatus : String
)
