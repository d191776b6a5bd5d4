/*
 * Builds the request body string for an input field's options call, and can rewrite option configs
 * to carry an extra "__vos" entry. getOIFRequestBody returns an empty string when there are no
 * params. For IntegrationOifOptions it parses the plain post body into a map, wraps each value
 * named in the request transformation config as a "value" or "code" object according to its value
 * type, and serializes a RequestIntegrationOIF. For any other options it returns the plain post
 * body. processAssigneeVoFieldOIF edits a clone from CustomCloner and returns the original options
 * whenever nothing is added.
 */
package `in`.lansavik.android.base.model.inputfields.oif.util

import android.util.Log
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import `in`.lansavik.android.base.inputfields.InputFieldType
import `in`.lansavik.android.base.model.inputfields.oif.DefaultOifOptions
import `in`.lansavik.android.base.model.inputfields.oif.IntegrationOifOptions
import `in`.lansavik.android.base.model.inputfields.oif.OifOptions
import `in`.lansavik.android.base.model.inputfields.oif.integration.RequestIntegrationOIF
import `in`.lansavik.android.base.model.inputfields.oif.integration.ValueDataType
import `in`.lansavik.android.base.network.NetworkConfig
import `in`.lansavik.android.base.util.Util.isListEmpty
import `in`.lansavik.android.base.util.Util.isMapEmpty
import `in`.lansavik.android.base.util.add.form.Util
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.utils.CustomCloner
import `in`.lansavik.core.config.model.function.binding.input.value.Value
import `in`.lansavik.core.config.model.function.binding.input.value.context.deprecated.VOContextValue
import me.JsonMapper

object OIFHelper {
    const val TAG = "OIFHelper"
    const val VO_KEY_CODE = "code"
    const val FORM_KEY_VALUE = "value"

    @Suppress("NestedBlockDepth")
    private fun getProcessedIntegrationOIFPostBody(
        inputFieldType: InputFieldType,
        requestParams: @JvmSuppressWildcards Map<String, String>?,
        options: IntegrationOifOptions
    ): String {
        // Gson needs the full generic type, which a TypeToken subclass keeps at runtime.
        val mapType = object : TypeToken<Map<String?, Any?>?>() {}.type
        // The post body is parsed as a JSON object into a mutable map, so entries can be replaced
        // in place below.
        val inputsMap: MutableMap<String, Any?> = JsonMapper.gson().fromJson(Util.getPostBody(requestParams), mapType)
        val requestConfig: Map<String, Value>? = options.integrationInstanceConfig?.requestTransformationConfig
        if (requestConfig != null) {
            for ((key, value1) in requestConfig.entries) {
                // A value is rewritten only when its key is in both the config and the inputs.
                // Config keys missing from the inputs are skipped.
                if (key != null && inputsMap.containsKey(key)) {
                    val value = inputsMap[key]
                    if (value1 != null) {
                        val valInfo: MutableMap<String, Any?> = HashMap()
                        val type = value1.valType
                        // For example, a vo_referral key holding {"code":"A1","name":"X"} becomes
                        // {"code":"A1"}, and a form key holding 5 becomes {"value":5}. Any other
                        // type matches no branch.
                        when {
                            type == ValueDataType.form.toString() -> valInfo[FORM_KEY_VALUE] = value
                            type == ValueDataType.vo_referral.toString() || type == ValueDataType.task_vos.toString() || type == ValueDataType.bo_referral.toString() -> valInfo[VO_KEY_CODE] =
                                processCodeNameAndGetCode(value)
                        }
                        // An empty valInfo means no branch matched, so the original value stays in
                        // place.
                        if (!isMapEmpty(valInfo)) inputsMap[key] = valInfo
                    }
                }
            }
        }
        // The first argument tags the request as coming from the Android client with its version.
        val requestIntegrationOIF = RequestIntegrationOIF(
            "android_" + NetworkConfig.getVersion(),
            inputFieldType.code,
            options,
            inputsMap
        )
        return JsonMapper.gson().toJson(requestIntegrationOIF)
    }

    /**
     * Turns a value into a code. It first reads the value as one CodeName, then as a list of
     * CodeName, and otherwise returns the value unchanged.
     */
    private fun processCodeNameAndGetCode(value: Any?): Any? {
        var toReturn: Any? = value
        if (toReturn != null) {
            val jsonString = JsonMapper.gson().toJson(toReturn)
            try {
                val cn = JsonMapper.gson().fromJson(jsonString, CodeName::class.java)
                // A CodeName whose code is missing or empty leaves the original value in place.
                if (cn?.code.isNullOrEmpty().not()) {
                    toReturn = cn?.code
                    Log.i(TAG, "returning value from codeName.code")
                }
            } catch (e: JsonSyntaxException) {
                // A bare string such as "abc" fails here, then fails the list parse as well, so it
                // is returned as it is.
                Log.e(TAG, "Invalid JSON for CodeName : $jsonString")
                // fall back to reading the value as a list of CodeName
                try {
                    val listType = object : TypeToken<List<CodeName?>?>() {}.type
                    val codeNameList = JsonMapper.gson().fromJson<List<CodeName>>(jsonString, listType)
                    if (codeNameList != null && codeNameList.isNotEmpty()) {
                        // Only the first element is used. If that element is null, the result is
                        // null.
                        toReturn = codeNameList[0]?.code
                        Log.i(TAG, "returning value from codeNameList[0].code")
                    }
                } catch (exc: JsonSyntaxException) {
                    Log.e(TAG, "Invalid JSON for List<CodeName> : $jsonString")
                }
            }
        }
        return toReturn
    }

    fun getOIFRequestBody(inputFieldType: InputFieldType, requestParams: @JvmSuppressWildcards Map<String, String>): String {
        // Both an empty map and a null map give an empty body, and no options processing takes
        // place.
        return if (!isMapEmpty(requestParams)) {
            when (val oifOptions = inputFieldType.oifOptions) {
                is IntegrationOifOptions -> getProcessedIntegrationOIFPostBody(
                    inputFieldType,
                    requestParams,
                    oifOptions
                )
                else -> Util.getPostBody(requestParams)
            }
        } else ""
    }

    /**
     * @param options the OIF option to be processed
     */
    fun processAssigneeVoFieldOIF(options: OifOptions?, key: String?): OifOptions? {
        // Only DefaultOifOptions and IntegrationOifOptions are handled; null and other kinds fall
        // through unchanged.
        when {
            options is DefaultOifOptions -> {
                if (isListEmpty(options.params)) return options

                val clonedOptions = CustomCloner.getInstance().deepClone(options) as DefaultOifOptions
                // The cast relies on the cloned params being a mutable list, so that add works
                // below.
                val params = clonedOptions.params as MutableList<CodeName>

                var alreadyExists = false
                var existingVos: CodeName? = null
                if (isListEmpty(params)) return options
                // Finds the param whose name equals key, ignoring case, and notes whether a
                // "__vos" param already exists. If several params match, the last match wins.
                for (codeName: CodeName? in params) {
                    codeName ?: continue
                    if (key != null && key.equals(codeName.getName(), ignoreCase = true)) {
                        existingVos = CustomCloner.getInstance().deepClone(codeName)
                        continue
                    }
                    if ("__vos".equals(codeName.getName(), true)) {
                        alreadyExists = true
                        continue
                    }
                }
                // For example, with params [{name:"assignee"}] and key "Assignee", a renamed copy
                // is appended, giving two entries. If a "__vos" param already exists or nothing
                // matched, the original options are returned.
                if (!alreadyExists && existingVos != null) {
                    // add with new key only if vos does not exists in oif options
                    existingVos.name = "__vos"
                    params.add(existingVos)
                } else return options
                return clonedOptions
            }

            // Works the same way on the request transformation config, matching on
            // VOContextValue.attribute instead of the name.
            options is IntegrationOifOptions -> {
                val requestConfig = options.integrationInstanceConfig?.requestTransformationConfig
                if (requestConfig.isNullOrEmpty()) return options

                val clonedOptions = CustomCloner.getInstance().deepClone(options) as IntegrationOifOptions
                val instanceConfig = clonedOptions.integrationInstanceConfig
                val clonedConfig = instanceConfig?.requestTransformationConfig

                // The config is checked again on the clone before it is edited.
                if (clonedConfig.isNullOrEmpty()) return options

                var value: VOContextValue? = null
                var alreadyExists = false
                var attribute: String? = null

                for ((param, paramValue) in clonedConfig.entries) {
                    // An entry that is not a VOContextValue becomes null here and matches neither
                    // branch.
                    val contextValue = paramValue as? VOContextValue
                    if (key != null && key.equals(contextValue?.attribute, ignoreCase = true)) {
                        value = CustomCloner.getInstance().deepClone(contextValue)
                        attribute = param
                    } else if ("__vos".equals(contextValue?.attribute, ignoreCase = true)) {
                        alreadyExists = true
                    }
                }
                if (!alreadyExists && value != null) {
                    // add with new key only if vos does not exists in request transformation
                    value.attribute = "__vos"
                    // The renamed copy is stored under the matched config key itself, so that
                    // key's attribute becomes "__vos".
                    clonedConfig[attribute] = value
                } else return options

                return clonedOptions
            }
        }
        return options
    }
}
