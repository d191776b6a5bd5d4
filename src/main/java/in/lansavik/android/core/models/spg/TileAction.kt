/*
 * Describes one tile action, whose ActionType is its only required value.
 */
package `in`.lansavik.android.core.models.spg

import `in`.lansavik.android.core.models.inputfields.InputFieldType

/**
 * All fields except type are nullable and default to null.
 */
data class TileAction(
    val type: ActionType,
    val redirectType: RedirectType? = null,
    val title : String? = null,
    val renderType: RenderType? = null,
    val contentData: ContentData? = null,
    val uri: String? = null,
    val inputFields: List<InputFieldType>? = null,
    val tabId:String? = null,
    val sectionId: String? = null
)
