/*
 * Shared helpers for a report shortcuts card: a click listener contract for cards and reports, a
 * DiffUtil callback for report lists, a palette of color pairs, and insertion of a favorites card
 * into a card list. The diff callback and the color array are single instances returned by every
 * call.
 */
package app.reports.manager

import androidx.recyclerview.widget.DiffUtil
import `in`.lansavik.android.core.models.bi.Report
import `in`.lansavik.android.core.models.config.Colors
import `in`.lansavik.android.core.models.manager.CardContext
import `in`.lansavik.android.core.models.manager.ReportsShortcutConfig
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel

object ReportsShortcutHelper {

    interface ReportsShortcutListener {
        fun onCardClicked(card: CardViewModel)
        fun onReportClicked(report: Report)
    }

    private val REPORT_DIFF_CALLBACK = object : DiffUtil.ItemCallback<Report>() {
        // Any two reports count as the same item, so whether a row changed rests only on
        // areContentsTheSame: url compared ignoring case, name compared exactly.
        override fun areItemsTheSame(oldItem: Report, newItem: Report) = true

        override fun areContentsTheSame(oldItem: Report, newItem: Report): Boolean {
            return oldItem.url.equals(newItem.url, true) && oldItem.name == newItem.name
        }
    }

    private val COLORS = arrayOf(
        Colors("#909BF1", "#DFE2FF"),
        Colors("#589cb0", "#D1ECF4"),
        Colors("#bd7dbf", "#fbe3ff"),
        Colors("#89d2e9", "#def9ff"),
        Colors("#83d7ae", "#dfffef")
    )

    fun addFavoritesCard(config: ReportsShortcutConfig, cards: MutableList<CardViewModel>) {
        if (config.enabled) {
            val shortcutCard = CardViewModel(CardContext(), 100)
            shortcutCard.cardContext.type = "favorites"
            shortcutCard.cardContext.title = config.cardTitle
            // A position at or past the current size appends instead; for example, cardPosition 5
            // with 3 cards puts the card at index 3.
            if (config.cardPosition < cards.size) {
                cards.add(config.cardPosition, shortcutCard)
            } else {
                cards.add(shortcutCard)
            }
        }
    }

    fun getReportDiffCallback(): DiffUtil.ItemCallback<Report> = REPORT_DIFF_CALLBACK

    fun getColors(): Array<Colors> = COLORS

}
