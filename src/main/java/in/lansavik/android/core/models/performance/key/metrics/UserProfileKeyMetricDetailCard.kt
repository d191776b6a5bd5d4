/*
 * Gathers the state of a key-metric detail view: filter values and fields, cards, groups, a chip
 * filter and a tab index.
 */
package `in`.lansavik.android.core.models.performance.key.metrics

import `in`.lansavik.android.core.models.inputfields.InputFieldType

/**
 * Has no SerializedName keys. tabIndex starts at 0, and cards and groups stay null until set.
 */
data class UserProfileKeyMetricDetailCard(
    var filterValue: Map<String, String> = mutableMapOf(),
    var filters: List<InputFieldType> = listOf(),
    var cards: List<Card>? = null,
    var groups: List<Group>? = null,
    var chipFilter: InputFieldType? = null,
    var tabIndex : Int = 0
)
