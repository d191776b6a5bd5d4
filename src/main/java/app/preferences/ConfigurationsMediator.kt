package app.preferences

interface ConfigurationsMediator {
    fun isLocationShared(): Boolean
    fun getLastSyncTime(): Long
    fun isAttachmentEnabled(): Boolean
}
