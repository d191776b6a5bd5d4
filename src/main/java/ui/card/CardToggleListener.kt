package ui.card

/**
 * An interface representing a listener for toggling the visibility of content within a card.
 */
interface CardToggleListener {
    /**
     * Called when the visibility of the card's content is toggled.
     *
     * @param expanded True if the content is now expanded, false otherwise.
     */
    fun onToggled(expanded: Boolean)
}
