/*
 * Helpers for bulk actions on leads. They filter the lead list held by DataController on its
 * "can_select_standard" input and group leads by a quick action's groupBy attribute. Leads are
 * matched to input field groups through lead code equal to groupCode. A typical path groups leads
 * into a map, flattens that map to codes, keeps codes whose group is selected, copies each lead
 * with its group's saved values, then serializes the copies, saves them through DataController and
 * opens the summary task screen. The select-all helpers keep a checkbox and every group's
 * isGroupSelected flag in step.
 */
package app.brilavan

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatCheckBox
import app.inputfields.InputFieldsGroupEntry as BrilaVanData
import app.config.ConfigAccessor
import app.config.DataController
import com.google.gson.reflect.TypeToken
import `in`.lansavik.android.base.calendar.AddCalendarItemActivity
import `in`.lansavik.android.base.inputfields.InputFieldsGroup
import `in`.lansavik.android.base.inputfields.InputFieldsGroupsContainer
import `in`.lansavik.android.base.inputfields.arrayinputfield.helper.ArrayInputFieldUtil
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.config.QuickAction
import `in`.lansavik.android.core.models.config.Relationship
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.inputfields.InputFieldValue
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.utils.CustomCloner
import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

object BrilaVanHelper {
    @JvmStatic
    fun getSelectableLeads(): List<Lead> {
        val selectableLeads = mutableListOf<Lead>()
        // The list is fetched again for the loop, so both calls must return the same list for the
        // null assertion to hold.
        if (!Util.isListEmpty(DataController.getLeadsList())) {
            for (lead in DataController.getLeadsList()!!) {
                val primaryInputValue = lead.get("can_select_standard")
                // The match is an exact string compare, so "True" or "1" does not make a lead
                // selectable.
                if ("true" == primaryInputValue) {
                    selectableLeads.add(lead)
                }
            }
        }
        return selectableLeads
    }


    @JvmStatic
    fun groupLeadsBy(
        action: QuickAction?,
        leads: List<Lead>,
        lead: Lead?
    ): HashMap<String, MutableList<Lead>> {
        val mapOfAttributeAndLeads = HashMap<String, MutableList<Lead>>()
        // Grouping is used only when bulkSettings exists and its groupBy is non-empty; otherwise
        // every lead falls into one bucket.
        val groupByLeadAttribute = when {
            action?.bulkSettings != null && !TextUtils.isEmpty(action.bulkSettings?.groupBy) ->
                action.bulkSettings?.groupBy
            else -> null
        }

        // A null lead or an empty list gives an empty map, even when no grouping is set.
        if (!Util.isListEmpty(leads) && lead != null) {
            leads.forEach { entityLead ->
                if (groupByLeadAttribute.isNullOrEmpty()) {
                    addLeadToGroup(mapOfAttributeAndLeads, entityLead, "no_grouping")
                } else {
                    // The double-bang is safe here because this branch runs only when the
                    // attribute is non-empty.
                    val attributeValue = entityLead.get(groupByLeadAttribute!!)

                    if (attributeValue != null) {
                        addLeadToGroup(mapOfAttributeAndLeads, entityLead, attributeValue.toString())
                    } else {
                        // Leads without the attribute are bucketed under the passed lead's name,
                        // for example groupBy "region" with lead name "Head Office" puts them
                        // under "Head Office".
                        addLeadToGroup(mapOfAttributeAndLeads, entityLead, lead.name)
                    }
                }
            }
        }

        return mapOfAttributeAndLeads
    }
    @JvmStatic
    fun buildBulkLeads(
        bulkLeads: List<Lead>,
        inputFieldsGroupsContainers: List<InputFieldsGroupsContainer>
    ): List<Lead> {
        // Input order is kept, and every lead yields one copy even when no group matches its code.
        val newBulkLeadList = mutableListOf<Lead>()

        if (!Util.isListEmpty(bulkLeads)) {
            bulkLeads.forEach { lead ->
                val leadCode = lead.code
                val foundGroup = findGroupByCode(inputFieldsGroupsContainers, leadCode)
                val transformedLead = copyLeadWithGroupInputs(foundGroup, lead)
                newBulkLeadList.add(transformedLead)
            }
        }

        return newBulkLeadList
    }

    @JvmStatic
    fun collectLeadCodes(mapOfAttributeAndLeads: TreeMap<String, MutableList<Lead>>): ArrayList<String> {
        // TreeMap values come in sorted key order, so codes are ordered by group key first and by
        // insertion order within each group.
        val leads = ArrayList<MutableList<Lead>?>(mapOfAttributeAndLeads.values)
        val leadList = mutableListOf<Lead>()
        leads.forEach {
            if (it != null) {
                leadList.addAll(it)
            }
        }
        // Duplicates are kept if one lead sits in two buckets.
        val leadCodes = leadList.map { it.code }.toList()
        return ArrayList(leadCodes)
    }

    @JvmStatic
    fun createReferralFieldValue(
        mPossibleStates: List<InputFieldType>,
        action: QuickAction?,
        lead: Lead
    ): InputFieldValue? {
        val referralAttribute = action?.referralAttribute
        // The last matching state wins
        val matchingInputFieldType = mPossibleStates.lastOrNull { it.code == referralAttribute }

        if (matchingInputFieldType != null) {
            // The whole lead, not just its code, becomes the field's raw value as JSON.
            val rawInputFieldValue = Gson.getInstance().toJson(lead)
            return  InputFieldValue(
                matchingInputFieldType.type,
                matchingInputFieldType.code,
                matchingInputFieldType.hint,
                rawInputFieldValue
            )
        }

        // Null when action is null or no state code equals the referral attribute.
        return null
    }

    @JvmStatic
    fun findGroupByCode(
        inputFieldsGroupsContainers: List<InputFieldsGroupsContainer>,
        code: String
    ): InputFieldsGroup? {
        // Containers and their groups are scanned in order, and the first group whose groupCode
        // equals the code wins.
        if (!Util.isListEmpty(inputFieldsGroupsContainers)) {
            inputFieldsGroupsContainers.forEach { container ->
                if (!Util.isListEmpty(container.listOfInputFieldsGroups)) {
                    container.listOfInputFieldsGroups.forEach { group ->
                        if (code == group.groupCode) {
                            return group
                        }
                    }
                }
            }
        }
        return null
    }

    @JvmStatic
    fun copyLeadWithGroupInputs(group: InputFieldsGroup?, lead: Lead): Lead {
        // The copy gets only code and name from the source, and no other lead fields are carried
        // over.
        val copiedLead = Lead().apply {
            code = lead.code
            name = lead.name
        }

        if (group != null && group.valuesJson != null) {
            val listType = object : TypeToken<MutableList<InputFieldValue>>() {}.type
            val inputFieldValues: MutableList<InputFieldValue>? =
                Gson.getInstance().fromJson(group.valuesJson, listType)

            // If valuesJson parses to null or an empty list, the copy keeps no inputs.
            if (!Util.isListEmpty(inputFieldValues)) {
                // Codes are stripped before the flag entry is appended, so that entry is not
                // touched by this step.
                ArrayInputFieldUtil.stripDollarFromCodes(inputFieldValues)

                // Mark the copied lead as selectable
                val sample = InputFieldValue("code_name_spinner",
                    "can_select_standard",
                    "can_select_standard",
                    "true")

                inputFieldValues?.add(sample)

                // The list holds the group's values plus the selectable flag, replacing any inputs
                // the new Lead had.
                copiedLead.inputs = inputFieldValues
            }
        }

        return copiedLead
    }


    private fun addLeadToGroup(
        map: HashMap<String, MutableList<Lead>>,
        lead: Lead,
        key: String
    ) {
        // A key seen for the first time gets a new list, which is stored back so later leads
        // append to it.
        val leads = if (map.containsKey(key)) {
            map[key] ?: mutableListOf()
        } else {
            mutableListOf()
        }
        leads.add(lead)
        map[key] = leads
    }

    @JvmStatic
    fun hasSelectableLead(code: String): Boolean {
        val leads = DataController.getLeadsList()
        if (!Util.isListEmpty(leads)) {
            for (lead in leads!!) {
                if (isSelectableLead(lead, code)) {
                    return true
                }
            }
        }
        return false
    }

    @JvmStatic
    fun isSelectableLead(lead: Lead, code: String): Boolean {
        // All three must hold: the code matches, inputs are non-empty and the flag equals "true".
        return lead.code == code && !Util.isListEmpty(lead.inputs) &&
            "true" == lead.get("can_select_standard")
    }

    @JvmStatic
    fun getSelectedGroupCodes(
        inputFieldsGroupsContainers: List<InputFieldsGroupsContainer>,
        allItems: ArrayList<String>
    ): ArrayList<String> {
        val selectedCodes = ArrayList<String>()
        // The result is empty when either list is empty, and the order of allItems is kept.
        if (!Util.isListEmpty(inputFieldsGroupsContainers) && !Util.isListEmpty(allItems)) {
            for (item in allItems) {
                if (isGroupSelectedForCode(inputFieldsGroupsContainers, item)) {
                    selectedCodes.add(item)
                }
            }
        }
        return selectedCodes
    }

    @JvmStatic
    fun getInputValuesForIndex(list: List<InputFieldValue>?, index: String): MutableList<InputFieldValue> {
        val indexedValues = mutableListOf<InputFieldValue>()
        if (!list.isNullOrEmpty()) {
            for (value in list) {
                // For index "2", "$2_amount" matches while "$12_amount" does not, because the
                // underscore ends the prefix.
                val prefix = "\$" + index + "_"
                if (value.code.startsWith(prefix)) {
                    // Cloning lets the code be rewritten without changing the value in the
                    // caller's list.
                    val clonedValue = CustomCloner.getInstance().deepClone(value) as InputFieldValue
                    clonedValue.code = ArrayInputFieldUtil.removeIndexPrefix(clonedValue.code)
                    indexedValues.add(clonedValue)
                }
            }
        }
        return indexedValues
    }

    @JvmStatic
    fun hasSummaryTask(action: QuickAction?): Boolean {
        // The result is true only when the summary task details carry a non-empty task code.
        if (action != null && action.bulkSettings?.summaryTaskDetails != null) {
            val taskCode = action.bulkSettings?.summaryTaskDetails?.taskCode
            if (!TextUtils.isEmpty(taskCode)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun hasSelectedLeadGroups(
        processedGroups: ArrayList<String>,
        inputFieldsGroupsContainers: List<InputFieldsGroupsContainer>,
        mapOfAttributeAndLeads: TreeMap<String, MutableList<Lead>>
    ): Boolean {
        // True when at least one lead code in the map belongs to a selected group.
        return !Util.isListEmpty(
            getSelectedGroupCodes(inputFieldsGroupsContainers, collectLeadCodes(mapOfAttributeAndLeads))
        )
    }

    @JvmStatic
    fun openSummaryTask(
        activity: Activity,
        voReferral: Lead,
        quickAction: QuickAction,
        relationship: Relationship,
        bulkLeads: List<Lead>,
        inputFieldsGroupsContainers: List<InputFieldsGroupsContainer>
    ) {
        // A missing task code becomes empty, and the check below then skips the launch; nothing
        // happens either when the module has no list item.
        val taskCode = quickAction.bulkSettings?.summaryTaskDetails?.taskCode ?: ""
        val module = relationship.entity.module
        val modulesListItem = ConfigAccessor.getModulesListItem(module)
        if (!TextUtils.isEmpty(taskCode) && modulesListItem != null) {
            val newBulkLeads = buildBulkLeads(bulkLeads, inputFieldsGroupsContainers)
            val inputValues = ArrayList<InputFieldValue>()
            if (!Util.isListEmpty(newBulkLeads)) {
                // The "__vos" value is added only when there are copies, and it holds the copies
                // converted by Util.convertIcodenamesToCodeNames.
                inputValues.add(
                    InputFieldValue(
                        "multi_select_vo",
                        "__vos",
                        modulesListItem.name,
                        Gson.getInstance().toJson(Util.convertIcodenamesToCodeNames(newBulkLeads))
                    )
                )
            }
            // The copies are saved before the launch, even when the list is empty, so the opened
            // screen can read them back.
            DataController.saveBulkLeadsJson(Gson.getInstance().toJson(newBulkLeads))
            val bundle = Bundle()
            // These extras mark the launch as a bulk form going to a task and pass the quick
            // action's module and the prefilled values.
            bundle.putBoolean("bulk_form_to_task", true)
            bundle.putString("bulk_form_module", quickAction.module)
            bundle.putString("input_values", Gson.getInstance().toJson(inputValues))
            AddCalendarItemActivity.launchForModule(activity, modulesListItem.code, taskCode, "log_activity", bundle)
        }
    }

    fun getSelectAllListener(brilaVanDataList: List<BrilaVanData>): CompoundButton.OnCheckedChangeListener {
        // Toggling sets every group in every non-null container to the new state.
        return CompoundButton.OnCheckedChangeListener { _, isChecked ->
            for (brilaVanData in brilaVanDataList) {
                val container = brilaVanData.container
                if (container != null) {
                    for (group in container.listOfInputFieldsGroups) {
                        group.isGroupSelected = isChecked
                    }
                }
            }
        }
    }

    fun updateSelectAllCheckBox(
        box: AppCompatCheckBox?,
        listener: CompoundButton.OnCheckedChangeListener,
        brilaVanDataList: List<BrilaVanData>
    ) {
        if (box != null) {
            // Detach the listener so the programmatic update does not select every group
            box.setOnCheckedChangeListener(null)
            // An empty data list counts as all selected, so the box shows checked.
            box.isChecked = areAllGroupsSelected(brilaVanDataList)
            box.setOnCheckedChangeListener(listener)
        }
    }

    /**
     * Null containers, null group lists and null groups are skipped rather than counted as
     * unselected.
     */
    private fun areAllGroupsSelected(brilaVanDataList: List<BrilaVanData>): Boolean {
        for (brilaVanData in brilaVanDataList) {
            val container = brilaVanData.container
            if (container != null) {
                val groups = container.listOfInputFieldsGroups
                if (groups != null) {
                    for (group in groups) {
                        if (group != null && !group.isGroupSelected) {
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    private fun isGroupSelectedForCode(
        inputFieldsGroupsContainers: List<InputFieldsGroupsContainer?>,
        code: String
    ): Boolean {
        if (!Util.isListEmpty(inputFieldsGroupsContainers)) {
            for (container in inputFieldsGroupsContainers) {
                // A null container is treated as having no groups.
                val groups = container?.listOfInputFieldsGroups ?: ArrayList<InputFieldsGroup>()
                if (!Util.isListEmpty(groups)) {
                    for (group in groups) {
                        // The code must match and the group must be selected, and the first such
                        // group ends the search.
                        if (group.groupCode == code && group.isGroupSelected) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }
}
