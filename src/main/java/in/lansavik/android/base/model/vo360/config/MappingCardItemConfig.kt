/*
 * Configures a mapping card with filter and group-by maps, required form fields, extra input
 * types, and the refresh and last-updated flags.
 */
package `in`.lansavik.android.base.model.vo360.config

import `in`.lansavik.android.base.inputfields.InputFieldType
import `in`.lansavik.android.core.models.vo360.config.BaseCardItemConfig
import `in`.lansavik.android.core.models.vo360.config.FormFieldInputs

/**
 * Both display flags default to false, but the other fields are nullable without defaults, so
 * callers must pass them.
 */
data class MappingCardItemConfig(
    val filtersMeta: HashMap<String, String>?,
    val groupByMeta: HashMap<String, String>?,
    val requiredFormFields: FormFieldInputs?,
    val showRefresh: Boolean = false,
    val showLastUpdated: Boolean = false,
    val additionalInputs: List<InputFieldType>?
) : BaseCardItemConfig()
