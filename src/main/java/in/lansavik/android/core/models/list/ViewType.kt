/*
 * Enumerates list row kinds, each paired with a fixed integer id.
 */
package `in`.lansavik.android.core.models.list

enum class ViewType(val id: Int) {
    LEADS_LIST_ITEM_V2(101),
    HEADER(102),
    FOOTER(103)
}
