package app.io

import java.io.IOException
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

/**
 * Sink that reports I/O errors to [onError] instead of throwing them.
 * Once an error has occurred, further writes are skipped.
 */
class ErrorReportingSink(
    sink: Sink,
    private val onError: ((IOException) -> Unit)
) : ForwardingSink(sink) {

    /**
     * Set by any failed write, flush or close and never cleared, so later writes are dropped while
     * flush and close still reach the delegate.
     */
    private var hadError = false

    override fun write(source: Buffer, byteCount: Long) {
        if (hadError) {
            // Skipping consumes the bytes so the caller's buffer drains as if written.
            source.skip(byteCount)
            return
        }
        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            hadError = true
            onError(e)
        }
    }

    override fun flush() {
        try {
            super.flush()
        } catch (e: IOException) {
            hadError = true
            onError(e)
        }
    }

    override fun close() {
        try {
            super.close()
        } catch (e: IOException) {
            hadError = true
            onError(e)
        }
    }
}
