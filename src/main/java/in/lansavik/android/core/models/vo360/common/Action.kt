/*
 * Holds an action with a required name and meta, plus optional code and type.
 */
package `in`.lansavik.android.core.models.vo360.common

data class Action(
    val code: String? = null,
    var name: String,
    val type: String? = null,
    var meta: Meta
)
