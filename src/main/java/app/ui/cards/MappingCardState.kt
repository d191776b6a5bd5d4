/*
 * Closed set of two states: a mapping card either expanded or compressed.
 */
package app.ui.cards

sealed class MappingCardState {
    data object ExpandedMappingCard : MappingCardState()

    data object CompressedMappingCard : MappingCardState()
}
