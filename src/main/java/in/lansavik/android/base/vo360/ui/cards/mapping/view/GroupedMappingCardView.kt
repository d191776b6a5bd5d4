/*
 * Stacks one flat mapping card per group in the results into a single container. Each card gets
 * the group's type as its fallback type, so a card whose own type is empty still picks the right
 * long-press screen.
 */
package `in`.lansavik.android.base.vo360.ui.cards.mapping.view

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.databinding.GroupedMappingCardBinding
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.vo360.mapping.GroupedMappingResponse

class GroupedMappingCardView(
    private val activity: FragmentActivity,
    private val lead: Lead,
    private val response: GroupedMappingResponse,
    private val cardCode: String?,
) {
    /**
     * Inflated as soon as the object is constructed, before buildCards runs.
     */
    private var binding = GroupedMappingCardBinding.inflate(LayoutInflater.from(activity))

    /**
     * Builder for [GroupedMappingCardView]
     */
    class Builder(
        private val activity: FragmentActivity,
        private val lead: Lead,
        private val response: GroupedMappingResponse,
        private val cardCode: String?,
    ) {
        fun build(): View = GroupedMappingCardView(activity, lead, response, cardCode).buildCards()
    }

    /**
     * Adds cards in the order of the results; null results leave the container empty.
     */
    private fun buildCards(): View {
        response.results?.forEach { flatResponse ->
            binding.groupMappingContainer.addView(
                FlatMappingCardView
                    .Builder(activity, lead, flatResponse, cardCode)
                    .withFallbackType(response.type)
                    .build(),
            )
        }
        // Returns the container that holds the cards rather than the binding root.
        return binding.groupMappingContainer
    }
}
