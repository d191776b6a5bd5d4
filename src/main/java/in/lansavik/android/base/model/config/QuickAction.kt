/*
 * Describes one quick action: eight non-null strings plus a boolean bulk flag.
 */
package `in`.lansavik.android.base.model.config

data class QuickAction(
  val name: String,
  val icon: String,
  val action: String,
  val type: String,
  val bulk: Boolean,
  val relationship: String,
  val referralAttribute: String,
  val module: String,
  val referredModule: String
)
