/*
 * Holds two location client mediators that are assigned after construction, and exposes the
 * geofencing one as the router that RouterHolder requires.
 */
package `in`.lansavik.android.base.mediator.location

import android.content.Context
import app.navigation.Router
import app.navigation.RouterHolder

class LocationMediatorImpl(
    context: Context
) : RouterHolder {
    private val applicationContext: Context by lazy { context }
    lateinit var vymoGeofencingClientMediatorImpl: VymoGeofencingClientMediatorImpl
    lateinit var continuousLocationClientMediatorImpl: VymoContinuousLocationClientMediatorImpl

    /**
     * Reading router before vymoGeofencingClientMediatorImpl is assigned throws
     * UninitializedPropertyAccessException.
     */
    override val router: Router
        get() = vymoGeofencingClientMediatorImpl
}
