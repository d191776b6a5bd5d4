package actions

import androidx.lifecycle.LiveData
import app.arch.events.ConsumableEvent

/**
 * Routes events between the cards of a 360 screen and moves the screen to a card.
 */
interface ActionController {

    fun navigateToCard(cardCode: String, tabCode: String? = null)

    fun <T> postCardEvent(cardCode: String, event: T?)

    fun <T> postEventToType(cardType: String, event: T?)

    fun <T> observeCard(cardCode: String?): LiveData<ConsumableEvent<T?>>?
}
