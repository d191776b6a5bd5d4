/*
 * Holds a nullable list of state strings, where null and an empty list remain distinct values.
 */
package `in`.lansavik.android.core.models.enps

data class UpdateStateConfig(val states: List<String>?)
