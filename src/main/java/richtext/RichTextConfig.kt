/*
 * Styling for links and code spans in rich text. The defaults give blue underlined links and code
 * with a transparent background and a light-gray stroke.
 */
package richtext

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration

data class RichTextConfig(
    val linkColor: Color = Color.Blue,
    val linkTextDecoration: TextDecoration = TextDecoration.Underline,
    val codeColor: Color = Color.Unspecified,
    val codeBackgroundColor: Color = Color.Transparent,
    val codeStrokeColor: Color = Color.LightGray
)
