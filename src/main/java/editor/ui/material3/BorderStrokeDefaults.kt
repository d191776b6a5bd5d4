/*
 * Builds a border whose color and thickness follow a component's state. The color comes from
 * BorderStrokeColors for the enabled, error and interaction state. The width comes from whether
 * the InteractionSource reports focus, and it is animated only while the component is enabled. The
 * result is returned as a State that the caller reads during composition.
 */
package editor.ui.material3

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp

public object BorderStrokeDefaults {

    @Composable
    public fun animateBorderStrokeAsState(
        enabled: Boolean,
        isError: Boolean,
        interactionSource: InteractionSource,
        colors: BorderStrokeColors,
        focusedBorderThickness: Dp,
        unfocusedBorderThickness: Dp,
    ): State<BorderStroke> =
        animateBorderStrokeInternal(
            enabled,
            isError,
            interactionSource,
            colors,
            focusedBorderThickness,
            unfocusedBorderThickness,
        )

    @Composable
    private fun animateBorderStrokeInternal(
        enabled: Boolean,
        isError: Boolean,
        interactionSource: InteractionSource,
        colors: BorderStrokeColors,
        focusedBorderThickness: Dp,
        unfocusedBorderThickness: Dp,
    ): State<BorderStroke> {
        // Collecting focus as State makes this composable recompose whenever focus changes, which
        // re-evaluates the width below.
        val focused = interactionSource.collectIsFocusedAsState()

        val stateColor =
            colors.colorFor(
                enabled = enabled,
                isError = isError,
                interactionSource = interactionSource,
            )
        // With a focused thickness of 2.dp and an unfocused one of 1.dp, gaining focus animates
        // the width from 1.dp to 2.dp over 150 ms.
        val width =
            if (focused.value) {
                focusedBorderThickness
            } else {
                unfocusedBorderThickness
            }
        // Only animate the thickness while enabled; otherwise keep the unfocused thickness
        val animatedWidth =
            if (enabled) animateDpAsState(width, tween(durationMillis = 150))
            else rememberUpdatedState(unfocusedBorderThickness)
        // A new BorderStroke is built on each recomposition from the current animated width and
        // color and is exposed through one remembered State.
        return rememberUpdatedState(
            BorderStroke(animatedWidth.value, SolidColor(stateColor.value)),
        )
    }
}
