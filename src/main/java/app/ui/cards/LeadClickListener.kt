/*
 * Callback for tapping or long-pressing a lead; only the tap may receive a null view.
 */
package app.ui.cards

import android.view.View
import `in`.lansavik.android.core.models.leads.Lead

interface LeadClickListener {
    fun onLeadClick(
        view: View?,
        lead: Lead,
    )

    fun onLeadLongClick(
        view: View,
        lead: Lead,
    )
}
