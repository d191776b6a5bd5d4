/*
 * Wraps an InputStream and delegates to it, but available() reports a very large count until a
 * read returns -1, then zero. ExifTransformer wraps a peeked image source in this before handing
 * it to ExifInterface.
 */
package app.image

import java.io.IOException
import java.io.InputStream

internal class EndTrackingInputStream(private val stream: InputStream) : InputStream() {

    /**
     * 1 shl 30 is 1,073,741,824, reported until end of stream is seen.
     */
    private var available: Int = 1 shl 30

    private fun recordReadResult(bytesRead: Int): Int {
        if (bytesRead == -1) {
            available = 0
        }
        return bytesRead
    }

    override fun available(): Int {
        return available
    }

    @Throws(IOException::class)
    override fun close() {
        stream.close()
    }

    @Throws(IOException::class)
    override fun read(): Int {
        return recordReadResult(stream.read())
    }

    @Throws(IOException::class)
    override fun skip(number: Long): Long {
        // Skipping leaves the count unchanged, even if the skip reaches the end.
        return stream.skip(number)
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray): Int {
        return recordReadResult(stream.read(buffer))
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        return recordReadResult(stream.read(buffer, offset, length))
    }
}
