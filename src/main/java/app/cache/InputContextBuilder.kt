/*
 * Builds the lookup contexts and the binding table that form inputs use to resolve their values.
 * buildInputSpecs fills a map of ContextBinding objects keyed by field code without the sifg_
 * prefix. populateSpecs then records, on those bindings, which field codes depend on them, so it
 * only affects bindings that are already present. Each put method registers one KeyedSetCache
 * under a fixed name (form, session, task or vos) in a shared context map.
 */
package app.cache

import android.text.TextUtils
import app.view.CardCallbacks
import `in`.lansavik.android.base.common.ContextBinding
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.add.form.FormUtil
import `in`.lansavik.android.core.models.config.Task
import `in`.lansavik.android.core.models.filters.ContextFilter
import `in`.lansavik.android.core.models.filters.DynamicContextFilter
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.users.User
import app.config.DataController

object InputContextBuilder {

    /**
     * Stripped from field codes both when keying bindings and when resolving filter sources, so
     * the two lookups agree on the same key.
     */
    private const val SIFG_PREFIX = "sifg_"

    /**
     * Fields with a null or empty filter list are skipped; only DynamicContextFilter entries
     * register a dependency, and other filter kinds are ignored here.
     */
    private fun applyDynamicFilters(
        inputFields: List<InputFieldType>,
        inputSpecs: Map<String, ContextBinding>
    ) {
        for (inputField: InputFieldType in inputFields) {
            if (inputField.contextFilters == null || inputField.contextFilters.isEmpty()) {
                continue
            }
            for (contextFilter: ContextFilter in inputField.contextFilters) {
                if (contextFilter is DynamicContextFilter) {
                    addToDynamicSource(contextFilter, inputField, inputSpecs)
                }
            }

        }
    }

    private fun addToDynamicSource(
        filter: DynamicContextFilter,
        inputField: InputFieldType,
        inputSpecs: Map<String, ContextBinding>
    ) {
        val attribute: String = filter.sourceAttribute
        // A filter without a source attribute has nothing to depend on, so the field is not
        // registered anywhere.
        if (TextUtils.isEmpty(attribute)) {
            return
        }
        val inputFieldCode: String = inputField.code
        val sourceAttribute = resolveSourceAttribute(
            attribute,
            inputFieldCode,
            filter.sourceNamespace
        )
        // If no binding exists under the resolved name, the dependency is silently dropped.
        val contextBinding = inputSpecs.get(sourceAttribute)
        if (contextBinding != null) {
            var dependents: List<String>? = contextBinding.dependentFields
            // An existing non-empty list is appended to in place, so any other holder of the same
            // list sees the new code too; otherwise a new list holding just this code is set.
            if (!Util.isListEmpty(dependents)) {
                (dependents as MutableList<String>).add(inputField.code)
            } else {
                dependents = ArrayList()
                dependents.add(inputField.code)
            }
            contextBinding.dependentFields = dependents
        }
    }

    fun populateSpecs(inputFieldTypes: List<InputFieldType>, inputSpecs: Map<String, ContextBinding>) {

        val allInputFieldCodes: MutableList<String> = ArrayList()
        inputFieldTypes.forEach { allInputFieldCodes.add(it.code) }
        // The same list instance goes to all three bindings, so a code that addToDynamicSource
        // later appends through one of them appears on all three.
        inputSpecs.get("assignees")?.dependentFields = allInputFieldCodes
        inputSpecs.get("participants")?.dependentFields = allInputFieldCodes
        inputSpecs.get("__vos")?.dependentFields = allInputFieldCodes
        // Runs after the blanket assignment, so dynamic dependents are added on top of it rather
        // than being overwritten by it.
        applyDynamicFilters(inputFieldTypes, inputSpecs)
    }

    fun putFormContext(contextMap: MutableMap<String, KeyedSetCache>) {
        // Registered with no values here.
        val formContext: KeyedSetCache = PrimaryListContext()
        contextMap.put("form", formContext)
    }

    fun putSessionContext(contextMap: MutableMap<String, KeyedSetCache>) {
        val sessionContext: KeyedSetCache = SecondaryListContext()
        // With no user, or a user without attributes, the session context is still registered,
        // just empty.
        val user: User? = DataController.getUser()
        val sessionVars: Map<String, String>? = user?.attributes
        sessionVars?.forEach {
            sessionContext.addValue(it.key, it.value)
        }
        contextMap.put("session", sessionContext)
    }

    fun putTaskContext(contextMap: MutableMap<String, KeyedSetCache>, task: Task?) {
        val taskContext = SecondaryListContext()
        // Each task attribute is stored under its code via addValues; a null task leaves the
        // context empty but still registered.
        task?.attributes?.forEach{
            taskContext.addValues(it.code, it.value)
        }
        contextMap.put("task", taskContext)
    }

    fun putVosContext(contextMap: MutableMap<String, KeyedSetCache>, vos: List<Lead>?) {
        val vosContext = LeadInputCache()
        // Loaded under the same key that dynamic filters in the vos namespace resolve to, with an
        // empty type string.
        vosContext.load("__vos", vos, "")
        contextMap.put("vos", vosContext)
    }

    fun buildInputSpecs(
        mainInputFields: Map<String, CardCallbacks>,
        inputFieldTypes: List<InputFieldType?>,
        inputSpecs: MutableMap<String?, ContextBinding?>?
    ) {
        // A null map means there is nothing to fill, so the call does nothing.
        if (inputSpecs == null) {
            return
        }
        for (inputField in inputFieldTypes) {
            if (inputField == null) {
                continue
            }
            // The form field may be absent, in which case the binding holds null for it.
            val formField: CardCallbacks? = FormUtil.findInputFieldInFormFields(mainInputFields, inputField.code)
            val binding = ContextBinding(formField, "__form", null, inputField.contextFilters)
            // For example sifg_city is stored as city; when two codes trim to the same key, the
            // later field's binding replaces the earlier one.
            val trimmedCode = inputField.code?.removePrefix(SIFG_PREFIX)
            inputSpecs.put(trimmedCode, binding)
        }
    }

    /**
     * Checks three cases in order and applies only the first that matches. A sifg_ prefix on the
     * source is removed (sifg_city gives city). Otherwise a $ in the field code copies its suffix
     * onto the source (source city with field area$2 gives city$2). Otherwise a namespace of vos,
     * in any case, maps to __vos. If none match, the source is returned as is.
     */
    fun resolveSourceAttribute(
        sourceInputFieldCode: String,
        inputFieldCode: String,
        namespace: String?
    ): String {

        var resolvedSource = sourceInputFieldCode
        if (sourceInputFieldCode.startsWith(SIFG_PREFIX)) {
            resolvedSource = sourceInputFieldCode.substring(SIFG_PREFIX.length)
        } else if (inputFieldCode.contains("$")) {
            val suffixBegun = inputFieldCode.indexOf("$")
            if (suffixBegun != -1 && suffixBegun < inputFieldCode.length) {
                val inputFieldCodeSuffix = inputFieldCode.substring(suffixBegun)
                resolvedSource = sourceInputFieldCode + inputFieldCodeSuffix
            }
        } else if (!TextUtils.isEmpty(namespace)) {
            if ("vos".equals(namespace, ignoreCase = true)) {
                resolvedSource = "__vos"
            }
        }
        return resolvedSource
    }
}
