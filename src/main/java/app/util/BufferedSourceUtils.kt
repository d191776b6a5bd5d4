package app.util

import okio.BufferedSource
import okio.ByteString

object BufferedSourceUtils {

    /**
     * Index of the first occurrence of [bytes] that starts at or after [fromIndex] and lies wholly
     * before [toIndex], or -1. Reads from the source only as far as needed.
     */
    fun indexOf(source: BufferedSource, bytes: ByteString, fromIndex: Long, toIndex: Long): Long {
        require(bytes.size > 0) { "bytes is empty" }
        val lastStart = toIndex - bytes.size
        var index = fromIndex
        while (index <= lastStart) {
            index = source.indexOf(bytes[0], index, lastStart + 1)
            if (index == -1L) return -1L
            if (source.rangeEquals(index, bytes)) return index
            index++
        }
        return -1L
    }
}
