/*
 * Holds a single mutable, non-null enabled flag.
 */
package `in`.lansavik.android.core.models.config

data class LearningConfig(var enabled: Boolean)
