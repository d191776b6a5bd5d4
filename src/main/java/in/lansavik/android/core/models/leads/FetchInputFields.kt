/*
 * Describes where to fetch input fields: a URL and its parameter list.
 */
package `in`.lansavik.android.core.models.leads

data class FetchInputFields(
        val url: String?,
        val params: List<Param>?
)
