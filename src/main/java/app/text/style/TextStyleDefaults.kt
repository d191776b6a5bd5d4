package app.text.style

import androidx.compose.ui.text.font.l_2
import androidx.compose.ui.text.font.o_2
import c2.a_2
import c2.h_2
import d2.v_2
import r1.p_2
import y0.n1_2

// Shared span styles for inline text formatting
val defaultTextColor = n1_2.b.h()
val defaultLetterSpacing = v_2.e(0.8f)
val defaultTextStyle = p_2(fontWeight = o_2.b.b())
val monospaceTextStyle = p_2(fontStyle = l_2.b.a())
val headlineTextStyle = p_2(textDecoration = h_2.b.d())
val titleTextStyle = p_2(textDecoration = h_2.b.b())
val bodyTextStyle = p_2(baselineShift = a_2.b.b())
val captionTextStyle = p_2(baselineShift = a_2.b.c())
/**
 * defaultTextColor is applied as the background here, not as the text colour.
 */
val defaultColorStyle = p_2(background = defaultTextColor)
val labelTextStyle = p_2(fontSize = defaultLetterSpacing)

// Font sizes relative to the surrounding text
val scale200TextStyle = p_2(fontSize = v_2.f(2), fontWeight = o_2.b.b())
/**
 * Every scaled style also applies the same bold weight used by defaultTextStyle.
 */
val scale150TextStyle = p_2(fontSize = v_2.d(1.5), fontWeight = o_2.b.b())
val scale117TextStyle = p_2(fontSize = v_2.d(1.17), fontWeight = o_2.b.b())
val scale112TextStyle = p_2(fontSize = v_2.d(1.12), fontWeight = o_2.b.b())
val scale083TextStyle = p_2(fontSize = v_2.d(0.83), fontWeight = o_2.b.b())
val scale075TextStyle = p_2(fontSize = v_2.d(0.75), fontWeight = o_2.b.b())
