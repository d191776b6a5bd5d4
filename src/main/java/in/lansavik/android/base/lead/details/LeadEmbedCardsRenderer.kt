/*
 * Fills a LinearLayout with embedded cards for a lead, using the module config found from the
 * lead's start state. render picks one of two paths. One path uses referred relationships flagged
 * as embedded lists. The other groups the lead's own relationships by code and matches each code
 * against the referring relationships. Each chosen relationship gets an inflated, bound card that
 * LeadGroupCollectionsCard then fills by fetching leads.
 */
package `in`.lansavik.android.base.lead.details

import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.config.ConfigAccessor
import app.databinding.ActionCardBinding3
import com.getvymo.android.R
import `in`.lansavik.android.base.lead.LeadGroupCollectionsCard
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.config.Relationship
import `in`.lansavik.android.core.models.leads.Lead

class LeadEmbedCardsRenderer(
    private val container: LinearLayout,
    private val lead: Lead,
    private val fragment: Fragment
) {
    /**
     * Renders embedded cards for relationships marked as embedded lists
     */
    private fun renderEmbedListCards() {
        val moduleConfig = lead.startState.let { ConfigAccessor.getModuleByStartState(it) }
        val referredRelationships = moduleConfig?.referredRelationships ?: listOf()
        // Returns before clearing, so a missing config or empty list leaves the views already in
        // the container untouched.
        if (Util.isListEmpty(referredRelationships)) return

        container.removeAllViews()
        referredRelationships.forEach { relationship ->
            if (relationship.isEmbedList) {
                addEmbeddedCard(relationship)
            }
        }
    }

    /**
     * Renders cards for referring relationships
     */
    private fun renderReferringCards() {
        val moduleConfig = lead.startState.let { ConfigAccessor.getModuleByStartState(it) }
        val referringRelationships = moduleConfig?.referringRelationships ?: listOf()
        if (Util.isListEmpty(lead.relationships)) return

        // Null entity codes become empty strings, and every referring card gets this same list
        // drawn from all of the lead's relationships.
        val entityCodes = lead.relationships.map { it.entityCode ?: "" }
        // Grouping only ensures each distinct code is looked up once; codes A, A, B give two
        // lookups.
        val relationshipMap = lead.relationships.groupBy { it.relationship?.code }

        container.removeAllViews()
        relationshipMap.forEach { (code, _) ->
            val matchingRelationship = referringRelationships.find {
                // A null relationship code matches an entry whose relation or relation name is
                // null.
                it?.relation?.name == code
            }
            if (matchingRelationship?.isShowReferringEmbeddedCard == true) {
                addEmbeddedCard(matchingRelationship, entityCodes)
            }
        }
    }

    /**
     * Adds an embedded card to the container with the given relationship data
     */
    private fun addEmbeddedCard(relationship: Relationship, entityCodes: List<String> = listOf()) {
        // A fragment without an activity adds nothing.
        val activity = fragment.activity ?: return
        val inflater = activity.layoutInflater
        val view = inflater.inflate(R.layout.embed_card, null)
        container.addView(view)

        val binding = DataBindingUtil.bind<ActionCardBinding3>(view) ?: return
        binding.lifecycleOwner = fragment
        // The fragment serves as both the ViewModelStoreOwner and the LifecycleOwner of the card
        LeadGroupCollectionsCard(
            activity,
            fragment,
            fragment,
            binding,
            lead,
            relationship
        ).fetchLeads(entityCodes)
    }

    /**
     * Main method to render cards based on context (referring or regular)
     */
    fun render(cardContext: Boolean) {
        if (cardContext) {
            renderReferringCards()
        } else {
            renderEmbedListCards()
        }
    }
}
