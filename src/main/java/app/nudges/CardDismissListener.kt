/*
 * Callbacks through which a nudge card reports its position, visibility, refreshes, fetched data,
 * attachment and dismissal.
 */
package app.nudges

interface CardDismissListener {
    fun getCardPosition(): Int

    fun onCardShown()
    fun onCardHidden()

    fun onCardRefresh()

    fun <T> onFetchDataSuccess(
        data: T,
        isAggregatedCardData: Boolean = false,
    )

    fun onCardAttached()

    fun onCardDismissed(
        position: Int,
        shouldRemove: Boolean = false,
    )
}
