package app.file

import java.io.Closeable

/**
 * Closes [closeable]; when [throwablePrimary] is given, a failure while closing
 * is attached to it as a suppressed exception.
 */
object CloseableUtil {
    @JvmStatic
    fun closeWithSuppressed(closeable: Closeable?, throwablePrimary: Throwable?) {
        // A null closeable is ignored.
        if (closeable == null) return
        // With no primary throwable, a failure from close propagates to the caller.
        if (throwablePrimary==null) {
            closeable.close()
            return
        }
        try {
            closeable.close()
        } catch (throwable: Throwable) {
            // The primary stays the exception to rethrow; the close failure only rides along as
            // suppressed.
            throwablePrimary.addSuppressed(throwable)
        }
    }
}
