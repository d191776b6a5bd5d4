/*
 * Configures a mapping card with filter and group-by metadata, required form fields, extra inputs,
 * and refresh and last-updated flags.
 */
package `in`.lansavik.android.core.models.vo360.config

import `in`.lansavik.android.core.models.inputfields.InputFieldType

/**
 * The base constructor gets no arguments, so code, name and cardType keep their defaults and stay
 * out of equals and copy.
 */
data class MappingCardItemConfig(
    val filtersMeta: HashMap<String, String>?,
    val groupByMeta: HashMap<String, String>?,
    val requiredFormFields: FormFieldInputs?,
    val showRefresh: Boolean = false,
    val showLastUpdated: Boolean = false,
    val additionalInputs: List<InputFieldType>?
) : BaseCardItemConfig()
