/*
 * Models list entries as a sealed set: a lead row wrapping a ListItemViewModel, plus header and
 * footer rows.
 */
package `in`.lansavik.android.core.models.list

import `in`.lansavik.android.core.models.viewmodel.leads.ListItemViewModel

sealed class BaseListViewType(open val id: String) {
    data class LeadListViewType(
            val item: ListItemViewModel,
            override val id: String
    ) : BaseListViewType(id)

    /**
     * Id defaults to HEADER_ID, so default header instances compare equal.
     */
    data class HeaderViewType(
            override val id: String = HEADER_ID
    ) : BaseListViewType(id)

    data class FooterViewType(
            override val id: String = FOOTER_ID
    ) : BaseListViewType(id)

}
