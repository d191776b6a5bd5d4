package providers

import `in`.lansavik.android.mediator.util.BaseUrlEnumConstant

/**
 * Server URLs of the app.
 */
interface BaseUrlsProvider {
    fun getModelObjectUrl(modelObject: String?, modelObjectId: String?): String?
    fun getNotesUrl(leadCode: String, notesType: String?, tenantTypes: String?, limit: String): String
    fun getModelObjectRestUrl(modelObject: String?, modelObjectId: String?): String?
    fun getLogoutUrl(): String
    fun getBaseUrlValue(baseUrlEnumConstant: BaseUrlEnumConstant): Any
}
