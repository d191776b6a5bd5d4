package app.material.defaults

import androidx.compose.animation.core.Animatable
import d2.h_2
import q.a0_2
import q.s_2
import q.v0_2
import q.y_2

// Cubic easing shared by the two exit specs.
private val easing: y_2 = s_2(0.4f, 0.0f, 0.6f, 1.0f)

/**
 * 120 ms tween used when animating towards an interaction.
 */
val fadeInSpec: v0_2<h_2> =
    v0_2(
        durationMillis = 120,
        easing = a0_2.c(),
    )

/**
 * 150 ms tween used when animating away from an interaction.
 */
val fadeOutSpec: v0_2<h_2> =
    v0_2(
        durationMillis = 150,
        easing = easing,
    )

/**
 * 120 ms tween used when animating away from a [t.f_2] interaction.
 */
val fastFadeOutSpec: v0_2<h_2> =
    v0_2(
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
    animatable: Animatable<h_2, *>,
    targetValue: Float,
    exitState: t.h_2?,
    enterState: t.h_2?,
) {
    // Enter wins: when both states are given, exitState is ignored entirely.
    val animationSpec =
        when {
            enterState != null -> AnimationSpecSelector.getEnterSpec(enterState)
            // Example: a null enterState and an exitState of type t.f_2 give fastFadeOutSpec, a
            // 120 ms tween with the shared easing.
            exitState != null -> AnimationSpecSelector.getExitSpec(exitState)
            else -> null
        }

    // A null spec comes both from two null states and from a type the selector does not list.
    if (animationSpec != null) {
        animatable.f(
            targetValue = h_2.p(targetValue),
            animationSpec = animationSpec,
        )
    } else {
        animatable.t(h_2.p(targetValue))
    }
}
