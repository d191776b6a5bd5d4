/*
 * Serves an assigned geofence mediator as this provider's DataController.
 */
package app.geofence

import app.datacontroller.DataController
import app.datacontroller.DataControllerProvider
import `in`.lansavik.android.base.mediator.geofence.VymoGeofenceDataControllerMediatorImpl

class GeofenceMediatorProvider : DataControllerProvider {
    /**
     * This must be assigned before getDataController runs; otherwise, reading the lateinit
     * property throws.
     */
    lateinit var vymoGeofenceDataControllerMediatorImpl: VymoGeofenceDataControllerMediatorImpl
    override fun getDataController(): DataController {
        return vymoGeofenceDataControllerMediatorImpl
    }
}
