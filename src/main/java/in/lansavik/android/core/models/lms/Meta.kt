/*
 * Groups score, description and status as nullable strings, null by default.
 */
package `in`.lansavik.android.core.models.lms

data class Meta(val score: String? = null,
                val description: String? = null,
                val status: String? = null)
