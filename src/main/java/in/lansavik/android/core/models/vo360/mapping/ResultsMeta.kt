/*
 * Holds an optional results type that defaults to null.
 */
package `in`.lansavik.android.core.models.vo360.mapping

data class ResultsMeta(var type: String? = null)
