/*
 * Lists four event kinds, including refresh, new data and draft updates.
 */
package `in`.lansavik.android.base.vo360.model

enum class VoEventEnumConstant {
    REFRESH,
    NEW_DATA,
    UPDATE_DRAFT,
    MAPPING_REFRESH
}
