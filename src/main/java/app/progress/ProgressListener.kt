/*
 * Callback pair that reports progress as current out of total, then signals completion.
 */
package app.progress

interface ProgressListener {
    fun onProgress(current: Long, total: Long)
    fun onComplete()
}
