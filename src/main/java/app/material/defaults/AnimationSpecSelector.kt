package app.material.defaults

import t.n_2

/**
 * Picks the animation spec to use for a given interaction.
 */
internal object AnimationSpecSelector {

    /**
     * Gets the spec used when animating towards the given interaction.
     *
     * @param resultingState The interaction being entered
     * @return The animation spec, or null if the interaction has none
     */
    fun getEnterSpec(resultingState: t.h_2): q.f_2<d2.h_2>? {
        // All four listed types share fadeInSpec. Any other type gets null, which makes
        // animateToState snap.
        return when (resultingState) {
            is n_2 -> fadeInSpec
            is t.b_2 -> fadeInSpec
            is t.f_2 -> fadeInSpec
            is t.d_2 -> fadeInSpec
            else -> null
        }
    }

    /**
     * Gets the spec used when animating away from the given interaction.
     *
     * @param startingState The interaction being left
     * @return The animation spec, or null if the interaction has none
     */
    fun getExitSpec(startingState: t.h_2): q.f_2<d2.h_2>? {
        // Only t.f_2 exits with the shorter 120 ms fastFadeOutSpec. The other listed types use the
        // 150 ms fadeOutSpec.
        return when (startingState) {
            is n_2 -> fadeOutSpec
            is t.b_2 -> fadeOutSpec
            is t.f_2 -> fastFadeOutSpec
            is t.d_2 -> fadeOutSpec
            else -> null
        }
    }

}
