/*
 * Names one summary entry by a type string; the constants give known type values.
 */
package `in`.lansavik.android.core.models.vo360.config

data class SummaryInfo(
    val type: String?
) {
    companion object {
        const val CONST_LAST_UPDATE = "last_update"
        const val CONST_LAST_ENGAGEMENT = "last_engagement"
    }
}
