/*
 * Request body that names a module and carries a boolean source flag.
 */
package `in`.lansavik.android.core.models.user360

data class SummaryCardRequestBody(
    val module: String,
    val source: Boolean
)
