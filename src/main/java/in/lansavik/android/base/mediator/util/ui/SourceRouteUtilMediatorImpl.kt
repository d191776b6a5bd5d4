/*
 * Implements SourceRouteUtilProvider by returning the map from names to ActivitySpec that
 * SourceRouteUtil.getActivitySpecHashMap supplies.
 */
package `in`.lansavik.android.base.mediator.util.ui

import android.content.Context
import `in`.lansavik.android.base.util.ui.SourceRouteUtil
import `in`.lansavik.android.core.models.navigation.ActivitySpec
import uiprovider.SourceRouteUtilProvider

class SourceRouteUtilMediatorImpl(
    context: Context
) : SourceRouteUtilProvider {
    /**
     * Holds the constructor's context as passed; no method here reads it.
     */
    private val applicationContext: Context by lazy { context }

    override fun getActivitySpecMap(): HashMap<String, ActivitySpec> {
        return SourceRouteUtil.getActivitySpecHashMap()
    }
}
