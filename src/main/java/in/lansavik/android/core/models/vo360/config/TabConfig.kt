/*
 * Pairs a tab's code and name with its ordered, non-null list of cards.
 */
package `in`.lansavik.android.core.models.vo360.config

data class TabConfig(
    val code: String,
    val name: String,
    val cards: List<BaseCardItemConfig>
)
