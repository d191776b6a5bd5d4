/*
 * Records tracked events, either from explicit fields or from a TrackingEnumConstant value.
 */
package app.tracking

import `in`.lansavik.android.mediator.tracking.TrackingEnumConstant

interface TrackingService {
    fun trackEvent(categoryId: String, actionId: String, item: String, quantity: Long, price: Int)
    fun trackEnum(eventEnum: TrackingEnumConstant): Any?
}
