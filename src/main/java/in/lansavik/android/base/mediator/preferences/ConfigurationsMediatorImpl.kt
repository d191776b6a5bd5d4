/*
 * Answers ConfigurationsMediator queries by forwarding each one straight to ConfigAccessor and
 * returning its result unchanged, so callers never touch ConfigAccessor directly.
 */
package `in`.lansavik.android.base.mediator.preferences

import android.content.Context
import app.config.ConfigAccessor
import app.preferences.ConfigurationsMediator

class ConfigurationsMediatorImpl(context: Context) : ConfigurationsMediator {
    private val applicationContext: Context by lazy { context }

    override fun isLocationShared() = ConfigAccessor.isLocationShared()

    override fun getLastSyncTime() = ConfigAccessor.getLastSyncTime()

    override fun isAttachmentEnabled() = ConfigAccessor.isAttachmentEnabled()
}
