package app.lead.nav

import android.app.Activity
import app.drafts2.Draft
import `in`.lansavik.android.core.models.leads.Lead

/**
 * Class that holds the attrs/args on which many others depend
 */
data class DependentAttrs(val activity: Activity,
								   val lead: Lead,
								   val draftItem: Draft? = null)
