/*
 * Holds an action whose required name and meta stay reassignable after creation.
 */
package `in`.lansavik.android.base.model.vo360.common

data class Action(
    val code: String? = null,
    var name: String,
    val type: String? = null,
    var meta: Meta
)
