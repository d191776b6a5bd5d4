/*
 * Implements DataController so that a data reset clears geofences through the GeofenceManager
 * singleton and does nothing else.
 */
package `in`.lansavik.android.base.mediator.geofence

import android.content.Context
import app.datacontroller.DataController
import `in`.lansavik.android.base.geofence.GeofenceManager

class VymoGeofenceDataControllerMediatorImpl(
    context: Context
) : DataController {
    private val applicationContext: Context by lazy { context }

    override fun reset() {
        GeofenceManager.getInstance().resetGeofences()
    }
}
