package app.material.defaults

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.ui.unit.Dp

// Cubic easing shared by the two exit specs.
private val easing: Easing = CubicBezierEasing(0.4f, 0.0f, 0.6f, 1.0f)

/**
 * 120 ms tween used when animating towards an interaction.
 */
val fadeInSpec: TweenSpec<Dp> =
    TweenSpec(
        durationMillis = 120,
        easing = FastOutSlowInEasing,
    )

/**
 * 150 ms tween used when animating away from an interaction.
 */
val fadeOutSpec: TweenSpec<Dp> =
    TweenSpec(
        durationMillis = 150,
        easing = easing,
    )

/**
 * 120 ms tween used when animating away from a [HoverInteraction.Enter] interaction.
 */
val fastFadeOutSpec: TweenSpec<Dp> =
    TweenSpec(
        durationMillis = 120,
        easing = easing,
    )

/**
 * Animates the given Animatable to the target value, using the spec chosen for the
 * entered interaction, or else for the left one; snaps when no spec applies.
 *
 * @param animatable The Animatable to animate
 * @param targetValue The value to animate to
 * @param exitState The interaction being left (null if none)
 * @param enterState The interaction being entered (null if none)
 */
suspend fun animateToState(
    animatable: Animatable<Dp, *>,
    targetValue: Float,
    exitState: Interaction?,
    enterState: Interaction?,
) {
    // Enter wins: when both states are given, exitState is ignored entirely.
    val animationSpec =
        when {
            enterState != null -> AnimationSpecSelector.getEnterSpec(enterState)
            // Example: a null enterState and an exitState of type HoverInteraction.Enter give fastFadeOutSpec, a
            // 120 ms tween with the shared easing.
            exitState != null -> AnimationSpecSelector.getExitSpec(exitState)
            else -> null
        }

    // A null spec comes both from two null states and from a type the selector does not list.
    if (animationSpec != null) {
        animatable.animateTo(
            targetValue = Dp(targetValue),
            animationSpec = animationSpec,
        )
    } else {
        animatable.snapTo(Dp(targetValue))
    }
}
