package app.material.defaults

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.unit.Dp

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
    fun getEnterSpec(resultingState: Interaction): AnimationSpec<Dp>? {
        // All four listed types share fadeInSpec. Any other type gets null, which makes
        // animateToState snap.
        return when (resultingState) {
            is PressInteraction.Press -> fadeInSpec
            is DragInteraction.Start -> fadeInSpec
            is HoverInteraction.Enter -> fadeInSpec
            is FocusInteraction.Focus -> fadeInSpec
            else -> null
        }
    }

    /**
     * Gets the spec used when animating away from the given interaction.
     *
     * @param startingState The interaction being left
     * @return The animation spec, or null if the interaction has none
     */
    fun getExitSpec(startingState: Interaction): AnimationSpec<Dp>? {
        // Only HoverInteraction.Enter exits with the shorter 120 ms fastFadeOutSpec. The other listed types use the
        // 150 ms fadeOutSpec.
        return when (startingState) {
            is PressInteraction.Press -> fadeOutSpec
            is DragInteraction.Start -> fadeOutSpec
            is HoverInteraction.Enter -> fastFadeOutSpec
            is FocusInteraction.Focus -> fadeOutSpec
            else -> null
        }
    }

}
