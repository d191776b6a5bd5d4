/*
 * Holds one entity, its user action data and a row click listener; every field may be null.
 */
package app.insights2

import android.view.View
import app.performance.ui.PerformanceUserActionData
import `in`.lansavik.android.core.models.performance.insights.Entity

data class EntityRow(
    val entity: Entity? = null,
    val userActionData: PerformanceUserActionData? = null,
    var onClickListener: View.OnClickListener? = null
)
