/*
 * Holds a nullable remote code that only this class itself can assign.
 */
package `in`.lansavik.android.core.models.leads

class Google {

    var remoteCode: String? = null
        private set
}
