/*
 * Shared string constants for report intent keys, source names and interface keys.
 */
package `in`.lansavik.android.core.models.bi

const val REPORT_INTENT_OBJ_TAG = "reportIntentObj"
const val SUPERSET = "Superset"
const val REPORTS = "Reports"
const val OTHERS = "others"
const val SUPERSET_INTERFACE_KEY = "mSupersetHost"
