/*
 * Describes where to submit data: a URL and its parameter list.
 */
package `in`.lansavik.android.core.models.leads

data class SubmitData(
        val url: String?,
        val params: List<Param>?
)
