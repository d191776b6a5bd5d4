/*
 * Binds an entity, user-action data and a replaceable click listener for one row; Entity here is
 * the core models type, not this package's.
 */
package `in`.lansavik.android.base.model.performance.insights

import android.view.View
import `in`.lansavik.android.core.models.performance.insights.Entity
import `in`.lansavik.android.base.model.performance.key.metrics.PerformanceUserActionData

data class EntityRow(
    val entity: Entity? = null,
    val userActionData: PerformanceUserActionData? = null,
    var onClickListener: View.OnClickListener? = null
)
