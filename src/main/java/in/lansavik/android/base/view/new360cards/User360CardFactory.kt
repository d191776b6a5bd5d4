/*
 * Builds the card views shown on a user's 360 screen from a UserInfoResponse, with one override
 * for each card kind of the generic CardRenderer. Each method returns a Pair of the built view, or
 * null, and a Boolean. That flag is true when a view was made, except for the upcoming, completed
 * and goals cards, which report true unconditionally. Cards tied to a user find that user through
 * UserViewBuilder.userForCode(response?.code), and most wrap their content in a StandardCard
 * builder. Nothing is kept between calls: every card depends only on its parameters and the static
 * helpers it calls.
 */
package `in`.lansavik.android.base.view.new360cards

import actions.ActionController
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import ui.card.StandardCard
import app.cards.BaseCardHolder
import com.getvymo.android.R
import app.config.ConfigAccessor
import `in`.lansavik.android.base.nudges.view.MyActions360Card
import `in`.lansavik.android.base.user360.cards.User360GoalsCard
import `in`.lansavik.android.base.user360.cards.User360SummaryCardView
import `in`.lansavik.android.base.user360.cards.UserPendingActivitiesCard
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.vo360.ui.cards.LinkedModuleCardContainer
import `in`.lansavik.android.core.models.inputfields.DisplayMode
import `in`.lansavik.android.core.models.manager.UserInfoResponse
import `in`.lansavik.android.core.models.nudges.NudgesRequestBody
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.models.vo360.config.BaseCardItemConfig
import `in`.lansavik.android.core.models.vo360.config.CardItemConfig
import `in`.lansavik.android.core.models.vo360.config.TabConfig
import `in`.lansavik.android.features.notes.viewmodel.NotesViewModel
import app.ui.nextactivity.CalendarItemViewHolder
import app.ui.nextactivity.NextActivityViewHolder
import user360.UserViewBuilder
import `in`.lansavik.android.base.vo360.viewmodel.tabs.CommonTabViewModel as Common360ViewModel

/**
 * Keeps no fields, so one instance can render any number of cards and screens; the type argument
 * fixes every response parameter to UserInfoResponse.
 */
class User360CardFactory : CardRenderer<UserInfoResponse>() {
    override fun createPendingActivitiesCard(
        response: UserInfoResponse?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        viewLifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean> {

        // Built even when response is null, in which case userForCode receives a null code; the
        // flag simply mirrors whether the builder returned a view.
        val view = UserPendingActivitiesCard.Builder(
            activity,
            viewModelStoreOwner,
            viewLifecycleOwner,
            UserViewBuilder.userForCode(response?.code)
        )
            .build()
        return Pair(view, view != null)
    }

    override fun createProfileCard(
        response: UserInfoResponse?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        withHeader: Boolean,
        lifecycleOwner: LifecycleOwner,
        actionController: ActionController?,
        viewModel: Common360ViewModel<UserInfoResponse>
    ): Pair<View?, Boolean> {
        // The profile body comes entirely from the response's input fields, so a missing response
        // yields no card at all.
        if (response == null)
            return Pair(null, false)
        val builder = StandardCard.CardBuilder(activity)
        builder.setHeaderWithDefaults(cardConfig.name)
        val user360Inputs = response?.user360Inputs
        // Prefers user360Inputs when it is non-null and non-empty and otherwise falls back to
        // inputs; for example, an empty user360Inputs list renders response.inputs instead. The
        // fields are rendered in DisplayMode.NEW with the view model's bundle.
        val inputView = UserViewBuilder.renderInputFields(
            null,
            if (user360Inputs != null && user360Inputs.isNotEmpty()) response.user360Inputs else response.inputs,
            activity,
            viewModel.bundle,
            DisplayMode.NEW
        )

        // renderInputFields may return null, and then the card keeps only its header taken from
        // cardConfig.name.
        if (inputView != null)
            builder.addExtraView(inputView)

        val view = builder.build().rootView
        return Pair(view, view != null)
    }

    override fun createUpcomingActivitiesCard(
        response: UserInfoResponse?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        fragment: Fragment?,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        // Inflated with no parent, so the layout params declared on the layout's root are not
        // applied until a caller attaches the view.
        val view = LayoutInflater.from(activity).inflate(R.layout.user_360_activity_card, null, false)
        val viewHolder = NextActivityViewHolder(view, BaseCardHolder()).apply {
            // Binding needs a fragment; without one, the inflated but unbound view is still
            // returned.
            if (fragment != null) {
                bind(
                    activity,
                    fragment,
                    UserViewBuilder.createCard(
                        activity,
                        UserViewBuilder.userForCode(response?.code),
                        R.string.next_activity,
                        "next_activity"
                    )
                )
            }
        }

        // Reports true even when nothing was bound, because the inflated view always exists.
        return Pair(viewHolder.itemView, true)
    }

    override fun createCompletedActivitiesCard(
        response: UserInfoResponse?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        fragment: Fragment?,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        // Uses the same layout as the upcoming card, but a CalendarItemViewHolder with the
        // activity_history title and the "completed_activity" key.
        val view = LayoutInflater.from(activity).inflate(R.layout.user_360_activity_card, null, false)
        val viewHolder = CalendarItemViewHolder(view, BaseCardHolder()).apply {
            if (fragment != null) {
                bind(
                    activity,
                    fragment,
                    UserViewBuilder.createCard(
                        activity,
                        UserViewBuilder.userForCode(response?.code),
                        R.string.activity_history,
                        "completed_activity"
                    )
                )
            }
        }

        return Pair(viewHolder.itemView, true)
    }

    override fun createReferralCard(
        response: UserInfoResponse?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        withHeader: Boolean,
        viewLifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        // Only a CardItemConfig carries cardMeta. The card is produced only when its
        // "referred_relationship_name" entry matches one of the referredRelationships in the user
        // task config; every other case falls through to (null, false).
        if (cardConfig is CardItemConfig) {
            CommonUtils.getRelationShipByName(
                cardConfig.cardMeta?.get("referred_relationship_name"),
                ConfigAccessor.getUserTaskConfig2()?.referredRelationships
            )?.let { relationShip ->
                val stdCard = StandardCard.CardBuilder(activity)
                stdCard.setHeaderWithDefaults(cardConfig.name)
                if (withHeader)
                    stdCard.withHeader()
                // The standard card is built first so that its title view, footer layout and
                // footer text view can be passed to the linked-module container, which fills them
                // itself.
                val standardCard = stdCard.build()
                val linkedModuleCardContainerBuilder = LinkedModuleCardContainer.Builder(
                    activity,
                    viewModelStoreOwner,
                    viewLifecycleOwner,
                    null,
                    UserViewBuilder.userForCode(response?.code),
                    relationShip
                )
                val view =
                    linkedModuleCardContainerBuilder.setTitleView(standardCard.binding.mTitleView)
                        .setContainer(standardCard.binding.mLayoutFooter)
                        .setSubtitleView(standardCard.binding.mFooterText)
                        .build()
                // If the container builder returns null, the standard card is still returned with
                // an empty body and true.
                view?.let {
                    standardCard.binding.mLayoutBody.addView(it.rootView)
                }
                // This return inside the inline let exits createReferralCard itself, so the final
                // (null, false) is reached only when no relationship matched.
                return Pair(standardCard.rootView, true)
            }
        }

        return Pair(null, false)
    }

    override fun createMappingCard(
        response: UserInfoResponse?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        withHeader: Boolean,
        viewLifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        // Mapping cards are not rendered for users; the constant result means nothing is shown.
        return Pair(null, false)
    }

    override fun createWidgetCard(
        response: UserInfoResponse?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        notesCallback: NotesViewModel.ViewModelFactory?,
        withHeader: Boolean,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        // Single widget cards are not rendered for users.
        return Pair(null, false)
    }

    override fun createWidgetsCard(
        response: UserInfoResponse?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        withHeader: Boolean,
        viewLifecycleOwner: LifecycleOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        // Widget group cards are not rendered for users either.
        return Pair(null, false)
    }

    override fun createSuggestionsCard(
        response: UserInfoResponse?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        withHeader: Boolean,
        lifeCycleOwner: LifecycleOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        val stdCard = StandardCard.CardBuilder(activity)
        stdCard.setHeaderWithDefaults(cardConfig.name)
        // Content comes only from the nudge view added below, so the card's default content area
        // is switched off.
        stdCard.withoutContent()
        if (withHeader)
            stdCard.withHeader()

        response?.let {
            // Only the user's code is supplied to the nudge request entity; its other three
            // arguments are passed as empty strings.
            val nudgeRequestEntity = NudgesRequestBody.NudgeRequestEntity("", "", "", it.code)
            val actionView = MyActions360Card.Builder(
                activity,
                nudgeRequestEntity,
                tabConfig.code,
                cardConfig.code
            ).setListener(actionController)
                .setLifecycleOwner(lifeCycleOwner)
                .build()

            // If the actions builder returns null, or response is null, the card shows only its
            // header.
            actionView?.let { card -> stdCard.addExtraView(card.rootView) }
        }

        val view = stdCard.createView()

        return Pair(view, view != null)
    }

    override fun createHistoryCard(
        response: UserInfoResponse?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        withHeader: Boolean,
        lifeCycleOwner: LifecycleOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        // History cards are not rendered for users.
        return Pair(null, false)
    }

    override fun createGoalsCard(
        response: UserInfoResponse?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        viewLifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean> {

        val stdCard = StandardCard.CardBuilder(activity)
        // No header is set here, so the goals card has no title and its content comes only from
        // the goals view.
        stdCard.withoutContent()

        // The goals view is added only when create() returns a card whose rootView is non-null;
        // otherwise an empty card is still returned with true.
        User360GoalsCard.Builder(
            activity,
            viewLifecycleOwner,
            viewModelStoreOwner,
            UserViewBuilder.userForCode(response?.code)
        ).create()?.let {
            it.rootView?.let { view ->
                stdCard.addExtraView(view)
            }
        }
        return Pair(stdCard.createView(), true)
    }

    override fun createSummaryCard(
        response: UserInfoResponse?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        withHeader: Boolean,
        lifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        val standardCardBuilder = StandardCard.CardBuilder(activity)
        if (withHeader)
            standardCardBuilder.withHeader()
        // A bare User that carries only the response code, which is null when response is null, is
        // enough for the summary builder.
        val user = User()
        user.code = response?.code
        if (cardConfig is CardItemConfig) {
            // Only a CardItemConfig supplies the info passed here; for any other config the card
            // is built with no body and no header text.
            val mUserSummaryCard = User360SummaryCardView.Builder(
                activity,
                lifecycleOwner,
                activity,
                tabConfig.code,
                cardConfig.code,
                user,
                cardConfig.info
            ).create()

            // The header text is set only once a summary view exists, so a failed summary leaves
            // the card untitled.
            mUserSummaryCard?.let {
                standardCardBuilder.setHeaderWithDefaults(cardConfig.name)
                standardCardBuilder.addExtraView(it)
            }
        }
        val view = standardCardBuilder.createView()
        return Pair(view, view != null)
    }

    override fun createBusinessCard(
        response: UserInfoResponse?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        fragment: Fragment?,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        // Business cards are not rendered for users.
        return Pair(null, false)
    }

    override fun createGroupedCard(
        response: UserInfoResponse?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        withHeader: Boolean,
        viewLifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        fragment: Fragment?,
        actionController: ActionController?,
        viewModel: Common360ViewModel<UserInfoResponse>
    ): Pair<View?, Boolean> {
        // Grouped cards are not rendered for users, and the view model passed in goes unused.
        return Pair(null, false)
    }

    override fun createNbaCard(
        response: UserInfoResponse?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        viewLifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner
    ): Pair<View?, Boolean> {
        // NBA cards are not rendered for users.
        return Pair(null, false)
    }

    override fun createNotesCard(
        response: UserInfoResponse?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        notesCallback: NotesViewModel.ViewModelFactory?,
        withHeader: Boolean
    ): Pair<View?, Boolean> {
        // Notes cards are not rendered for users; like the other unsupported kinds, this returns
        // (null, false) whatever the inputs.
        return Pair(null, false)
    }
}
