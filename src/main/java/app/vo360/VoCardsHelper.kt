/*
 * Shared helpers for 360 view cards: checking whether a component is disabled, picking tag and
 * component colours, and building the form a card needs to fill in missing lead inputs.
 * collectInputKeys feeds both hasMissingRequiredInputs and fetchFormInputs, so the required field
 * codes plus the additional input codes decide which lead inputs count. addShowAllButton appends a
 * clickable "show all" text, and a click forwards the card's view model to its action listener.
 */
package app.vo360

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import app.cards.BaseCardView
import com.getvymo.android.R
import app.config.ConfigAccessor
import app.ui.expandable.ExpandableText
import app.settings.AppConfig
import `in`.lansavik.android.base.inputfields.InputFieldGroupUtil
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.vo360.util.VoTags
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.vo360.config.MappingCardItemConfig
import `in`.lansavik.android.core.models.vo360.config.View360Config

object VoCardsHelper {
    // A missing or blank component counts as disabled.
    fun isComponentDisabled(component: String?, config: View360Config?): Boolean =
        component.isNullOrBlank() || (config?.disabledComponents?.any { it.equals(component, ignoreCase = true) } ?: false)

    /**
     * Tags are matched by their string form and the result is a pair of colour resource ids,
     * background first and text second; any unknown tag gets the subtitle and text colour 3 pair.
     */
    fun tagColors(tagString: String): Pair<Int, Int> = when (tagString) {
        VoTags.INTERESTED.toString() -> Pair(R.color.interested_bg, R.color.interested_text_color)
        VoTags.NOT_INTERESTED.toString() -> Pair(R.color.not_interested_bg, R.color.not_interested_text_color)
        VoTags.SELECTED.toString() -> Pair(R.color.selected_bg, R.color.selected_text_color)
        else -> Pair(R.color.subtitle_bg, R.color.vymo_text_color_3)
    }

    /**
     * Unlike tagColors, this resolves the resource through UiUtil into a colour value; a null or
     * unknown component falls back to the spg fallback background.
     */
    fun backgroundColorFor(componentString: String?): Int = UiUtil.getColor(
        when (componentString) {
            "offers" -> R.color.offers_background
            "ongoing_opportunities" -> R.color.ongoing_opportunities_background
            "recommended_products" -> R.color.recommended_products_background
            "existing_products" -> R.color.existing_products_background
            "service" -> R.color.service_background
            else -> R.color.spg_fallback_background
        }
    )

    /**
     * Returns true when any collected key is absent or empty in inputsMap; for example, keys [a,
     * b] with inputsMap {a: "x"} give true, and a card with no keys gives false.
     */
    fun hasMissingRequiredInputs(cardConfig: MappingCardItemConfig, lead: Lead): Boolean {
        val keys = collectInputKeys(cardConfig)
        return keys.any { key -> lead.inputsMap[key].isNullOrEmpty() }
    }

    fun fetchFormInputs(
        cardConfig: MappingCardItemConfig,
        lookForProfileInputsHere: String,
        lead: Lead
    ): List<InputFieldType> {
        // Codes missing from the keys get indexOf -1, so they sort ahead of listed ones; for
        // example, keys [b, a] put profile input b before a.
        val inputsKeys = collectInputKeys(cardConfig)
        // Profile inputs ordered by the card's input keys, followed by the card's additional inputs
        val inputs = (ConfigAccessor.getProfileInputsMap()[lookForProfileInputsHere] as Array<InputFieldType>?)
            ?.sortedWith(Comparator<InputFieldType> { it1, it2 ->
                inputsKeys.indexOf(it1.code).compareTo(inputsKeys.indexOf(it2.code))
            })
            ?.toMutableList()
            ?.apply { addAll(cardConfig.additionalInputs.orEmpty()) }
        // When there is no profile group under that key, the additional inputs are never reached
        // and the result is empty.
        if (inputs.isNullOrEmpty()) {
            return emptyList()
        }
        // Only inputs whose code is among the keys survive; additional inputs always qualify
        // because collectInputKeys adds their codes.
        val requiredInputs = InputFieldGroupUtil.cloneInputFieldTypes(inputs
            .filter { inputsKeys.contains(it.code) }.toTypedArray())
            .onEach {
                // Profile and additional inputs are shared config objects, so the required flag and
                // value are set on the clones only.
                it.setRequired(true)
                // Only a non-empty lead value is copied, so an empty one leaves the clone's value
                // as it was.
                if (!lead.inputsMap[it.code].isNullOrEmpty()) {
                    it.value = lead.inputsMap[it.code]
                }
            }
        return AppConfig.filterFieldsForForm(requiredInputs)
    }

    fun addShowAllButton(activity: Activity, baseCardView: BaseCardView) {
        val showAll = activity.getString(R.string.show_all)
        val expandableText =
            ExpandableText.Builder(
                activity, showAll
            ).setClickListener { onShowAllClicked(baseCardView, it) }.build()
        // If the card view is not a LinearLayout, showAllEnabled is still set but no button is
        // added.
        val group = baseCardView.view as? LinearLayout
        baseCardView.showAllEnabled = true
        group?.addView(expandableText.view)
    }

    /**
     * Nothing happens when the card has no view model; the clicked view is not used.
     */
    private fun onShowAllClicked(baseCardView: BaseCardView, view: View) {
        baseCardView.cardViewModel?.also { model ->
            baseCardView.actionListener?.onViewAll(model)
        }
    }

    /**
     * Required field codes come first, then additional input codes, and duplicates are kept;
     * fetchFormInputs sorts by this order.
     */
    private fun collectInputKeys(cardConfig: MappingCardItemConfig): List<String> =
        mutableListOf<String>().apply {
            addAll(cardConfig.requiredFormFields?.inputs.orEmpty())
            addAll(cardConfig.additionalInputs.orEmpty().map { it.code })
        }
}
