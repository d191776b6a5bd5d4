/*
 * Tracks named events with Segment Properties, supports flushing, and resolves instrumentation
 * constants to untyped values.
 */
package app.core.hooks

import com.segment.analytics.Properties
import `in`.lansavik.android.mediator.instrumentation.InstrumentationEnumConstant

interface AnalyticsTracker {

    fun trackEvent(event: String, properties: Properties)

    fun flush()

    fun lookupEvent(event: InstrumentationEnumConstant): Any
}
