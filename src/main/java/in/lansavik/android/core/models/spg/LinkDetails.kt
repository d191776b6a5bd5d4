/*
 * Describes a request target: href, method and an optional, reassignable RequestBody.
 */
package `in`.lansavik.android.core.models.spg

data class LinkDetails(val href: String, val method: String, var body: RequestBody? = null)
