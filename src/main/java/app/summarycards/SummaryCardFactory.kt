/*
 * Turns summary configuration entries into SummaryCardModel items and feeds them to a
 * SummaryCardView builder. addSummaryCards walks the configured entries in order and maps each
 * known type to a key for buildSummaryItem. That method builds a last-engagement card from a
 * calendar item, or a last-update card from updates filtered against the app's configured states.
 * Missing data yields null, which the builder's addItem skips.
 */
package app.summarycards

import android.text.TextUtils
import com.getvymo.android.R
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.DateUtil
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.common.Update
import `in`.lansavik.android.core.models.location.State
import `in`.lansavik.android.core.models.vo360.config.SummaryInfo
import app.settings.AppConfig
import summarycard.SummaryCardModel
import ui.card.VerticalStepperView

class SummaryCardFactory {
    companion object {

        fun addSummaryCards(
            list: List<SummaryInfo>?,
            builder: SummaryCardView.SummaryCardBuilder?,
            item: CalendarItem?,
            updates: List<Update>?
        ) {
            // A null list or a null builder adds nothing, and any other type value is ignored and
            // produces no card.
            if (list != null) {
                for (cardItem in list) {
                    when (cardItem.type) {
                        "last_engagement" -> builder?.addItem(
                            buildSummaryItem(
                                "sm_card_last_engagement",
                                item,
                                null
                            )
                        )
                        "last_update" -> builder?.addItem(
                            buildSummaryItem(
                                "sm_card_last_update",
                                null,
                                updates
                            )
                        )
                    }
                }
            }
        }

        fun buildSummaryItem(
            type: String,
            item: CalendarItem?,
            updates: List<Update>?
        ): SummaryCardModel? {
            // The let returns null when the description helper gives null, so no engagement card
            // is built without a description.
            if (type == "sm_card_last_engagement") {
                val descriptionFromLastEngagement =
                    CommonUtils.getDescriptionFromLastEngagement(item)
                return descriptionFromLastEngagement?.let {
                    SummaryCardModel(
                        R.drawable.ic_last_engagement,
                        StringUtils.getString(R.string.last_engagement_title),
                        descriptionFromLastEngagement
                    )
                }
            }
            if (type == "sm_card_last_update") {
                updates?.let {
                    if (updates.isNotEmpty()) {
                        val lastUpdates = ArrayList<Update>()
                        val stepperModels = ArrayList<VerticalStepperView.StepperModel>()
                        var finalDate = ""
                        val appStates = AppConfig.getStates()
                        // Only configured states with a non-empty startState are kept. With no
                        // configured states the list is empty, no update can match, and the method
                        // returns null.
                        val states: List<CodeName> =
                            if (null != appStates) {
                                val cduList = ArrayList<CodeName>()
                                val size = appStates.size
                                for (i in 0 until size) {
                                    val tempStates = appStates[i]
                                    if (!TextUtils.isEmpty(tempStates.startState)) {
                                        cduList.add(tempStates)
                                    }
                                }
                                cduList
                            } else {
                                emptyList()
                            }
                        for (update in updates) {
                            // Once two updates are collected, later ones are passed over, as are
                            // null updates and updates with an empty type.
                            if ((update != null) && (lastUpdates.size != 2) && !TextUtils.isEmpty(
                                    update.type
                                )
                            ) {
                                val toRemove =
                                    states.firstOrNull { !TextUtils.isEmpty((it as State).code) && !TextUtils.isEmpty(
                                        update.type
                                    ) && ((it).code == update.type) }
                                // Inserting at index 0 reverses the order. For updates A (match),
                                // B (no match), C (match) and D (match), the list grows to [A] and
                                // then [C, A], and D is skipped, so index 1 holds the first match
                                // in input order.
                                toRemove?.let { lastUpdates.add(0, update) }
                            }
                        }
                        // A card is produced only when exactly two matching updates were found.
                        // With zero or one, control falls through to return null.
                        if (lastUpdates.isNotEmpty() && lastUpdates.size == 2) {
                            // The date comes from the earlier match (A in the example above). A
                            // null timestamp or a null result from the formatter leaves the date
                            // empty.
                            val currDate = lastUpdates[1].timestamp
                            finalDate = if (null != currDate) {
                                DateUtil.getDateByCategory(
                                    "meeting_date_not_in_curr_year",
                                    currDate.time
                                ) ?: ""
                            } else {
                                ""
                            }
                            // Steps follow the list order, with the later match first. Updates
                            // without a name add no step, so a card can carry fewer than two
                            // steps.
                            for (update in lastUpdates) {
                                update.name?.let {
                                    stepperModels.add(
                                        VerticalStepperView.StepperModel(
                                            it
                                        )
                                    )
                                }
                            }
                            return SummaryCardModel(
                                R.drawable.ic_last_update,
                                StringUtils.getString(R.string.last_update_title),
                                finalDate,
                                steps = stepperModels
                            )
                        }
                    }
                }
            }
            return null
        }
    }
}
