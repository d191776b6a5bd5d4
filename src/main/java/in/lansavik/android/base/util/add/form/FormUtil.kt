/*
 * Flattens, searches and fills nested form input fields, and decides which tasks and modules a
 * task action may offer. Top-level form maps hold plain InputFieldType values, InputFieldsGroup
 * objects or InputFieldsGroupsContainer objects. The public flatten and search methods pass each
 * group to a recursive* helper, which walks the group's inputFields and descends into
 * SuperInputFieldGroup field groups and ArrayInputField items. Profile prefill first gathers every
 * profile field code into a HashSet and then walks the form fields against that set. The object
 * keeps no mutable state, so calls may come in any order.
 */
package `in`.lansavik.android.base.util.add.form

import android.text.TextUtils
import android.util.Log
import app.config.ConfigAccessor
import app.view.CardCallbacks
import com.getvymo.android.R
import `in`.lansavik.android.base.inputfields.InputFieldsGroup
import `in`.lansavik.android.base.inputfields.InputFieldsGroupsContainer
import `in`.lansavik.android.base.inputfields.ParentInputField
import `in`.lansavik.android.base.inputfields.SuperInputFieldGroup
import `in`.lansavik.android.base.inputfields.arrayinputfield.ArrayInputField
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.calendar.QualificationInfo
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.common.ICodeName
import `in`.lansavik.android.core.models.common.VymoObject
import `in`.lansavik.android.core.models.config.Task
import `in`.lansavik.android.core.models.inputfields.EditMode
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.inputfields.InputFieldValue
import `in`.lansavik.android.core.models.leads.AdditionalNextState
import `in`.lansavik.android.core.models.leads.Lead
import org.json.JSONObject
import java.util.Locale

object FormUtil {
    const val TAG = "FormUtil"
    const val USER_TASK = "user"

    /**
     * Walks depth-first through sifgOptions inputs, skipping null lists, and reports each child's
     * code before its parent's. For example, sifg_a with children b and c reports b, c, then
     * sifg_a.
     */
    private fun addAllProfileFieldCodes(
        inpType: InputFieldType,
        callback: (String) -> Unit
    ) {
        inpType.sifgOptions?.inputs?.values?.filterNotNull()?.forEach { list ->
            list.forEach { type -> addAllProfileFieldCodes(type, callback) }
        }
        callback(inpType.code)
    }

    /**
     * Because the target is a HashSet, a code found through several paths is stored only once.
     */
    private fun addFieldsCodeToHashSet(inpType: InputFieldType, target: HashSet<String>) =
        addAllProfileFieldCodes(inpType) { target.add(it) }

    /**
     * Returns true only if the task lists the lowercased action mode in actionsEnabled. Beyond
     * that, info must be null, or must not disable task selection, or must list the task's code in
     * allowedTasks. For example, mode "LOG" is checked as "log". If info disables selection and
     * allowedTasks is null or empty, the result is false.
     */
    @JvmStatic
    fun canAddTaskForTaskAction(task: Task?, taskActionMode: String, info: QualificationInfo?): Boolean {
        if (task != null && !Util.isListEmpty(task.actionsEnabled) &&
                task.actionsEnabled?.contains(taskActionMode.lowercase(Locale.getDefault())) == true
        ) {
            if (info == null || !info.isDisableTaskSelection) return true // all tasks enabled
            // if info selects tasks then check this task is in enabled list

            val enabledTasks = info.allowedTasks
            // A null or empty allowed list skips this check, so control falls through to the final
            // false.
            if (!Util.isListEmpty(enabledTasks))
                return enabledTasks?.contains(task.code) == true
        }
        return false
    }

    /**
     * Returns the first match in list order, searching each field's subtree fully before moving to
     * the next sibling. An empty list or an empty code gives null.
     */
    private fun findInInputFieldList(
        fieldList: List<ParentInputField>, fieldCode: String
    ): CardCallbacks? {
        if (fieldList.isNotEmpty() && fieldCode.isNotEmpty())
            for (inputField in fieldList) {
                val found = findInputField(inputField, fieldCode)
                if (found != null)
                    return found
            }
        return null
    }

    /**
     * The code comparison ignores case, and a null field never matches. A container whose own code
     * matches is returned before any of its children are searched. Otherwise the search goes into
     * a SuperInputFieldGroup's fieldGroup or into each non-null array item's inputFieldsGroup.
     */
    private fun findInputField(inputField: ParentInputField?, fieldCode: String): CardCallbacks? {
        if (fieldCode.equals(inputField?.code, true)) return inputField
        if (inputField is SuperInputFieldGroup) {
            val found = recursiveFindInputFieldInInputFieldsGroup(inputField.fieldGroup, fieldCode)
            if (found != null) return found

        } else if (inputField is ArrayInputField) {
            val list = inputField.groupItems
            if (list.isNotEmpty()) for (item in list) {
                if (item != null) {
                    val found = recursiveFindInputFieldInInputFieldsGroup(
                        item.inputFieldsGroup, fieldCode
                    )
                    if (found != null)
                        return found
                }
            }
        }

        return null
    }

    /**
     * Checks entries in the map's iteration order and returns the first hit. Grouped entries are
     * matched by their children's codes, while a bare InputFieldType is matched by its map key. A
     * null or empty fieldCode gives null.
     */
    @JvmStatic
    fun findInputFieldInFormFields(
        inputFields: Map<String, CardCallbacks>, fieldCode: String?
    ): CardCallbacks? {
        if (inputFields.isNotEmpty() && !fieldCode.isNullOrEmpty()) for ((code, `val`) in inputFields) {
            val `val` = searchInputField(`val`, fieldCode, code)
            if (`val` != null) return `val`
        }
        return null
    }

    /**
     * A null array leaves the set unchanged.
     */
    private fun flattenInputFieldTypes(
        inputFieldTypes: Array<InputFieldType>?, mProfileFieldCodes: HashSet<String>
    ) {
        if (inputFieldTypes != null) for (inpType in inputFieldTypes) {
            addFieldsCodeToHashSet(inpType, mProfileFieldCodes)
        }
    }

    // Collects the fields that depend on parentCode, following nested option and sifg children
    @JvmStatic
    fun getDeletionListRecursive(
        formInputFields: List<InputFieldType>?, parentCode: String?,
        deletedInputFields: MutableList<InputFieldType>, idx: Int
    ) {
        // idx counts recursion depth, and the walk stops once the depth equals the list size,
        // which also ends any cycle of parentCode links. With three fields, a call at idx 3 adds
        // nothing. Each level rescans the whole list, so a field reachable along two paths is
        // appended once for each path.
        if (formInputFields != null && idx != formInputFields.size) {
            for (i in formInputFields.indices) {
                // The element type is non-null in Kotlin, but callers outside Kotlin can still
                // pass null entries.
                if (formInputFields[i] == null) continue
                val childParentCode = formInputFields[i]
                if (!childParentCode.parentCode.isNullOrEmpty() && childParentCode.parentCode == parentCode) {
                    deletedInputFields.add(childParentCode)
                    // Only option fields with a non-empty url, and sifg_ groups below, have
                    // dependants of their own, so only these start a deeper search under their own
                    // code.
                    if (childParentCode.oifOptions != null && childParentCode.oifOptions.getUrl().isNullOrEmpty()
                            .not()
                    ) {
                        getDeletionListRecursive(
                            formInputFields, childParentCode.code, deletedInputFields, idx + 1
                        )
                    }
                    if (childParentCode.code.startsWith("sifg_")) {
                        getDeletionListRecursive(
                            formInputFields, childParentCode.code, deletedInputFields, idx + 1
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds a LinkedHashMap. A top-level InputFieldType is kept under its map key, and groups are
     * flattened under each nested field's code. Values of any other type are dropped. A later
     * entry with the same code replaces the earlier one.
     */
    @JvmStatic
    fun getListOfInputField(inputFields: Map<String, CardCallbacks>): Map<String, CardCallbacks> {
        val listOfInputFields: MutableMap<String, CardCallbacks> = LinkedHashMap()
        if (!Util.isMapEmpty(inputFields)) {
            for (key in inputFields.keys) {
                val inputField = inputFields[key]
                if (inputField is InputFieldsGroup) {
                    recursiveGenerateInputFieldListFromInputFieldsGroup(inputField, listOfInputFields)
                } else if (inputField is InputFieldsGroupsContainer) {
                    val fieldsGroups = inputField.inputFieldsGroups
                    if (fieldsGroups.isNullOrEmpty()) continue
                    for (group in fieldsGroups) {
                        recursiveGenerateInputFieldListFromInputFieldsGroup(group, listOfInputFields)
                    }
                } else if (inputField is InputFieldType) {
                    listOfInputFields[key] = inputField
                }
            }
        }
        return listOfInputFields
    }

    /**
     * Works like getListOfInputField but collects InputFieldType objects into a list, so
     * duplicates are kept rather than replaced.
     */
    @JvmStatic
    fun getListOfInputFieldType(inputFields: Map<String, CardCallbacks>): List<InputFieldType> {
        val listOfInputFields: MutableList<InputFieldType> = ArrayList()
        if (!Util.isMapEmpty(inputFields)) {
            for (key in inputFields.keys) {
                val inputField = inputFields[key]
                if (inputField is InputFieldsGroup) {
                    recursiveGenerateInputFieldTypeListFromInputFieldsGroup(
                        inputField,
                        listOfInputFields
                    )
                } else if (inputField is InputFieldsGroupsContainer) {
                    val fieldsGroups = inputField.inputFieldsGroups
                    if (fieldsGroups.isNullOrEmpty()) continue
                    for (group in fieldsGroups) {
                        recursiveGenerateInputFieldTypeListFromInputFieldsGroup(
                            group,
                            listOfInputFields
                        )
                    }
                } else if (inputField is InputFieldType) {
                    listOfInputFields.add(inputField)
                }
            }
        }
        return listOfInputFields
    }

    /**
     * Adds one CodeName per configured module, using the module's startState as code and its name,
     * when any of its tasks allows the action. The user task config is then appended under code
     * "user". If its displayName is empty, the name falls back to the R.string.user resource.
     */
    @JvmStatic
    fun getSelectedModuleForTaskAction(taskActionMode: String, info: QualificationInfo?): List<CodeName> {
        val moduleList = ConfigAccessor.getModuleList()
        val selectedModulesList = ArrayList<CodeName>()
        for (module in moduleList) {
            val tasks = module.tasks
            if (isModuleEnabledForTaskAction(tasks, taskActionMode, info))
                selectedModulesList.add(CodeName(module.startState, module.name))
        }

        // Without a user task config, only the matching modules are returned.
        val founUserTaskConfig2 = ConfigAccessor.getUserTaskConfig2() ?: return selectedModulesList

        var name = founUserTaskConfig2.displayName
        if (TextUtils.isEmpty(name)) {
            name = StringUtils.getString(R.string.user)
        }
        if (isModuleEnabledForTaskAction(founUserTaskConfig2.tasks, taskActionMode, info))
            selectedModulesList.add(CodeName(USER_TASK, name))

        return selectedModulesList
    }

    /**
     * Returns true on the first task that passes canAddTaskForTaskAction, so an empty task list
     * gives false.
     */
    private fun isModuleEnabledForTaskAction(
            tasks: List<Task>,
            taskActionMode: String,
            info: QualificationInfo?
    ): Boolean {
        for (task in tasks)
            if (canAddTaskForTaskAction(task, taskActionMode, info))
                return true

        return false
    }

    /**
     * Fills children before their parent. Membership in profileFieldCodes uses the full code, but
     * the profile map lookup uses the code without its "sifg_" prefix. For example, "sifg_income"
     * is looked up as "income". Referral types take their value from getPrepopulateValue in WRITE
     * mode. For other types, a missing or null profile value keeps the field's existing value.
     */
    private fun populateInputFieldValues(
        inputField: InputFieldType, profileFieldsMap: Map<String, String?>,
        codeToFieldMapping: Map<String, InputFieldValue>, profileFieldCodes: HashSet<String>
    ) {
        val fcode = CommonUtils.removePrefixIfNeeded(inputField.code, "sifg_")

        inputField.sifgOptions?.inputs?.values?.filterNotNull()?.forEach {
            it.forEach { subInputField ->
                populateInputFieldValues(
                    subInputField,
                    profileFieldsMap,
                    codeToFieldMapping,
                    profileFieldCodes
                )
            }
        }

        if (profileFieldCodes.contains(inputField.code)) {
            inputField.value = when (inputField.type) {
                "referral", "user_referral" -> `in`.lansavik.android.base.util.add.form.Util.getPrepopulateValue(
                    codeToFieldMapping, inputField, emptyList(),
                    EditMode.WRITE
                )
                else -> profileFieldsMap[fcode]
                    ?: inputField.value
            }
        }
    }

    /**
     * A SuperInputFieldGroup or ArrayInputField is recorded under its own code in the pending map,
     * while its nested fields go straight into listOfInputFields. The caller copies the pending
     * map in after its loop, so nested fields are inserted before the container and its siblings.
     */
    private fun processInputFieldAndAdd(
        inputField: ParentInputField, recursiveInputFieldsToAddToMap: MutableMap<String,
                CardCallbacks>,
        listOfInputFields: MutableMap<String, CardCallbacks>
    ) {
        if (inputField is SuperInputFieldGroup) {
            val groupCode = inputField.code
            recursiveInputFieldsToAddToMap[groupCode] = inputField

            val inputFieldsGroup = inputField.fieldGroup
            inputFieldsGroup?.let {
                recursiveGenerateInputFieldListFromInputFieldsGroup(
                    it,
                    listOfInputFields
                )
            }
        } else if (inputField is ArrayInputField) {
            val arrayCode = inputField.code
            recursiveInputFieldsToAddToMap[arrayCode] = inputField

            inputField.groupItems.takeUnless { Util.isListEmpty(it) }?.forEach { item ->
                item?.let {
                    recursiveGenerateInputFieldListFromInputFieldsGroup(
                        it.inputFieldsGroup,
                        listOfInputFields
                    )
                }
            }
        } else {
            recursiveInputFieldsToAddToMap[inputField.code] = inputField
        }
    }

    /**
     * Works like processInputFieldAndAdd, but the pending map stores each field's inputFieldType,
     * and nested types are appended to the list before the pending ones.
     */
    private fun processInputFieldTypeAndAdd(
        inputField: ParentInputField, recursiveInputFieldsToAddToMap: MutableMap<String,
                InputFieldType>,
        listOfInputFields: MutableList<InputFieldType>
    ) {
        if (inputField is SuperInputFieldGroup) {
            val groupCode = inputField.code
            val inpType = inputField.inputFieldType
            recursiveInputFieldsToAddToMap[groupCode] = inpType

            val inputFieldsGroup = inputField.fieldGroup
            inputFieldsGroup?.let {
                recursiveGenerateInputFieldTypeListFromInputFieldsGroup(
                    it,
                    listOfInputFields
                )
            }
        } else if (inputField is ArrayInputField) {
            val arrayCode = inputField.code
            val inpType = inputField.inputFieldType
            recursiveInputFieldsToAddToMap[arrayCode] = inpType

            inputField.groupItems.takeUnless { Util.isListEmpty(it) }?.forEach { item ->
                item?.let {
                    recursiveGenerateInputFieldTypeListFromInputFieldsGroup(
                        it.inputFieldsGroup,
                        listOfInputFields
                    )
                }
            }
        } else {
            val inputFieldCode = inputField.code
            val inpType = inputField.inputFieldType
            recursiveInputFieldsToAddToMap[inputFieldCode] = inpType
        }
    }

    /**
     * A null group, an empty code or an empty inputFields list gives null.
     */
    private fun recursiveFindInputFieldInInputFieldsGroup(inputFieldsGroup: InputFieldsGroup?, fieldCode: String): CardCallbacks? {
        if (inputFieldsGroup == null || fieldCode.isEmpty()) return null
        inputFieldsGroup.inputFields.takeUnless { Util.isListEmpty(it) }
                ?.let { return findInInputFieldList(it, fieldCode) }
        return null
    }

    private fun recursiveGenerateInputFieldListFromInputFieldsGroup(
        inputFieldsGroup: InputFieldsGroup?, listOfInputFields: MutableMap<String, CardCallbacks>


    ) {
        // The pending map is a HashMap, so the entries of this level reach the result in hash
        // order, not declaration order.
        val recursiveInputFieldsToAddToMap = HashMap<String, CardCallbacks>()
        val inputFieldsList = inputFieldsGroup?.inputFields
        if (!Util.isListEmpty(inputFieldsList)) {
            inputFieldsList?.forEach { inputField ->
                inputField?.also {
                    processInputFieldAndAdd(it, recursiveInputFieldsToAddToMap, listOfInputFields)
                }
            }
            // The casts only change the static type for the Util helpers; the map itself is passed
            // unchanged.
            if (!Util.isMapEmpty(recursiveInputFieldsToAddToMap as Map<String, CardCallbacks>?))
                listOfInputFields.putAll(recursiveInputFieldsToAddToMap as Map<out String, CardCallbacks>)
        }
    }

    private fun recursiveGenerateInputFieldTypeListFromInputFieldsGroup(
        inputFieldsGroup: InputFieldsGroup?, listOfInputFields: MutableList<InputFieldType>
    ) {
        val recursiveInputFieldsToAddToMap = HashMap<String, InputFieldType>()
        val inputFieldsList = inputFieldsGroup?.inputFields
        if (!Util.isListEmpty(inputFieldsList)) {
            inputFieldsList?.forEach { inputField ->
                inputField?.also {
                    processInputFieldTypeAndAdd(
                        it,
                        recursiveInputFieldsToAddToMap,
                        listOfInputFields
                    )
                }
            }
            // Every non-null field adds a pending entry, so the map is empty only when all
            // inputFields entries were null. In that case the group's own inputFieldTypes are used
            // instead.
            if (!Util.isMapEmpty(recursiveInputFieldsToAddToMap)) listOfInputFields.addAll(
                recursiveInputFieldsToAddToMap.values
            )
            else if (inputFieldsGroup != null && !Util.isListEmpty(inputFieldsGroup.inputFieldTypes))
                listOfInputFields.addAll(
                    inputFieldsGroup.inputFieldTypes
                )
        }
    }

    /**
     * A group is searched through its children, and each container group is tried in turn. A bare
     * InputFieldType matches when its map key equals fieldCode, ignoring case.
     */
    private fun searchInputField(obj: CardCallbacks?, fieldCode: String, code: String?): CardCallbacks? {
        if (obj is InputFieldsGroup) {
            val `val` = recursiveFindInputFieldInInputFieldsGroup(obj, fieldCode)
            if (`val` != null) return `val`
        } else if (obj is InputFieldsGroupsContainer) {
            val fieldsGroups = obj.inputFieldsGroups
            if (!fieldsGroups.isNullOrEmpty()) for (group in fieldsGroups) {
                val `val` = recursiveFindInputFieldInInputFieldsGroup(group, fieldCode)
                if (`val` != null) return `val`
            }
        } else if (obj is InputFieldType && code != null && code.equals(fieldCode, true)) return obj
        return null
    }

    /**
     * Changes the given InputFieldType objects in place. Profile types come from config under
     * "profile_" plus startState, so state "new" reads "profile_new". The method returns early
     * when the form list or the profile array is empty. The code-to-value map is built once per
     * call.
     */
    @JvmStatic
    fun setValueInProfileFieldsInStateUpdateForm(
        startState: String, formInputFieldsType: List<InputFieldType>,
        inputsMap: Map<String, String?>, codeToFieldMapping: List<InputFieldValue>?
    ) {
        val profileFieldTypes =
            ConfigAccessor.getInputFieldTypes().get("profile_" + startState) as Array<InputFieldType>?
        if (Util.isListEmpty(formInputFieldsType) || Util.isArrayEmpty(profileFieldTypes)) return
        val profileFieldCodes = HashSet<String>()
        flattenInputFieldTypes(profileFieldTypes, profileFieldCodes)
        for (inputField in formInputFieldsType) {
            populateInputFieldValues(
                inputField,
                inputsMap,
                `in`.lansavik.android.base.util.add.form.Util.getCodeValueMap(codeToFieldMapping),
                profileFieldCodes
            )
        }
    }

    /**
     * Keeps the original task order and keeps only tasks found in the lead's list for the button
     * key. A null tasks list, a null lead, another key or a null lead list returns the same tasks
     * instance. An empty lead list gives an empty result.
     */
    fun filterTasksBasedOnActivityRestrictionConfig(tasks: MutableList<String>?, lead: Lead?, buttonKey: String?): MutableList<String>? {
        if (tasks == null || lead == null) return tasks
        var leadSpecificTasks: MutableList<String>? = null
        if (buttonKey == "schedule_activity")
            leadSpecificTasks = lead.allowedScheduleActivities
        else if (buttonKey == "log_activity")
            leadSpecificTasks = lead.allowedLogActivities
        if (leadSpecificTasks == null) return tasks
        val allowedTasks = ArrayList<String>()
        for (task in tasks)
            if (leadSpecificTasks.contains(task)) allowedTasks.add(task)
        return allowedTasks
    }

    /**
     * Builds JSON object text by hand, and JSONObject.quote escapes each key and value. For
     * example, a=1 and b=2 become {"a": "1", "b": "2"}. An empty map gives null.
     */
    fun getPostBody(mRequestParams: Map<String, String>): String? = if (Util.isMapEmpty(mRequestParams)) null else
        mRequestParams.entries.joinToString(", ", "{", "}") {
            "${JSONObject.quote(it.key)}: ${JSONObject.quote(it.value)}"
        }

    /**
     * Each param reads its attribute from lead.inputsMap, or failing that from the lead serialized
     * to JSON with Gson. The value is stored under the param's code when the value is non-empty. A
     * null lead or null params gives an empty map. Any exception discards the partial result and
     * returns an empty map.
     */
    fun getPostBodyForAdditionalNextStates(
            externalState: AdditionalNextState, lead: Lead?
    ): Map<String, String?> {
        val map = LinkedHashMap<String, String?>()
        externalState.fetchInputFields?.params?.let {
            // Lazy, so the lead is serialized only when some attribute is missing from inputsMap.
            val jsonObject: JSONObject? by lazy { JSONObject(Gson.getInstance().toJson(lead)) }
            try {
                lead?.let { lead ->
                    if (it.isNotEmpty()) {
                        it.forEach { input ->
                            val attribute = input.attribute

                            val value = when {
                                // A key that is present but holds null yields null here and is
                                // skipped, without falling back to the JSON.
                                lead.inputsMap.containsKey(attribute) ->
                                    lead.inputsMap[attribute]
                                else -> jsonObject?.optString(attribute)
                            }
                            input.code?.let { code ->
                                if (!value.isNullOrEmpty()) map[code] = value
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.i(TAG, "There is issue in parsing for json : $e")
                return LinkedHashMap()
            }
        }
        return map
    }

    /**
     * Skips objects whose referral map marks them as referred. It copies code, name and
     * description into new CodeName objects, keeping the input order.
     */
    fun getVosForCompletionForm(vos: List<VymoObject>): List<ICodeName> {
        val listOfCodeNames = ArrayList<ICodeName>()
        for (vo in vos) {
            val isReferred = vo.referral?.get(CalendarItem.IS_REFERRED)
            if (isReferred == true) continue

            val codeName = CodeName()
            codeName.code = vo.code
            codeName.name = vo.name
            codeName.description = vo.description
            listOfCodeNames.add(codeName)
        }
        return listOfCodeNames
    }

    /**
     * Returns true only when the lead's allowed list for "schedule" or "log" is non-null and
     * empty. A null list, a null lead or any other type gives false.
     */
    fun isActivitiesRestrictedForLead(lead: Lead?, type: String): Boolean {
        if (type == "schedule") {
            lead?.apply {
                if (allowedScheduleActivities != null && allowedScheduleActivities?.isEmpty() == true)
                    return true
            }
        } else if (type == "log") {
            lead?.apply {
                if (allowedLogActivities != null && allowedLogActivities?.isEmpty() == true)
                    return true
            }
        }
        return false
    }
}
