package richtext

import c2.h_2
import y0.n1_2

/**
 * All fields have defaults, so callers override only the styles they need.
 */
data class RichTextConfig(
    val linkColor: n1_2 = n1_2.b.b(),
    val linkTextDecoration: h_2 = h_2.b.d(),
    val codeColor: n1_2 = n1_2.b.f(),
    val codeBackgroundColor: n1_2 = n1_2.b.e(),
    val codeStrokeColor: n1_2 = n1_2.b.c()
)
