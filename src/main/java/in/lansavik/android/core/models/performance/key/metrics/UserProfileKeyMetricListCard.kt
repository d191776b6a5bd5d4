/*
 * Mutable holder for a key-metric list: selected filter values keyed by string, the filter fields,
 * optional cards, groups and chip filter, and zeroed skip/limit paging.
 */
package `in`.lansavik.android.core.models.performance.key.metrics

import `in`.lansavik.android.core.models.inputfields.InputFieldType

data class UserProfileKeyMetricListCard(
        var filterValue: MutableMap<String, String> = mutableMapOf(),
        var filters: List<InputFieldType> = listOf(),
        var cards: MutableList<Card>? = null,
        var groups: MutableList<Group>? = null,
        var chipFilter: InputFieldType? = null,
        var skip: Int = 0,
        var limit: Int = 0

)
