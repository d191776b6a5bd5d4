/*
 * Holds the details an Action carries; every field defaults to an empty string or an empty
 * collection.
 */
package `in`.lansavik.android.core.models.vo360.common

data class Meta(
    var inputs: List<Any?> = mutableListOf(),
    var nextStateCode: String = "",
    var moduleCode: String = "",
    var startState: String = "",
    var isolnEntity: Map<String, String> = mutableMapOf()
)
