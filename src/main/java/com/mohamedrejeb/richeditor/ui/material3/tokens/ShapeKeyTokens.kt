/*
 * Enumerates Material 3 corner shape keys, from CornerNone to CornerFull, as names without sizes.
 */
package com.mohamedrejeb.richeditor.ui.material3.tokens

internal enum class ShapeKeyTokens {
    CornerExtraLarge,
    CornerExtraLargeTop,
    CornerExtraSmall,
    CornerExtraSmallTop,
    CornerFull,
    CornerLarge,
    CornerLargeEnd,
    CornerLargeTop,
    CornerMedium,
    CornerNone,
    CornerSmall
}
