package app.core.hooks

import com.segment.analytics.p_2
import `in`.lansavik.android.mediator.instrumentation.InstrumentationEnumConstant

interface AnalyticsTracker {

    fun trackEvent(event: String, properties: p_2)

    fun flush()

    /**
     * The result is typed Any, so a caller needs a cast to use it.
     */
    fun lookupEvent(event: InstrumentationEnumConstant): Any
}
