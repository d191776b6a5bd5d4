/*
 * Event carrying a VoEventEnumConstant, an optional tab code and an untyped payload.
 */
package summarycard

import `in`.lansavik.android.base.vo360.model.VoEventEnumConstant

data class VoControllerEvent(
    val event: VoEventEnumConstant,
    val tabCode: String? = null,
    val any: Any? = null,
)
