/*
 * Holds an optional map of filter values of any type and an optional card name.
 */
package `in`.lansavik.android.core.models.config

data class Meta(val filtersMeta: Map<String,Any>?, val cardName: String?)
