/*
 * Holds state for a filterable key-metric list: chosen filter values, filter field definitions, an
 * optional chip filter, cards or groups, and skip/limit counters starting at 0.
 */
package `in`.lansavik.android.base.model.performance.key.metrics

import `in`.lansavik.android.base.inputfields.InputFieldType

data class UserProfileKeyMetricListCard(
    var filterValue: Map<String,String> = mutableMapOf(),
    var filters: List<InputFieldType> = listOf(),
    var cards: List<Card>? = null,
    var groups: List<Group>? = null,
    var chipFilter: InputFieldType? = null,
    var skip: Int = 0,
    var limit: Int = 0
)
