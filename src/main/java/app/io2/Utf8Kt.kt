/*
 * Helpers for UTF-8 bytes and hex digits built on Okio types. codePointToUtf16Index walks UTF-8
 * bytes one code point at a time, counting code points and a running UTF-16 length. It returns
 * that length once the count reaches the requested index. Lead bytes are sorted by their high bits
 * into one-, two-, three- and four-byte forms, each checked for truncation, bad continuation
 * bytes, overlong values and surrogates.
 */
package app.io2

import okio.Buffer
import okio.ByteString

internal fun codePointToUtf16Index(bytes: ByteArray, codePointIndex: Int): Int {
    return scanUtf16Index(bytes, codePointIndex)
}

internal fun hexDigitValue(c: Char): Int {
    return c.parseHexDigit()
}

// Returns the UTF-16 offset of the code point at [codePointIndex] in the UTF-8 [bytes], or -1 if a
// malformed sequence, a control character other than \n and \r, or U+FFFD comes before it.
private fun scanUtf16Index(bytes: ByteArray, codePointIndex: Int): Int {
    // UTF-16 chars for the code points consumed so far; this is the value returned.
    var utf16Offset = 0
    // Compared with codePointIndex before each code point is counted, so index 0 returns 0.
    var codePointsSeen = 0
    var i = 0

    // If the bytes run out before the index is reached, the total UTF-16 length is returned.
    // Example: bytes 61 C3 A9 with index 1 count 'a' as one char, then the two-byte branch sees
    // codePointsSeen 1 and returns 1.
    while (i < bytes.size) {
        val b = bytes[i].toInt()

        // A non-negative signed byte is ASCII: one code point and one UTF-16 char.
        if (b >= 0) {
            if (codePointsSeen == codePointIndex) {
                return utf16Offset
            }
            codePointsSeen++

            when (b) {
                '\n'.code, '\r'.code -> Unit
                in 0x00..0x1F, in 0x7F..0x9F -> return -1
                0xFFFD -> return -1
            }

            utf16Offset += if (b < 0x10000) 1 else 2 // Code points above the BMP take two UTF-16 chars
            i++ // One byte consumed

            while (i < bytes.size) {
                // Fast path that keeps consuming consecutive ASCII bytes and leaves at the first
                // byte with the high bit set.
                val next = bytes[i].toInt()
                if (next < 0) {
                    break
                }

                if (codePointsSeen == codePointIndex) {
                    return utf16Offset
                }
                codePointsSeen++

                when (next) {
                    '\n'.code, '\r'.code -> Unit
                    in 0x00..0x1F, in 0x7F..0x9F -> return -1
                    0xFFFD -> return -1
                }

                utf16Offset += if (next < 0x10000) 1 else 2
                i++ // One more byte consumed
            }
            // Returns to the outer loop so the non-ASCII byte goes through the lead-byte branches.
            continue
        }

        when {
            // Signed shifts of the lead byte: shr 5 == -2 matches 110xxxxx, shr 4 == -2 matches
            // 1110xxxx, and shr 3 == -2 matches 11110xxx.
            b shr 5 == -2 -> {
                // A sequence cut off by the end of the array is malformed, but an index pointing
                // exactly at its start still resolves.
                if (i + 2 > bytes.size) {
                    return if (codePointsSeen == codePointIndex) utf16Offset else -1
                }

                val b2 = bytes[i + 1].toInt()
                // Continuation bytes must have the form 10xxxxxx.
                if ((b2 and 0xC0) != 0x80) {
                    return if (codePointsSeen == codePointIndex) utf16Offset else -1
                }

                // For C3 A9, (b shl 6) xor b2 is 0xF69, and xor 0xF80 gives 0xE9.
                val codePoint = (b shl 6) xor b2 xor 0xF80
                // A value below 0x80 is an overlong encoding of an ASCII character and counts as
                // malformed.
                if (codePoint < 0x80) {
                    return if (codePointsSeen == codePointIndex) utf16Offset else -1
                }

                if (codePointsSeen == codePointIndex) {
                    return utf16Offset
                }
                codePointsSeen++

                when (codePoint) {
                    '\n'.code, '\r'.code -> Unit
                    in 0x00..0x1F, in 0x7F..0x9F -> return -1
                    0xFFFD -> return -1 // U+FFFD
                }

                utf16Offset += if (codePoint < 0x10000) 1 else 2
                i += 2
            }

            b shr 4 == -2 -> {
                if (i + 3 > bytes.size) {
                    return if (codePointsSeen == codePointIndex) utf16Offset else -1
                }

                val b2 = bytes[i + 1].toInt()
                if ((b2 and 0xC0) != 0x80) {
                    return if (codePointsSeen == codePointIndex) utf16Offset else -1
                }

                val b3 = bytes[i + 2].toInt()
                if ((b3 and 0xC0) != 0x80) {
                    return if (codePointsSeen == codePointIndex) utf16Offset else -1
                }

                val codePoint = (b shl 12) xor (b2 shl 6) xor b3 xor 0xFFFE1F80.toInt()
                // Three-byte forms must encode at least 0x800 and must not fall in the UTF-16
                // surrogate range.
                if (codePoint < 0x800) {
                    return if (codePointsSeen == codePointIndex) utf16Offset else -1
                }

                if (codePoint in 0xD800..0xDFFF) {
                    return if (codePointsSeen == codePointIndex) utf16Offset else -1
                }

                if (codePointsSeen == codePointIndex) {
                    return utf16Offset
                }
                codePointsSeen++

                when (codePoint) {
                    '\n'.code, '\r'.code -> Unit
                    in 0x00..0x1F, in 0x7F..0x9F -> return -1
                    0xFFFD -> return -1
                }

                utf16Offset += if (codePoint < 0x10000) 1 else 2
                i += 3
            }

            b shr 3 == -2 -> {
                if (i + 4 > bytes.size) {
                    return if (codePointsSeen == codePointIndex) utf16Offset else -1
                }

                val b2 = bytes[i + 1].toInt()
                if ((b2 and 0xC0) != 0x80) {
                    return if (codePointsSeen == codePointIndex) utf16Offset else -1
                }

                val b3 = bytes[i + 2].toInt()
                if ((b3 and 0xC0) != 0x80) {
                    return if (codePointsSeen == codePointIndex) utf16Offset else -1
                }

                val b4 = bytes[i + 3].toInt()
                if ((b4 and 0xC0) != 0x80) {
                    return if (codePointsSeen == codePointIndex) utf16Offset else -1
                }

                val codePoint =
                    (b shl 18) xor (b2 shl 12) xor (b3 shl 6) xor b4 xor 0x381F80
                // Four-byte forms must lie in 0x10000..0x10FFFF and outside the surrogate range.
                if (codePoint > 0x10FFFF) {
                    return if (codePointsSeen == codePointIndex) utf16Offset else -1
                }

                if (codePoint in 0xD800..0xDFFF) {
                    return if (codePointsSeen == codePointIndex) utf16Offset else -1
                }

                if (codePoint < 0x10000) {
                    return if (codePointsSeen == codePointIndex) utf16Offset else -1
                }

                if (codePointsSeen == codePointIndex) {
                    return utf16Offset
                }
                codePointsSeen++

                when (codePoint) {
                    '\n'.code, '\r'.code -> Unit
                    in 0x00..0x1F, in 0x7F..0x9F -> return -1
                    0xFFFD -> return -1
                }

                // Every accepted four-byte code point is above the BMP, so it adds two UTF-16
                // chars.
                utf16Offset += if (codePoint < 0x10000) 1 else 2
                i += 4
            }

            else -> {
                // Any other lead byte, such as a stray continuation byte, stops the scan.
                return if (codePointsSeen == codePointIndex) utf16Offset else -1
            }
        }
    }

    return utf16Offset
}

// Writes a range of this byte string's data to [buffer].
internal fun ByteString.writeByteStringRange(buffer: Buffer, offset: Int, byteCount: Int) {
    // Writes bytes offset until offset + byteCount of the byte string's array.
    buffer.write(toByteArray(), offset, byteCount)
}

/**
 * Accepts both cases: 'B' and 'b' both give 11; any other character throws
 * IllegalArgumentException.
 */
private fun Char.parseHexDigit(): Int = when (this) {
    in '0'..'9' -> this - '0'
    in 'a'..'f' -> this - 'a' + 10
    in 'A'..'F' -> this - 'A' + 10
    else -> throw IllegalArgumentException("Unexpected hex digit: $this")
}

/**
 * Returns the shared table itself, so a caller that writes into it changes it for all callers.
 */
internal fun hexDigitChars(): CharArray {
    return HEX_DIGITS
}

/**
 * Index i holds the lowercase digit for value i; for example, index 11 is 'b'.
 */
private val HEX_DIGITS =
    charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
