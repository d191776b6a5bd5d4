package platform

/**
 * Platform features that differ by SDK level; the base form is for platforms without them.
 */
open class PlatformSupport {

    /**
     * Suppressed exceptions are not supported here, so [exception] is dropped.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
    }
}
