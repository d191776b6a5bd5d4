/*
 * Pairs an optional form type with an optional list of leads, both defaulting to null.
 */
package `in`.lansavik.android.base.model.common

import `in`.lansavik.android.base.model.leads.Lead

data class MetaData(
    var formType: String? = null,
    var vos: List<Lead>? = null
)
