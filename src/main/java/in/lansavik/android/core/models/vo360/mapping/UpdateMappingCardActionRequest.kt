/*
 * Request to apply actions to a mapping card, with every field optional.
 */
package `in`.lansavik.android.core.models.vo360.mapping

/**
 * Defaults to an empty FiltersMeta, whose mapping type is null, rather than to null.
 */
data class UpdateMappingCardActionRequest(val filtersMeta: FiltersMeta? = FiltersMeta(),
        val referredBy: String? = null,
        val referringTo: String? = null,
        val actions: String? = null,
        val module: String? = null
)
