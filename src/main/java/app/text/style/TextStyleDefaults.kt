/*
 * Declares top-level Compose SpanStyle constants for inline formatting, each setting one trait
 * such as bold, italic, underline, strike-through, baseline shift, background colour or size. A
 * second group pairs bold with a font size relative to the surrounding text.
 */
package app.text.style

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.em

// Shared span styles for inline text formatting
val defaultTextColor = Color.Yellow
val defaultLetterSpacing = 0.8f.em
val defaultTextStyle = SpanStyle(fontWeight = FontWeight.Bold)
val monospaceTextStyle = SpanStyle(fontStyle = FontStyle.Italic)
val headlineTextStyle = SpanStyle(textDecoration = TextDecoration.Underline)
val titleTextStyle = SpanStyle(textDecoration = TextDecoration.LineThrough)
val bodyTextStyle = SpanStyle(baselineShift = BaselineShift.Subscript)
val captionTextStyle = SpanStyle(baselineShift = BaselineShift.Superscript)
/**
 * Applies defaultTextColor as the span background, not as the glyph colour.
 */
val defaultColorStyle = SpanStyle(background = defaultTextColor)
/**
 * defaultLetterSpacing is used here as the font size, so labelled text is 0.8 times the
 * surrounding size.
 */
val labelTextStyle = SpanStyle(fontSize = defaultLetterSpacing)

// Font sizes relative to the surrounding text
val scale200TextStyle = SpanStyle(fontSize = 2.em, fontWeight = FontWeight.Bold)
val scale150TextStyle = SpanStyle(fontSize = 1.5.em, fontWeight = FontWeight.Bold)
val scale117TextStyle = SpanStyle(fontSize = 1.17.em, fontWeight = FontWeight.Bold)
val scale112TextStyle = SpanStyle(fontSize = 1.12.em, fontWeight = FontWeight.Bold)
val scale083TextStyle = SpanStyle(fontSize = 0.83.em, fontWeight = FontWeight.Bold)
/**
 * 0.75.em on 16sp text gives 12sp, still bold.
 */
val scale075TextStyle = SpanStyle(fontSize = 0.75.em, fontWeight = FontWeight.Bold)
