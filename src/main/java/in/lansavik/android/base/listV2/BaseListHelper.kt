/*
 * Converts view models into lead rows for BaseList, passing each model's listId as the label; a
 * null input list gives null.
 */
package `in`.lansavik.android.base.listV2

import `in`.lansavik.android.core.models.list.BaseListViewType
import `in`.lansavik.android.core.models.viewmodel.leads.ListItemViewModel

object BaseListHelper {

    private fun mapLeadItems(
        list: List<ListItemViewModel>?,
        label: (ListItemViewModel) -> String
    ): List<BaseListViewType.LeadListViewType>? =
        list?.map { BaseListViewType.LeadListViewType(it, label(it)) }

    fun getListData(list: List<ListItemViewModel>?): List<BaseListViewType.LeadListViewType>? =
        mapLeadItems(list) { it.listId }
}
