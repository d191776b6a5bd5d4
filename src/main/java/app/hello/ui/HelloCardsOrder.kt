/*
 * Reorders cards using a sequence from AppConfig. When that sequence is non-empty, recognised card
 * types go to the slots given by their configured order, and all other cards follow in their
 * original order. In that case the input list is emptied and a new list is returned. With no
 * configured sequence, the same list comes back unchanged.
 */
package app.hello.ui

import app.settings.AppConfig
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.hello.Card
import `in`.lansavik.android.core.models.hello.HelloCardsSequence

object HelloCardsOrder {
    @JvmStatic
    fun reorderCards(cards: MutableList<Card>): MutableList<Card> {
        // check configs for priority of the cards
        val priorities = ArrayList<String>()
        // Counts the cards placed so far. It is used only as the slot for leads cards, which need
        // no entry in the sequence.
        var count = 0
        if (!Util.isListEmpty(AppConfig.getHelloCardsSequence())) {
            var list = AppConfig.getHelloCardsSequence()
            for (sequence in list) {
                priorities.add(sequence.cardType)
            }
            // There is one slot per input card, so each configured order must lie in 0 until
            // cards.size. Unfilled slots stay null and are dropped later.
            val sortedCards = arrayOfNulls<Card>(cards.size)
            for (card in cards) {
                if ("calendar" == card.type && priorities.contains(card.type)) {
                    // get order of calendar
                    val order = findCardOrder(list, "calendar".lowercase())
                    sortedCards[order] = card
                } else if ("call_logs_list".equals(card.type, ignoreCase = true) && priorities.contains(
                        card.type
                    )
                ) {
                    val order = findCardOrder(list, "call_logs_list".lowercase())
                    sortedCards[order] = card
                } else if ("quick_updates".equals(
                        card.type,
                        ignoreCase = true
                    ) && priorities.contains(card.type)
                ) {
                    val order = findCardOrder(list, "quick_updates".lowercase())
                    sortedCards[order] = card
                } else if ("leads".equals(card.type, ignoreCase = true)) {
                    // Example: cards [leads, calendar, notes] with calendar order 2 give slots
                    // [leads, null, calendar]. Notes is skipped and appended after, giving leads,
                    // calendar, notes.
                    sortedCards[count] = card
                } else if ("maps".equals(card.type, ignoreCase = true) && priorities.contains(
                        card.type
                    )
                ) {
                    val order = findCardOrder(list, "maps".lowercase())
                    sortedCards[order] = card
                } else {
                    continue
                }
                count++
            }
            val cardsList: MutableList<Card> = ArrayList()
            cards.removeAll(sortedCards.toList())
            cardsList.addAll(cards)
            cards.clear()
            val resultList = ArrayList<Card>()
            for (i in sortedCards.indices) {
                sortedCards[i]?.let { resultList.add(it) }
            }
            resultList.addAll(cardsList)
            return resultList
        }
        return cards
    }

    private fun findCardOrder(list: List<HelloCardsSequence>, cardType: String): Int {
        for (i in list.indices) {
            if (list[i].cardType == cardType) {
                return list[i].order
            }
        }
        // A type missing from the sequence maps to slot 0.
        return 0
    }
}
