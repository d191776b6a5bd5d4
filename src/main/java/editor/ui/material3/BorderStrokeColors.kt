package editor.ui.material3

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

/**
 * Border colours of a field for its enabled, error and focus state.
 */
public interface BorderStrokeColors {

    @Composable
    public fun colorFor(
        enabled: Boolean,
        isError: Boolean,
        interactionSource: InteractionSource,
    ): State<Color>
}

/**
 * Disabled wins over error, and error over focus.
 */
public class DefaultBorderStrokeColors(
    private val focusedColor: Color,
    private val unfocusedColor: Color,
    private val disabledColor: Color,
    private val errorColor: Color,
) : BorderStrokeColors {

    @Composable
    override fun colorFor(
        enabled: Boolean,
        isError: Boolean,
        interactionSource: InteractionSource,
    ): State<Color> {
        val focused = interactionSource.collectIsFocusedAsState()
        val color = when {
            !enabled -> disabledColor
            isError -> errorColor
            focused.value -> focusedColor
            else -> unfocusedColor
        }
        return rememberUpdatedState(color)
    }
}
