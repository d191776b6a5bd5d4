@file:JvmName("SvgUtils")

package app.image

import app.util.BufferedSourceUtils
import okio.BufferedSource
import okio.ByteString.Companion.encodeUtf8

private val SVG_TAG = "<svg".encodeUtf8()
private val XML_START = "<".encodeUtf8()

/**
 * Detects the presence of an svg tag within the first 1024 bytes of a source starting with '<'.
 */
fun ScaleUtils.isSvg(source: BufferedSource): Boolean {
    // The first-byte check runs first, so sources not starting with '<' skip the 1024-byte search.
    return source.rangeEquals(0, XML_START) && BufferedSourceUtils.indexOf(source, SVG_TAG, 0L, 1024L) != -1L
}
