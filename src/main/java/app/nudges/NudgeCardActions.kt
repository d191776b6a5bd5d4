/*
 * Position-based actions on a nudge card: tap, swipe, dismiss check and expansion.
 */
package app.nudges

interface NudgeCardActions {
    fun onCardTapped(position: Int)

    fun canDismissCard(position: Int): Boolean

    fun setExpanded(isExpanded: Boolean)

    fun onCardSwiped(position: Int)
}
