/*
 * Abstract base for card configs; every field has a default, so subclasses can call it with no
 * arguments.
 */
package `in`.lansavik.android.core.models.vo360.config

abstract class BaseCardItemConfig(
    val code: String = "",
    val name: String = "",
    val cardType: String? = null
)
