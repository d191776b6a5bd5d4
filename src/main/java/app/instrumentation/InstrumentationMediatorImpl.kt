/*
 * Implements AnalyticsTracker by passing flush and trackEvent straight to InstrumentationManager,
 * and resolves constants through InstrumentationValueMap.
 */
package app.instrumentation

import app.core.hooks.AnalyticsTracker
import com.segment.analytics.Properties
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.mediator.instrumentation.InstrumentationEnumConstant

/**
 * Forwards instrumentation events to InstrumentationManager
 * and looks up the value mapped to an instrumentation constant
 */
internal class InstrumentationMediatorImpl:AnalyticsTracker {
  override fun flush() {
    InstrumentationManager.releaseResources()
  }

  override fun lookupEvent(instrumentationEnumConstant: InstrumentationEnumConstant): Any {
    // Rebuilds the whole mapping list on each call and takes the first match; an unmapped constant
    // yields an empty string, never null.
    return InstrumentationValueMap.Factory.createAll().firstOrNull { it.enumConstant == instrumentationEnumConstant }?.value ?: ""
  }

  override fun trackEvent(event: String, properties: Properties) {
    InstrumentationManager.trackEvent(event, properties)
  }
}
