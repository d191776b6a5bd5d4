/*
 * Holds the state of a metric detail screen: the selected filter values, filter fields, cards,
 * groups, chip filter, and a tab index that starts at 0.
 */
package `in`.lansavik.android.base.model.performance.key.metrics

import `in`.lansavik.android.base.inputfields.InputFieldType

import java.util.LinkedHashMap

data class UserProfileKeyMetricDetailCard(
        var filterValue: Map<String, String> = LinkedHashMap(),
        var filters: List<InputFieldType> = emptyList(),
        var cards: List<Card>? = null,
        var groups: List<Group>? = null,
        var chipFilter: InputFieldType? = null,
        var tabIndex: Int = 0
)
