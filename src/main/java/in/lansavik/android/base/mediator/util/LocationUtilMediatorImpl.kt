/*
 * Implements LocationUtilProvider by returning the list that LocationUtil.getMockLocationApps
 * produces, with no context involved in the call.
 */
package `in`.lansavik.android.base.mediator.util

import android.content.Context
import geo.LocationUtil
import app.provider.LocationUtilProvider

class LocationUtilMediatorImpl(
    context: Context
) :
    LocationUtilProvider {
    private val applicationContext: Context by lazy { context }

    override fun getMockPermissionApps(): List<String> {
        return LocationUtil.getMockLocationApps()
    }
}
