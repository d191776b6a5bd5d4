/*
 * Implements TrackingService by looking up enum values in TrackingEnumConstantMap and forwarding
 * events to TrackingManager with the stored context. trackEnum rebuilds the whole entry list on
 * every call and takes the first match; for example, name_offline_writes yields "Offline Writes".
 */
package `in`.lansavik.android.base.mediator.tracking

import android.content.Context
import app.tracking.TrackingService
import `in`.lansavik.android.base.tracking.TrackingManager
import `in`.lansavik.android.mediator.tracking.TrackingEnumConstant

class TrackingManagerMediatorImpl(context: Context) : TrackingService {
    private val applicationContext: Context by lazy { context }

    // Falls back to an empty string when no entry matches the constant.
    override fun trackEnum(trackingEnumConstant: TrackingEnumConstant): Any =
        TrackingEnumConstantMap.buildEntries()
            .firstOrNull { it.enumConstant == trackingEnumConstant }?.value ?: ""

    override fun trackEvent(
        category: String,
        action: String,
        label: String,
        value: Long,
        index: Int
    ) {
        // All five event fields pass through unchanged, with no checks on value or index here.
        TrackingManager.sendEvent(
            applicationContext, category, action, label, value, index
        )
    }
}
