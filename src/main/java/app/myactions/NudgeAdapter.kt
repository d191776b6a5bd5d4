/*
 * Drives a RecyclerView section of nudge cards through four display modes: shimmer placeholders
 * while loading, a single status row (empty, congrats or completed), list-style cards, or
 * notification-style cards. The mode lives in viewMode and doubles as the view type, so every row
 * in the adapter shares one type at a time. Callers switch modes through showPlaceholders,
 * showAnimation and setNudges, each of which sends removal notices for the old row count before
 * changing mode and insertion notices for the new count afterwards. View holders send body and
 * button clicks to the injected NudgeListView controller, an optional NudgeActionListener,
 * analytics and an ActionButtonHandler.
 */
package app.myactions

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.card.NudgeViewModel
import app.config.ConfigAccessor
import app.databinding.ActionCardBinding2
import app.databinding.ActionsStateBinding
import app.databinding.ImageTextItemBinding
import app.databinding.MyActionsNotificationCardBinding
import app.databinding.MyActionsNudgeCardBinding
import app.databinding.NudgeCardBinding3
import com.bumptech.glide.Glide
import app.nudges.NudgeListView
import app.nudges2.NudgeActionListener
import app.nudges2.NudgeAnalytics
import app.nudges2.NudgeManager
import app.notification.NotificationUtil
import deeplink.ActionButtonHandler
import com.facebook.shimmer.ShimmerFrameLayout
import com.getvymo.android.R
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.notification.ActionButtons
import `in`.lansavik.android.core.models.notification.ActionMeta
import `in`.lansavik.android.core.models.nudges.Nudge
import java.security.SecureRandom

class NudgeAdapter(
    private val sectionId: Int,
    private val nudgeController: NudgeListView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null when the two-argument constructor is used; click handlers then skip the listener
     * call but still return early for nudges whose CTA carries actionMeta.
     */
    private var ctaListener: NudgeActionListener? = null
    /**
     * Read by AnimationViewHolder when the state row binds; its starting value of 0 falls into the
     * completed branch.
     */
    private var statusCode = 0
    private val nudgeList = mutableListOf<Nudge>()

    // Number of placeholder cards shown for the section
    private val shimmerCount =
        when (sectionId) {
            1 -> 3
            2, 3 -> 7
            else -> 1
        }
    /**
     * Starts in shimmer mode, so a new adapter shows placeholders before any data arrives.
     */
    var viewMode = VIEW_MODE_SHIMMER
        private set

    constructor(
        sectionId: Int,
        nudgeController: NudgeListView,
        ctaListener: NudgeActionListener
    ) : this(sectionId, nudgeController) {
        this.ctaListener = ctaListener
    }

    /**
     * In shimmer and state modes the count ignores nudgeList, so the list can hold stale cards
     * without being displayed.
     */
    override fun getItemCount(): Int =
        when (viewMode) {
            VIEW_MODE_SHIMMER -> shimmerCount
            VIEW_MODE_STATE -> 1
            else -> nudgeList.size
        }

    /**
     * Returning the mode makes every row the same view type, which is what lets onBindViewHolder
     * cast holders purely by viewMode.
     */
    override fun getItemViewType(position: Int): Int {
        return viewMode
    }

    /**
     * Only acts in shimmer mode: it notifies removal of the current row count and leaves viewMode
     * and the list untouched.
     */
    fun clearPlaceholders() {
        if (viewMode == VIEW_MODE_SHIMMER) {
            notifyItemRangeRemoved(0, itemCount)
        }
    }

    fun isPlaceholderOrEmpty(): Boolean = viewMode == VIEW_MODE_SHIMMER || nudgeList.isEmpty()

    /**
     * position must be a valid index into nudgeList. On dismiss, the controller and analytics
     * receive the nudge before it is removed, because both read it from the list.
     */
    fun removeNudge(
        position: Int,
        dismiss: Boolean
    ) {
        if (dismiss) {
            nudgeController.showNudgeAction(nudgeList[position], sectionId)
            NudgeAnalytics.trackSuggestionDismissed(nudgeList[position], sectionId)
        }
        nudgeList.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The casts hold because onCreateViewHolder builds each holder from the same value that
        // viewMode supplies as the view type.
        when (viewMode) {
            VIEW_MODE_LIST -> (holder as LayoutCardViewHolder).bind(nudgeList[position])
            VIEW_MODE_LAYOUT -> (holder as CardViewHolder).bind(nudgeList[position], position)
            VIEW_MODE_SHIMMER -> (holder as ShimmerViewHolder).startShimmer()
            VIEW_MODE_STATE -> (holder as AnimationViewHolder).bind(statusCode, sectionId)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_MODE_LIST -> {
                // Section 7 inflates a different card binding; LayoutCardViewHolder checks which
                // binding type it got when it binds.
                val binding =
                    if (7 == sectionId) {
                        NudgeCardBinding3.inflate(layoutInflater, parent, false)
                    } else {
                        MyActionsNudgeCardBinding.inflate(layoutInflater, parent, false)
                    }
                LayoutCardViewHolder(
                    binding,
                    sectionId,
                    nudgeController,
                    ctaListener
                )
            }

            VIEW_MODE_SHIMMER -> {
                val view = layoutInflater.inflate(R.layout.shimmer_my_actions_nudge_card, null, false)
                ShimmerViewHolder(view)
            }

            VIEW_MODE_STATE ->
                AnimationViewHolder(
                    ActionsStateBinding.inflate(layoutInflater, parent, false),
                    nudgeController
                )

            else ->
                CardViewHolder(
                    MyActionsNotificationCardBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    ),
                    sectionId,
                    nudgeController
                )
        }
    }

    /**
     * Appends the nudge and then removes whatever sits at position. For example, with [a, b],
     * addNudge(c, 0, false) leaves [b, c] and notifies only the removal of row 0.
     */
    fun addNudge(
        nudge: Nudge,
        position: Int,
        dismiss: Boolean
    ) {
        nudgeList.add(nudge)
        removeNudge(position, dismiss)
    }

    /**
     * Set the view mode to shimmer placeholders
     */
    fun showPlaceholders() {
        // Only list and layout modes switch back. The removal notice uses the old card count and
        // the insertion notice uses shimmerCount, which is why viewMode changes between the two
        // calls.
        if (viewMode in arrayOf(VIEW_MODE_LIST, VIEW_MODE_LAYOUT)) {
            notifyItemRangeRemoved(0, itemCount)
            viewMode = VIEW_MODE_SHIMMER
            notifyItemRangeInserted(0, itemCount)
        }
    }

    /**
     * Set the view mode to a state type
     */
    fun showAnimation( status: Int) {
        // The status code is stored first so the rebind triggered by the notifications below reads
        // the new value.
        statusCode = status
        if (viewMode == VIEW_MODE_STATE) {
            notifyItemChanged(0)
        } else if (itemCount > 0) {
            notifyItemRangeRemoved(0, itemCount)
        }
        viewMode = VIEW_MODE_STATE
        notifyItemInserted(0)
    }

    /**
     * Update a single card.
     */
    fun refreshItem(position: Int) {
        // The shared tab position is what CardViewHolder.bind compares against to decide whether a
        // card gets the highlight colour.
        NudgeManager.tabPosition = position
        notifyItemChanged(position)
    }

    /**
     * Change the view mode to list view when nudges are set
     */
    fun setNudges(cards: List<Nudge>) {
        // Shimmer rows get no removal notice here, so callers coming from shimmer mode rely on
        // clearPlaceholders or accept the row change as is.
        if (viewMode != VIEW_MODE_SHIMMER) {
            notifyItemRangeRemoved(0, itemCount)
        }
        nudgeList.clear()
        nudgeList.addAll(cards)
        // Sections 3 and 6 use notification-style cards (CardViewHolder); all other sections use
        // list-style cards (LayoutCardViewHolder).
        viewMode = if (sectionId == 3 || sectionId == 6) {
            VIEW_MODE_LAYOUT
        } else {
            VIEW_MODE_LIST
        }
        notifyItemRangeInserted(0, itemCount)
    }

    class LayoutCardViewHolder(
        private val binding: ViewDataBinding,
        sectionId: Int,
        nudgeController: NudgeListView,
        ctaListener: NudgeActionListener?
    ) : NudgeViewHolder(binding.root, sectionId, nudgeController, ctaListener) {
        /**
         * Bind the view holder to a nudge
         */
        fun bind(nudge: Nudge) {
            // Stored before any listener is set up, because the click handlers read the lateinit
            // nudge.
            this.nudge = nudge
            val model = NudgeViewModel(nudge)
            model.onClickListener = View.OnClickListener {
                handleBodyClick()
            }
            // Only the two known binding types receive the model; any other binding is still
            // flushed below but shows no nudge.
            if (binding is MyActionsNudgeCardBinding) {
                binding.nudge = model
                bindButtons(model, binding.content)
            } else if (binding is NudgeCardBinding3) {
                binding.nudge = model
                bindButtons(model, binding.mCardContent)
            }
            binding.executePendingBindings()
            NudgeManager.recordSeen(nudge, sectionId)
        }

        /**
         * Bind the action buttons from the nudge
         */
        private fun bindButtons(
            model: NudgeViewModel,
            card: ActionCardBinding2
        ) {
            // The left and right slots map to model.buttons indices 0 and 1, so the buttons array
            // must have at least two entries.
            val primaryLayout = card::leftAction
            val secondaryLayout = card::rightAction
            val buttons: Array<ImageTextItemBinding> =
                arrayOf(
                    primaryLayout.get(),
                    secondaryLayout.get()
                )
            val actions = model.buttons
            for (i in buttons.indices) {
                val button = buttons[i]
                // Each slot is disabled and cleared first so a recycled view never keeps the
                // previous nudge's action.
                button.root.isEnabled = false
                button.setItem(null)
                // bannerVisibility is rewritten on every pass, so after the loop it reflects only
                // the right-hand slot: VISIBLE only if actions[1] is non-null.
                model.bannerVisibility = View.GONE
                val action = actions[i]
                if (action != null) {
                    action.setClickConsumer(this::handleCtaClick)
                    button.setItem(action)
                    button.root.isEnabled = !action.disabled
                    model.bannerVisibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * View holder representing a default card view
     */
    class CardViewHolder(
        private val binding: MyActionsNotificationCardBinding,
        sectionId: Int,
        nudgeController: NudgeListView
    ) : NudgeViewHolder(binding.root, sectionId, nudgeController) {
        /**
         * Bind the view holder for a particular position
         */
        fun bind(
            nudge: Nudge,
            position: Int
        ) {
            this.nudge = nudge
            val viewModel = NudgeViewModel(nudge)
            // The card is highlighted only when highlighting is configured and refreshItem last
            // stored this position. For example, after refreshItem(2) only row 2 gets the
            // highlight colour and every other row is reset to white.
            if (ConfigAccessor.isHighlightNotificationEnabled() &&
                NudgeManager.tabPosition != -1 &&
                NudgeManager.tabPosition == position
            ) {
                binding.cardView.setCardBackgroundColor(ConfigAccessor.getHighlightColor())
            } else {
                binding.cardView.setCardBackgroundColor(UiUtil.getColor(R.color.white))
            }
            viewModel.onClickListener = View.OnClickListener {
                handleBodyClick()
            }
            val context = binding.root.context
            bindSpannableText(viewModel, context)
            binding.setActionViewModel(viewModel)
            bindImage(viewModel)
            bindActions(viewModel)
            NudgeManager.recordSeen(nudge, sectionId)
            binding.executePendingBindings()
        }

        private fun bindActions(viewModel: NudgeViewModel) {
            // Three empty actions are installed first so each of the three action slots always has
            // an item. Non-null buttons then replace them by index, so model.buttons must not
            // exceed three entries.
            binding.actionInclude.items = mutableListOf(
                NudgeViewModel.NudgeAction(),
                NudgeViewModel.NudgeAction(),
                NudgeViewModel.NudgeAction()
            )
            val nudgeActions = binding.actionInclude.items
            if (nudgeActions != null) {
                val buttons = viewModel.buttons
                for (index in buttons.indices) {
                    val button = buttons[index]
                    if (button != null) {
                        nudgeActions[index] = button
                        button.setClickConsumer(this::handleCtaClick)
                    }
                }
            }
        }

        private fun bindImage(viewModel: NudgeViewModel) {
            val imageUrl = viewModel.imageUrl
            // A null URL leaves the icon as it is; Glide uses the same placeholder drawable while
            // loading and on error.
            if (imageUrl != null) {
                Glide
                    .with(binding.iconView.context)
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_notification_image_placeholder)
                    .error(R.drawable.ic_notification_image_placeholder)
                    .into(binding.iconView)
            }
        }

        private fun bindSpannableText(
            viewModel: NudgeViewModel,
            context: Context
        ) {
            // When highlighting is on, messageText must be a Spannable at runtime for the cast to
            // succeed. Each extracted link is spanned at its first occurrence only, so a repeated
            // link text gets all of its spans on that first match.
            if (ConfigAccessor.isHighlightNotificationEnabled()) {
                val ss = viewModel.messageText as Spannable
                val cta = NudgeManager.extractLinks(viewModel.messageText.toString())
                cta.forEach { text ->
                    val span = CtaLinkSpan(context, text)
                    val start = viewModel.messageText.indexOf(text)
                    ss.setSpan(span, start, start + text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

        /**
         * Span to capture click from Nudge
         */
        class CtaLinkSpan(
            private val context: Context,
            private val text: String
        ) : ClickableSpan() {
            /**
             * Tapping the span starts an activity from the view intent that NotificationUtil
             * builds for the link text.
             */
            override fun onClick(widget: View) {
                context.startActivity(NotificationUtil.buildViewIntent(text))
            }
        }
    }

    /**
     * View holder used as a base for extending to different view layouts
     */
    open class NudgeViewHolder(
        view: View,
        protected val sectionId: Int,
        private val nudgeController: NudgeListView,
        private val ctaListeners: NudgeActionListener? = null
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Set by each subclass's bind; a click before the first bind would fail on the
         * uninitialised property.
         */
        protected lateinit var nudge: Nudge
        private val actionHandler = buildActionHandler(view.context)

        private fun buildActionHandler(context: Context): ActionButtonHandler {
            // An Activity is itself a ContextThemeWrapper, so only non-Activity theme wrappers are
            // unwrapped to their base context before the handler is built.
            val ctx = if (context !is Activity && context is ContextThemeWrapper) context.baseContext else context
            return ActionButtonHandler(ctx)
        }

        /**
         * Handle body click for the card. This is used in layout cards as well.
         */
        protected fun handleBodyClick() {
            // Non-clickable bodies ignore taps. If the body CTA has actionMeta, only the listener
            // is notified and analytics are skipped.
            if (nudge.body?.isClickable == true) {
                nudge.body?.cta?.actionMeta?.let {
                    ctaListeners?.onNudgeDismissed(nudge, it, sectionId)
                    return
                }
                // Track card click
                val action = nudge.body?.cta
                NudgeAnalytics.trackNudgeClicked(sectionId, nudge = nudge, buttons = action)
                // The handler and the detail screen run only for a CTA with params, and each call
                // gets a fresh random integer as its request id.
                if (action != null && action.params != null) {
                    actionHandler.handleButton(action, SecureRandom().nextInt(), null)
                    nudgeController.showNudgeDetail(nudge, action.code, sectionId)
                }
            }
        }

        /**
         * Handle a button click for a particular index
         */
        protected fun handleCtaClick(index: Int) {
            // A CTA with actionMeta goes only to the listener. Every other tap is tracked, and
            // showNudgeStatus is called even when no CTA exists at that index, in which case it
            // gets a null code.
            nudge.ctas?.get(index)?.actionMeta?.let {
                ctaListeners?.onNudgeActionClicked(nudge, it, sectionId, index)
                return
            }
            // Track card click
            val action = nudge.ctas?.get(index)
            NudgeAnalytics.trackNudgeClicked(sectionId, index, nudge, action)
            if (action != null && action.params != null) {
                actionHandler.handleButton(action, SecureRandom().nextInt(), null)
            }
            nudgeController.showNudgeStatus(nudge, action?.code, sectionId)
            // Refresh the count after a short delay once an accept action is clicked
            if (action?.isAccept == true) {
                // The position is captured now, because after the 2000 ms delay this holder may be
                // recycled or rebound. If the holder is not bound at capture time, the value is
                // RecyclerView.NO_POSITION.
                val pos = bindingAdapterPosition
                Handler(Looper.getMainLooper()).postDelayed({
                    nudgeController.showCount(pos)
                }, 2000)
            }
        }
    }

    /**
     * Simple view holder to show a shimmer animation
     */
    private class ShimmerViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(
        itemView
    ) {
        /**
         * The shimmer container is looked up once per holder and reused on each bind.
         */
        private val shimmerLayout: ShimmerFrameLayout = itemView.findViewById(R.id.shimmer_layout)

        /**
         * Start the shimmer animation
         */
        fun startShimmer() {
            shimmerLayout.startShimmer()
        }
    }

    /**
     * Simple view holder to show a state type
     */
    private class AnimationViewHolder(
        private val binding: ActionsStateBinding,
        private val controller: NudgeListView
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Bind the state for the given status
         */
        fun bind(
            statusCode: Int,
            section_id: Int
        ) {
            // Only status 102 and 103 have their own branches; any other code, including the
            // initial 0, shows the completed state. The empty state does not set or play an
            // animation.
            val viewModel =
                when (statusCode) {
                    // Empty state
                    102 ->
                        NudgeManager.buildEmptyState(section_id)
                    // Congrats
                    103 -> {
                        binding.animationView.setAnimation(R.raw.anim_my_actions_7)
                        binding.animationView.playAnimation()
                        val model = NudgeManager.buildCongratsState()
                        model.primaryClickListener =
                            View.OnClickListener {
                                // The congrats primary button puts the controller into loading and
                                // clears its nudges; the secondary button switches straight to the
                                // empty state.
                                controller.setLoading(true)
                                controller.clearNudges()
                            }
                        model.secondaryClickListener =
                            View.OnClickListener {
                                controller.showEmptyState()
                            }
                        model
                    }
                    // Completed
                    else -> {
                        binding.animationView.setAnimation(R.raw.anim_my_actions_14)
                        binding.animationView.playAnimation()
                        NudgeManager.buildCompletedState()
                    }
                }
            binding.setViewModel(viewModel)
            binding.executePendingBindings()
        }
    }

    companion object {
        /**
         * These four distinct values serve both as viewMode and as the RecyclerView view types.
         */
        private const val VIEW_MODE_LIST = 1
        private const val VIEW_MODE_LAYOUT = 2
        private const val VIEW_MODE_SHIMMER = 3
        private const val VIEW_MODE_STATE = 4
    }
}
