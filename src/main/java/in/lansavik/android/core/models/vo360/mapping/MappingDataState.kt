/*
 * Names the three states a mapping card can take.
 */
package `in`.lansavik.android.core.models.vo360.mapping

enum class MappingDataState {
    get_data_card, no_data_card, has_data
}
