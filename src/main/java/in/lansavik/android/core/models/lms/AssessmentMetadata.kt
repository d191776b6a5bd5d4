/*
 * Holds nullable, null-defaulted assessment details; id, type, typeId and auditId are var, and the
 * rest are read-only.
 */
package `in`.lansavik.android.core.models.lms

/**
 * Because meta is a LinkedHashMap, its entries keep insertion order.
 */
data class AssessmentMetadata(var id: String? = null,
                              val title: String? = null,
                              val description: String? = null,
                              val goodLuckText: String? = null,
                              val meta: LinkedHashMap<String, String>? = null,
                              var type:String? = null,
                              var typeId:String? = null,
                              var auditId: String? = null)
