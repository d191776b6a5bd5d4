package app.datacontroller

/**
 * Geofence data that can be reset.
 */
interface DataController {
    fun reset()
}
