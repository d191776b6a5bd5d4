/*
 * Rows for a review list, each either a single reviewable input field or a named group of such
 * fields.
 */
package `in`.lansavik.android.core.models.approvals

import androidx.lifecycle.Observer
import `in`.lansavik.android.core.models.inputfields.InputFieldType

sealed class ReviewDataType {
    /**
     * The var properties change in place, and since this is a data class, equals and hashCode
     * include them.
     */
    data class ReviewFieldType(
        val reviewField: InputFieldType,
        var approvalEnabled: Boolean = false,
        var approvalStateObserver: Observer<String>? = null,
        var actionContainerState: String = "",
        var results: Results? = null
    ) : ReviewDataType()

    /**
     * A group nests only field rows, never other groups.
     */
    data class ReviewGroupType(val code: String, val name: String, val inputs: MutableList<ReviewFieldType> = ArrayList()) : ReviewDataType()

}
