/*
 * Descriptive data for an assessment, with every field defaulting to null.
 */
package `in`.lansavik.android.base.model.lms

import java.util.LinkedHashMap

/**
 * id, type, typeId and auditId stay mutable after construction.
 */
data class AssessmentMetadata(
    var id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val goodLuckText: String? = null,
    val meta: LinkedHashMap<String, String>? = null,
    var type: String? = null,
    var typeId: String? = null,
    var auditId: String? = null
)
