/*
 * Pairs a card type string with an integer order value.
 */
package `in`.lansavik.android.core.models.hello

data class HelloCardsSequence(val order: Int, val cardType: String)
