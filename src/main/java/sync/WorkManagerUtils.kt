package sync

interface WorkManagerUtils {
    fun cancelAllWork()
}
