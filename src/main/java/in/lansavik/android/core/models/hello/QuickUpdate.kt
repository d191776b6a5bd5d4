/*
 * Response model carrying a card's type, title and an optional category list.
 */
package `in`.lansavik.android.core.models.hello

import `in`.lansavik.android.core.models.network.BaseResponse

data class QuickUpdate(
    val type: String,
    val cardTitle: String,
    val categories: ArrayList<Category>?
) : BaseResponse()
