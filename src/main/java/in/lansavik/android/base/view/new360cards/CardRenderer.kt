/*
 * Turns a card configuration into an Android view by matching its card type string against a fixed
 * set of keys. Each key is handed to one abstract builder, and subclasses supply those builders.
 * The dispatcher calls the builders on the renderer passed in as common360Cards rather than on the
 * receiver. Every builder returns the view plus a flag saying whether it may be shown, and the
 * dispatcher passes that pair back unchanged. Each branch forwards only the context objects its
 * card type's builder declares.
 */
package `in`.lansavik.android.base.view.new360cards

import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import `in`.lansavik.android.core.models.vo360.config.BaseCardItemConfig
import `in`.lansavik.android.core.models.vo360.config.TabConfig
import `in`.lansavik.android.features.notes.viewmodel.NotesViewModel.ViewModelFactory as NotesCallback
import `in`.lansavik.android.base.vo360.viewmodel.tabs.CommonTabViewModel as Common360ViewModel
import actions.ActionController

/**
 * Generic over loadVos, the type of the data each card is built from. The same type parameter ties
 * the data argument to the view model given to the profile and grouped builders.
 */
abstract class CardRenderer<loadVos> {

    // Builds the view for the configured card type; returns the view and whether it can be shown.
    fun createCardTypeViewAndStatus(
        data: loadVos?,
        activity: FragmentActivity?,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        actionController: ActionController?,
        viewModel: Common360ViewModel<loadVos>,
        common360Cards: CardRenderer<loadVos>,
        viewLifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        fragment: Fragment? = null,
        isEnabled: Boolean = false,
        notesCallback: NotesCallback? = null,
    ): Pair<View?, Boolean> {
        // These defaults are what the caller gets when the activity is null or the card type is
        // unknown: no view and a false flag, rather than an exception.
        var cardView: View? = null
        var canShow = false
        // A null activity skips every builder, since each builder takes a non-null
        // FragmentActivity. Inside this block the smart cast lets activity be passed as is.
        if (activity != null) {
            // Matching is an exact, case-sensitive comparison on cardConfig.cardType. A new type
            // needs a branch here and a builder below; otherwise it falls into the else branch and
            // renders nothing.
            when (cardConfig.cardType) {
                "summary_card" -> {
                    val pair = common360Cards.createSummaryCard(
                        data,
                        activity,
                        tabConfig,
                        cardConfig,
                        isEnabled,
                        viewLifecycleOwner,
                        viewModelStoreOwner,
                        actionController
                    )
                    // Every branch unpacks its pair this way, so the returned flag is always the
                    // one the chosen builder produced and is never computed here.
                    cardView = pair.first
                    canShow = pair.second
                }
                "widget_card" -> {
                    // "widget_card" and "widgets" are distinct keys routed to different builders.
                    // This is one of two branches that pass notesCallback, and isEnabled lands in
                    // the builder's canShow parameter.
                    val pair = common360Cards.createWidgetCard(
                        data,
                        activity,
                        tabConfig,
                        cardConfig,
                        notesCallback,
                        isEnabled,
                        actionController
                    )
                    cardView = pair.first
                    canShow = pair.second
                }
                "history" -> {
                    // isEnabled is passed by position into the parameter the history builder names
                    // canShow. The canShow variable here still takes the builder's own returned
                    // flag.
                    val pair = common360Cards.createHistoryCard(
                        data, activity, tabConfig, cardConfig, isEnabled, viewLifecycleOwner,
                        actionController
                    )
                    cardView = pair.first
                    canShow = pair.second
                }
                "pending_activities" -> {
                    // The pending activities builder is not passed isEnabled.
                    val pair = common360Cards.createPendingActivitiesCard(
                        data,
                        activity,
                        tabConfig,
                        cardConfig,
                        viewLifecycleOwner,
                        viewModelStoreOwner,
                        actionController
                    )
                    cardView = pair.first
                    canShow = pair.second
                }
                "upcoming_activities" -> {
                    // Upcoming, completed and business cards receive the optional fragment, which
                    // stays null unless the caller supplies it.
                    val pair = common360Cards.createUpcomingActivitiesCard(
                        data,
                        activity,
                        tabConfig,
                        cardConfig,
                        fragment,
                        actionController
                    )
                    cardView = pair.first
                    canShow = pair.second
                }
                "nba_card" -> {
                    // The nba_card builder gets neither isEnabled nor the action controller, only
                    // the data, the configs and the two owners.
                    val pair = common360Cards.createNbaCard(
                        data, activity, tabConfig, cardConfig,
                        viewLifecycleOwner, viewModelStoreOwner
                    )
                    cardView = pair.first
                    canShow = pair.second
                }
                "completed_activities" -> {
                    // fragment goes into the parameter this builder names fromFragment; the
                    // grouped card does the same.
                    val pair = common360Cards.createCompletedActivitiesCard(
                        data,
                        activity,
                        tabConfig,
                        cardConfig,
                        fragment,
                        actionController
                    )
                    cardView = pair.first
                    canShow = pair.second
                }
                "goals" -> {
                    val pair = common360Cards.createGoalsCard(
                        data, activity, tabConfig, cardConfig,
                        viewLifecycleOwner, viewModelStoreOwner, actionController
                    )
                    cardView = pair.first
                    canShow = pair.second
                }
                "notes_card" -> {
                    // Like "widget_card", the notes card receives notesCallback, which defaults to
                    // null. It gets no lifecycle owner, store owner or action controller.
                    val pair =
                        common360Cards.createNotesCard(
                            data,
                            activity,
                            tabConfig,
                            cardConfig,
                            notesCallback,
                            isEnabled
                        )
                    cardView = pair.first
                    canShow = pair.second
                }
                "widgets" -> {
                    // The widgets builder takes the lifecycle owner but not the view model store
                    // owner.
                    val pair = common360Cards.createWidgetsCard(
                        data, activity, tabConfig, cardConfig, isEnabled,
                        viewLifecycleOwner, actionController
                    )
                    cardView = pair.first
                    canShow = pair.second
                }
                "suggestions" -> {
                    val pair =
                        common360Cards.createSuggestionsCard(
                            data,
                            activity,
                            tabConfig,
                            cardConfig,
                            isEnabled,
                            viewLifecycleOwner,
                            actionController
                        )
                    cardView = pair.first
                    canShow = pair.second
                }
                "business" -> {
                    val pair = common360Cards.createBusinessCard(
                        data,
                        activity,
                        tabConfig,
                        cardConfig,
                        fragment,
                        actionController
                    )
                    cardView = pair.first
                    canShow = pair.second
                }
                "referral_card" -> {
                    val pair = common360Cards.createReferralCard(
                        data, activity, tabConfig, cardConfig,
                        isEnabled,
                        viewLifecycleOwner, viewModelStoreOwner, actionController
                    )
                    cardView = pair.first
                    canShow = pair.second
                }
                "profile" -> {
                    // The profile card is one of two types handed the shared viewModel, passed
                    // last. Here too, isEnabled lands in the builder's canShow parameter.
                    val pair = common360Cards.createProfileCard(
                        data, activity, tabConfig, cardConfig,
                        isEnabled, viewLifecycleOwner, actionController, viewModel
                    )
                    cardView = pair.first
                    canShow = pair.second
                }
                "grouped_card" -> {
                    // The grouped card receives every context object the dispatcher has, including
                    // fragment and viewModel.
                    val pair =
                        common360Cards.createGroupedCard(
                            data,
                            activity,
                            tabConfig,
                            cardConfig,
                            isEnabled,
                            viewLifecycleOwner,
                            viewModelStoreOwner,
                            fragment,
                            actionController,
                            viewModel
                        )
                    cardView = pair.first
                    canShow = pair.second
                }
                "mapping_card" -> {
                    // isEnabled goes into the mapping builder's canShow parameter.
                    val pair = common360Cards.createMappingCard(
                        data, activity, tabConfig, cardConfig,
                        isEnabled, viewLifecycleOwner,
                        viewModelStoreOwner, actionController
                    )
                    cardView = pair.first
                    canShow = pair.second
                }
                else -> {
                    // Unknown types are only logged at debug level under the tag "TAG". The method
                    // still returns (null, false), so the card is left out without an error.
                    Log.d("TAG", "Card type doesn't exist - " + cardConfig.cardType)
                }
            }
        }
        // The pair comes straight from the chosen builder, or holds the defaults set above when no
        // builder ran.
        return Pair(cardView, canShow)
    }

    /**
     * Builds the "summary_card" card. The first element may be null, and the second tells the
     * caller whether to show it.
     */
    abstract fun createSummaryCard(
        data: loadVos?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        isEnabled: Boolean,
        viewLifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean>

    /**
     * Builds the "widget_card" card. canShow carries the dispatcher's isEnabled value, and
     * notesCallback may be null.
     */
    abstract fun createWidgetCard(
        data: loadVos?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        notesCallback: NotesCallback?,
        canShow: Boolean,
        actionController: ActionController?
    ): Pair<View?, Boolean>

    /**
     * Builds the "widgets" card, which is a key separate from "widget_card".
     */
    abstract fun createWidgetsCard(
        data: loadVos?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        isEnabled: Boolean,
        viewLifecycleOwner: LifecycleOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean>

    /**
     * Builds the "history" card. canShow receives the dispatcher's isEnabled argument.
     */
    abstract fun createHistoryCard(
        data: loadVos?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        canShow: Boolean,
        viewLifecycleOwner: LifecycleOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean>

    abstract fun createPendingActivitiesCard(
        data: loadVos?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        viewLifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean>

    /**
     * Builds the "upcoming_activities" card. fragment is null when the dispatcher's caller omitted
     * it.
     */
    abstract fun createUpcomingActivitiesCard(
        data: loadVos?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        fragment: Fragment?,
        actionController: ActionController?
    ): Pair<View?, Boolean>

    /**
     * Builds the "nba_card" card. This builder and the notes builder are the two that get no
     * action controller.
     */
    abstract fun createNbaCard(
        data: loadVos?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        viewLifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner
    ): Pair<View?, Boolean>

    /**
     * Builds the "completed_activities" card. fromFragment is the dispatcher's fragment argument.
     */
    abstract fun createCompletedActivitiesCard(
        data: loadVos?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        fromFragment: Fragment?,
        actionController: ActionController?
    ): Pair<View?, Boolean>

    abstract fun createGoalsCard(
        data: loadVos?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        viewLifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean>

    /**
     * Builds the "notes_card" card. canShow holds the dispatcher's isEnabled, and neither owner is
     * provided.
     */
    abstract fun createNotesCard(
        data: loadVos?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        notesCallback: NotesCallback?, canShow: Boolean
    ): Pair<View?, Boolean>

    abstract fun createSuggestionsCard(
        data: loadVos?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        isEnabled: Boolean,
        viewLifecycleOwner: LifecycleOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean>

    abstract fun createBusinessCard(
        data: loadVos?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        fragment: Fragment?,
        actionController: ActionController?
    ): Pair<View?, Boolean>

    abstract fun createReferralCard(
        data: loadVos?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        isEnabled: Boolean,
        viewLifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean>

    /**
     * Builds the "profile" card. viewModel is typed on the same loadVos as data, so the view model
     * and the data share one type.
     */
    abstract fun createProfileCard(
        data: loadVos?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        canShow: Boolean,
        viewLifecycleOwner: LifecycleOwner,
        actionController: ActionController?,
        viewModel: Common360ViewModel<loadVos>
    ): Pair<View?, Boolean>

    /**
     * Builds the "grouped_card" card, the builder given the most arguments, including viewModel
     * and fromFragment.
     */
    abstract fun createGroupedCard(
        data: loadVos?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        isEnabled: Boolean,
        viewLifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        fromFragment: Fragment?,
        actionController: ActionController?,
        viewModel: Common360ViewModel<loadVos>
    ): Pair<View?, Boolean>

    /**
     * Builds the "mapping_card" card. canShow holds the dispatcher's isEnabled.
     */
    abstract fun createMappingCard(
        data: loadVos?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        canShow: Boolean,
        viewLifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean>
}
