/*
 * Holds an optional form type string and an optional list of Lead objects; both fields are
 * mutable.
 */
package `in`.lansavik.android.core.models.common

import `in`.lansavik.android.core.models.leads.Lead

data class MetaData(
    var formType: String? = null,
    var vos: List<Lead>? = null
)
