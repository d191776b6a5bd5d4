package app.suppression

import platform.PlatformSupport

/**
 * Adds suppressed exceptions through [Throwable.addSuppressed] when the Android SDK level allows it.
 */
open class SuppressionHelper : PlatformSupport() {
    /**
     * Adds [exception] to the suppressed exceptions of [cause] on API 19 and above,
     * otherwise defers to the base implementation.
     */
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isAtLeastApi(19)) {
            cause.addSuppressed(exception)
        } else super.addSuppressed(cause, exception)
    }

    /**
     * Returns true if the SDK version is unknown or at least [i].
     */
    private fun isAtLeastApi(i: Int): Boolean {
        // An unknown SDK level counts as high enough, so only a known level below i falls back to
        // super.
        return SdkIntHolder.SDK_INT?.let { sdkInt -> sdkInt >= i } != false
    }

    /**
     * Android SDK version read by reflection; null when it is unavailable or not positive.
     */
    private object SdkIntHolder {
        @JvmField
        val SDK_INT: Int? = try {
            // The escaped dollar sign keeps the nested class name literal.
            val value = Class.forName("android.os.Build\$VERSION")
                    .getField("SDK_INT")
                    .get(null)
            // if the value is not an int, discard it
            (value as? Int)
        } catch (e: Throwable) {
            // Any reflection failure leaves the level unknown, and non-positive values are
            // discarded the same way.
            null
        }.takeIf { it?.let { it > 0 } ?: true }
    }
}
