/*
 * Holds a single mutable on/off flag for learning configuration.
 */
package `in`.lansavik.android.base.model.config

data class LearningConfig(
  var enabled: Boolean
)
