package ui.card

import com.google.android.material.shape.ShapeAppearanceModel
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import app.databinding.StandardCardBinding
import com.getvymo.android.R
import com.google.android.material.card.MaterialCardView
import `in`.lansavik.android.base.util.ui.collapseRotate

/**
 * A utility class for building standardized card views with optional headers, subtitles, and actions.
 *
 * @param context            The context in which the card will be created.
 * @param withExtraContent   Indicates whether the card has extra content to display.
 * @param includeStroke      Indicates whether the card has a border stroke.
 * @param isStandardCard     True if the header is a standard card header, false otherwise.
 * @param headerText         The main title of the header.
 * @param headerSubtitle     The subtitle of the header.
 * @param actionText         The action text of the header.
 * @param clickListener      The click listener for the action.
 * @param extraViews         Additional views to be included in the card.
 * @param cardToggleListener A listener for handling card toggling events.
 */
class StandardCard private constructor(
    private val context: Context,
    private val withExtraContent: Boolean,
    private val includeStroke: Boolean,
    private val isStandardCard: Boolean,
    private val headerText: String?,
    private val headerSubtitle: String?,
    private val actionText: String?,
    private val clickListener: View.OnClickListener?,
    private val extraViews: List<View>,
    private val cardToggleListener: CardToggleListener?
) {

    /**
     * Builder class for creating instances of [StandardCard].
     */
    data class CardBuilder(private val context: Context) {
        /**
         * The data class covers only context, so equals and copy() ignore every configured field
         * below.
         */
        private val extraViews = mutableListOf<View>()
        private var isStandardCard: Boolean = false
        private var headerTitle: String? = null
        private var headerSubtitle: String? = null
        private var actionText: String? = null
        private var clickListener: View.OnClickListener? = null
        private var cardToggleListener: CardToggleListener? = null
        /**
         * This flag only reaches the card as includeStroke, through build() and createView().
         */
        private var withExtraContent = true

        /**
         * Marks the card header as a standard card header.
         */
        fun withHeader() = apply {
            // A standard header later loses the title and icon toggle listeners in
            // applyHeaderState.
            isStandardCard = true
        }

        /**
         * Removes the border stroke and corner radius of the card.
         */
        fun withoutContent() = apply {
            withExtraContent = false
        }

        /**
         * Add an extra view to the card content layout.
         *
         * @param view The view to add to the card content layout.
         */
        fun addExtraView(view: View) = apply {
            extraViews.add(view)
        }

        /**
         * Sets the header properties of the card.
         *
         * @param name               The main title of the header.
         * @param headerSubtitle     The subtitle of the header.
         * @param actionText         The footer text, if any.
         * @param clickListener      The click listener for the header or footer.
         */
        fun setHeaderWithDefaults(
            name: String?,
            headerSubtitle: String? = null,
            actionText: String? = null,
            clickListener: View.OnClickListener? = null
        ) = apply {
            this.headerTitle = name
            this.headerSubtitle = headerSubtitle
            this.actionText = actionText
            this.clickListener = clickListener
        }

        /**
         * Sets the card toggle listener for handling card toggling events.
         *
         * @param cardToggleListener A listener for handling card toggling events.
         */
        fun setStandardCardListener(cardToggleListener: CardToggleListener) {
            // Returns Unit, unlike the other setters, so it cannot be chained.
            this.cardToggleListener = cardToggleListener
        }

        /**
         * Builds and returns the configured [StandardCard] instance.
         *
         * @return A [StandardCard] instance with the specified configuration.
         */
        fun build(): StandardCard {
            // Forces withExtraContent to true, so the built card always has a non-null rootView.
            return StandardCard(
                context = context,
                withExtraContent = true,
                includeStroke = withExtraContent,
                isStandardCard = isStandardCard,
                headerText = headerTitle,
                headerSubtitle = headerSubtitle,
                actionText = actionText,
                clickListener = clickListener,
                extraViews = extraViews,
                cardToggleListener = cardToggleListener
            )
        }

        /**
         * Builds the card without forcing extra content and returns its root view, if any.
         */
        fun createView(): View? {
            // Passes withExtraContent as false, so the result is null unless at least one extra
            // view was added.
            return StandardCard(
                context = context,
                withExtraContent = false,
                includeStroke = withExtraContent,
                isStandardCard = isStandardCard,
                headerText = headerTitle,
                headerSubtitle = headerSubtitle,
                actionText = actionText,
                clickListener = clickListener,
                extraViews = extraViews,
                cardToggleListener = cardToggleListener
            ).rootView
        }

    }

    /**
     * The layout binding for the card view.
     */
    val binding = StandardCardBinding.inflate(LayoutInflater.from(context))

    /**
     * The root view of the constructed card.
     */
    var rootView: View? = build()
        private set

    /**
     * Constructs the card view based on the provided configuration.
     *
     * @return The inflated card view if it has content to display; null otherwise.
     */
    private fun build(): View? {
        // This runs from the rootView initializer, so binding must stay declared above rootView or
        // it would not be set yet.
        binding.apply {
            setCardHeaderProperties(
                headerText = headerText,
                headerSubtitle = headerSubtitle,
                actionText = actionText,
                clickListener = clickListener,
                includeStroke = includeStroke,
                cardToggleListener = cardToggleListener,
                isStandardCard = isStandardCard
            )
            // Any extra view makes the card count as having content, even when withExtraContent is
            // false.
            var hasContent = withExtraContent
            // Android throws if a view already has a parent, so an extra view can go into only one
            // card.
            extraViews.forEach { view ->
                binding.mLayoutBody.addView(view)
                hasContent = true
            }
            return if (hasContent) {
                binding.executePendingBindings()
                binding.root
            } else {
                null
            }
        }
    }

    companion object {
        private val TAG = StandardCard::class.java.simpleName
        const val DEFAULT_SPACING = 8

        /**
         * Sets various properties of the card header, such as the title, footer text, and click listener.
         * Also applies the border stroke of the card.
         *
         * @receiver                 The [StandardCardBinding] instance representing the card.
         * @param headerText         The main title of the header.
         * @param headerSubtitle     The title of the header.
         * @param actionText         The action text of the header.
         * @param clickListener      The click listener for the header or footer.
         * @param includeStroke      Indicates whether the card has a border stroke.
         * @param cardToggleListener A listener for handling card toggling events.
         */
        fun StandardCardBinding.setCardHeaderProperties(
            headerText: String?,
            headerSubtitle: String? = null,
            actionText: String? = null,
            clickListener: View.OnClickListener? = null,
            includeStroke: Boolean = true,
            cardToggleListener: CardToggleListener? = null,
            isStandardCard: Boolean = false
        ) {
            // Text and listeners are set only for a non-empty headerText. The header state and
            // stroke below are applied either way.
            if (headerText.isNullOrEmpty()
                    .not()
            ) { // Set header title and footer text if title is not null or empty
                this.setFooter(actionText)
                this.setSubtitle(headerSubtitle)
                this.setTitle(headerText)

                // Set click listeners for the footer text and toggle child visibility
                this.mFooterText.setOnClickListener(
                    clickListener
                )

                // Title and icon share one listener, so tapping either toggles the same content.
                val toggleClickListener: View.OnClickListener = View.OnClickListener { view: View ->
                    toggleChildVisibility(
                        this,
                        cardToggleListener,
                        view
                    )
                }

                this.mTitleView.setOnClickListener(toggleClickListener)

                this.mIconView.setOnClickListener(toggleClickListener)
            }

            // Must run after the listeners are set, because a standard header clears them here.
            applyHeaderState(this, isStandardCard)
            applyCardStroke(this.mCard, includeStroke)
        }

        /**
         * Flips the content visibility, then reports the new state and rotates the icon to match.
         */
        private fun toggleChildVisibility(
            card: StandardCardBinding,
            cardToggleListener: CardToggleListener?,
            view: View
        ) {
            // Toggle the visibility of the content layout.
            val isExpanded = card.mContentLayout.visibility == View.VISIBLE
            // Anything not VISIBLE, including INVISIBLE, becomes VISIBLE on the next tap.
            card.mContentLayout.visibility = if (isExpanded) View.GONE else View.VISIBLE

            // Notify the CardToggleListener, if set, about the visibility change.
            cardToggleListener?.onToggled(card.mContentLayout.visibility == View.VISIBLE)

            // Rotate the card's icon based on the expanded state.
            card.mIconView.collapseRotate(
                card.mContentLayout.visibility == View.VISIBLE
            )
        }

        private fun applyHeaderState(
            card: StandardCardBinding,
            isStandardCard: Boolean
        ) {
            // Set the subtitle of the header
            card.setShowSubtitle(isStandardCard)

            if (isStandardCard) {
                card.setShowFooter(true)
                card.setShowDivider(true)
                // Undoes the toggle listeners from setCardHeaderProperties, so a standard card
                // header does not collapse.
                card.mTitleView.setOnClickListener(null)
                card.mIconView.setOnClickListener(null)
                // getDimension already converts the sp resource to pixels, so the size is set in
                // px to avoid scaling it twice.
                card.mTitleView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    card.root.resources.getDimension(R.dimen.text_size_12sp)
                )
            }

        }

        private fun applyCardStroke(
            card: MaterialCardView,
            includeStroke: Boolean
        ) {
            // Only the no-stroke case changes the card; otherwise the stroke and shape from the
            // layout stay.
            if (!includeStroke) {
                card.strokeColor =
                    card.resources.getColor(android.R.color.transparent, null)
                card.strokeWidth = 0
                val shapeAppearanceModel = ShapeAppearanceModel()
                    .toBuilder()
                    .setAllCornerSizes(0F)
                    .build()
                card.shapeAppearanceModel = shapeAppearanceModel
            }
        }
    }
}
