/*
 * Default header and footer row ids, and a smooth-scroll threshold.
 */
package `in`.lansavik.android.core.models.list

const val FOOTER_ID: String = "footer_id"

const val HEADER_ID = "header_id"
const val SMOOTH_SCROLL_THRESHOLD = 15
