/*
 * Base for list responses that must expose a mutable cached result total.
 */
package `in`.lansavik.android.core.models.network

abstract class ListResponseWrapper : BaseResponse() {
    abstract var cacheResultTotal: Int
}
