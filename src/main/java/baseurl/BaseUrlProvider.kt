/*
 * Implements BaseUrlsProvider by delegating URL building to the static BaseUrls helpers and
 * resolving enum-keyed parameters through BaseUrlEnumConstantMap. Nullable arguments are passed
 * through unchanged.
 */
package baseurl

import `in`.lansavik.android.base.util.BaseUrls
import `in`.lansavik.android.mediator.util.BaseUrlEnumConstant
import providers.BaseUrlsProvider

class BaseUrlProvider: BaseUrlsProvider {
    override fun getModelObjectUrl(modelObject: String?, modelObjectId: String?): String? {
        return BaseUrls.getModelObjectUrl(modelObject, modelObjectId)
    }

    override fun getNotesUrl(
        leadCode: String,
        notesType: String?,
        tenantTypes: String?,
        limit: String
    ): String {
        return BaseUrls.getNotesUrl(leadCode, notesType, tenantTypes, limit)
    }

    override fun getModelObjectRestUrl(modelObject: String?, modelObjectId: String?): String? {
        return BaseUrls.getModelObjectRestUrl(modelObject, modelObjectId)
    }

    override fun getLogoutUrl(): String {
        return BaseUrls.getLogoutUrl()
    }

    override fun getBaseUrlValue(baseUrlEnumConstant: BaseUrlEnumConstant): Any {
        // Scans a freshly built defaultParams list for the first matching constant and returns an
        // empty string when none matches. For example, skip_param yields "&skip=".
        return BaseUrlEnumConstantMap.defaultParams.firstOrNull { it.enumConstant == baseUrlEnumConstant }?.value ?: ""
    }
}
