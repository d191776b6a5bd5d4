/*
 * Describes one card's content as nullable lists of summary info, widgets and nested cards, plus
 * string metadata. It shares the base class with other card configs.
 */
package `in`.lansavik.android.core.models.vo360.config

/**
 * The base constructor gets no arguments, so code, name and cardType keep their defaults. They are
 * not part of this data class's equals, hashCode, toString or copy.
 */
data class CardItemConfig(
    val info: List<SummaryInfo>?,
    val widgets: List<WidgetItem>?,
    val cardMeta: Map<String, String>?,
    val cards: List<BaseCardItemConfig>?
) : BaseCardItemConfig() {
    /**
     * Known card type strings, for comparison with the cardType inherited from the base class.
     */
    companion object {
        const val SUMMARY_CARD_TYPE = "summary_card"
        const val GROUPED_CARD_TYPE = "grouped_card"
        const val PROFILE_CARD_TYPE = "profile"
        const val NOTES_CARD_TYPE = "notes_card"
        const val WIDGETS_CARD_TYPE = "widgets"
        const val REFERRAL_CARD_TYPE = "referral_card"
        const val MAPPING_CARD_TYPE = "mapping_card"
        const val SUGGESTIONS_CARD_TYPE = "suggestions"
        const val NBA_CARD_TYPE = "nba_card"
        const val UPCOMING_ACTIVITIES_CARD_TYPE = "upcoming_activities"
        const val PENDING_ACTIVITIES_CARD_TYPE = "pending_activities"
        const val COMPLETED_ACTIVITIES_CARD_TYPE = "completed_activities"
        const val GOALS_CARD_TYPE = "goals"
        const val HISTORY_CARD_TYPE = "history"
        const val BUSINESS_CARD_TYPE = "business"
        const val SPG_V2_CARD_TYPE = "widget_card"
    }
}
