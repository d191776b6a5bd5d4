/*
 * Acts as a Router whose open call starts geofencing for the given service class.
 */
package `in`.lansavik.android.base.mediator.location

import android.content.Context
import app.navigation.Router
import `in`.lansavik.android.base.location.VymoGeofencingClient

class VymoGeofencingClientMediatorImpl(
    context: Context
) : Router {
    private val applicationContext: Context by lazy { context }
    override fun open(intentService: Class<*>) {
        // Each call builds and starts a new client with the constructor's context, read lazily.
        VymoGeofencingClient(applicationContext, intentService).start()
    }
}
