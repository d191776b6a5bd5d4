/*
 * Wraps an optional list of form field input strings, which is null by default.
 */
package `in`.lansavik.android.core.models.vo360.config

data class FormFieldInputs(
    val inputs: List<String>? = null
)
