/*
 * Holds nullable status, message and error strings for one result.
 */
package `in`.lansavik.android.core.models.leads

data class BrileNoModelClass(
        val status: String?, val message: String?, val error: String?)
