/*
 * Turns an input field's request parameters into the body for an option-fetching call and adjusts
 * option configs so a referral value is also sent under the "__vos" name. buildPostBody is the
 * entry point: options of any type other than IntegrationOifOptions get the plain body from
 * Util.getPostBody. Integration options have their parameter values reshaped by the instance's
 * requestTransformationConfig, using processCodeNameAndGetCode to pull out codes. The result is
 * then wrapped in a RequestIntegrationOIF envelope. addVosParam is independent of that path and,
 * when it changes anything, returns an edited deep clone of the options.
 */
package `in`.lansavik.android.base.inputfields.helpers

import android.util.Log
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import `in`.lansavik.android.base.network.NetworkUtil
import `in`.lansavik.android.base.util.add.form.Util
import `in`.lansavik.android.base.util.Util as BaseUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.inputfields.oif.DefaultOifOptions
import `in`.lansavik.android.core.models.inputfields.oif.IntegrationOifOptions
import `in`.lansavik.android.core.models.inputfields.oif.OifOptions
import `in`.lansavik.android.core.models.inputfields.oif.integration.IntegrationInstance
import `in`.lansavik.android.core.models.inputfields.oif.integration.RequestIntegrationOIF
import `in`.lansavik.android.core.models.inputfields.oif.integration.ValueDataType
import `in`.lansavik.android.core.utils.CustomCloner
import `in`.lansavik.core.config.model.function.binding.input.value.Value
import `in`.lansavik.core.config.model.function.binding.input.value.context.deprecated.VOContextValue

object OIFHelper {

    /**
     * Returns an empty string when requestParams is empty, whatever the options type, so callers
     * get no body rather than an empty JSON object.
     */
    fun buildPostBody(inputFieldType: InputFieldType, requestParams: Map<String, String>): String {
        if (!BaseUtil.isMapEmpty(requestParams)) {
            val oifOptions: OifOptions = inputFieldType.oifOptions
            // Only integration options need per-key reshaping and the request envelope; every
            // other options type falls through to the plain form body.
            return if (oifOptions is IntegrationOifOptions) {
                getProcessedIntegrationOIFPostBody(inputFieldType, requestParams, oifOptions)
            } else Util.getPostBody(requestParams)!!
        }
        return ""
    }

    private fun getProcessedIntegrationOIFPostBody(inputField: InputFieldType,
                                                   stringStringMap: Map<String, String>, integrationOifOptions: IntegrationOifOptions): String {
        // The form body is serialised and then parsed back into a mutable map of Any? values, so
        // entries can be replaced in place by nested maps below.
        val json: String? = Util.getPostBody(stringStringMap)
        val requestDataValue: MutableMap<String, Any?> = Gson.getInstance().fromJson(json, object : TypeToken<Map<String?, Any?>?>() {}.type)

        // need to process requestDataValue
        val integrationInstanceConfig: IntegrationInstance? = integrationOifOptions.integrationInstanceConfig
        if (integrationInstanceConfig != null) {
            val requestTransformationConfig: Map<String?, Value?>? = integrationInstanceConfig.requestTransformationConfig
            if (requestTransformationConfig != null) {
                val entrySet: Set<Map.Entry<String?, Value?>> = requestTransformationConfig.entries
                for ((key, value) in entrySet) {
                    // Transformation keys that are null or absent from the request data are
                    // skipped, so the config can name more keys than the request carries.
                    if (key != null && requestDataValue.containsKey(key)) {
                        var requestParamValue: Any? = requestDataValue[key]
                        if (value != null) {
                            val processedMap: MutableMap<String, Any?> = HashMap()
                            val valType: String? = value.getValType()
                            // The raw value is wrapped by valType: form gives {"value": raw}, and
                            // the three referral types give {"code": extractedCode}. Any other
                            // valType leaves processedMap empty, so the entry keeps its original
                            // value.
                            if (valType == ValueDataType.form.toString()) {
                                processedMap["value"] = requestParamValue
                            } else if (valType == ValueDataType.vo_referral.toString() || valType == ValueDataType.task_vos.toString() || valType == ValueDataType.bo_referral.toString()) {
                                processedMap["code"] = processCodeNameAndGetCode(requestParamValue)
                            }
                            if (!BaseUtil.isMapEmpty(processedMap)) {
                                requestParamValue = processedMap
                                requestDataValue[key] = requestParamValue
                            }
                        }
                    }
                }
            }
        }
        // The request id is "android_" plus a random UUID, so every call produces a different body
        // even for identical input.
        val requestIntegrationOIF = RequestIntegrationOIF("android_" + NetworkUtil.randomUuid(), inputField.code, integrationOifOptions, requestDataValue)
        return Gson.getInstance().toJson(requestIntegrationOIF)
    }

    /**
     * Reduces a value that may be a CodeName object or a list of them to a code. For example
     * {"code":"A1","name":"X"} gives "A1", and [{"code":"B"}] gives "B". A null value, or a value
     * that parses as neither shape, comes back unchanged.
     */
    private fun processCodeNameAndGetCode(requestParamValue: Any?): Any? {
        var requestParamValue = requestParamValue
        if (requestParamValue != null) {
            // Round-tripping through JSON lets the value be read as a CodeName even when Gson
            // earlier deserialised it as a generic map.
            val json: String = Gson.getInstance().toJson(requestParamValue)
            try {
                val codeName: CodeName? = Gson.getInstance().fromJson(json, CodeName::class.java)
                val code: String? = codeName?.code
                // An object whose code is null or empty returns the original value; the list form
                // is not tried in that case.
                if (code != null && code.isNotEmpty()) {
                    requestParamValue = codeName?.code
                    Log.i("OIFHelper", "returning value from codeName.code")
                }
            } catch (e: JsonSyntaxException) {
                // not an object, try list
                Log.e("OIFHelper", "Invalid JSON for CodeName : $json")
                // The list attempt runs only when the object parse threw, for example when the
                // JSON is an array.
                try {
                    val codeNameList: List<CodeName?>? = Gson.getInstance().fromJson(json, object : TypeToken<List<CodeName?>?>() {}.type)
                    // Only the first element's code is used, and that code may itself be null.
                    if (codeNameList != null && codeNameList.isNotEmpty()) {
                        requestParamValue = codeNameList[0]?.code
                        Log.i("OIFHelper", "returning value from codeNameList[0].code")
                    }
                } catch (jsonSyntaxException: JsonSyntaxException) {
                    Log.e("OIFHelper", "Invalid JSON for List<CodeName> : $json")
                }
            }
        }
        return requestParamValue
    }

    /**
     * Adds a "__vos" copy of the option entry that matches referralRuleName, case-insensitively.
     * The options are returned unchanged when no entry matches or when a "__vos" entry already
     * exists. Any change is made on a clone from CustomCloner, and that clone is returned only
     * when it was changed.
     */
    fun addVosParam(oifOptions: OifOptions?, referralRuleName: String?): OifOptions? {
        if (oifOptions is IntegrationOifOptions) {
            val integrationInstanceConfig: IntegrationInstance? = oifOptions.integrationInstanceConfig
            // Without a transformation map there is nothing to copy, so the original options are
            // returned without cloning.
            if (integrationInstanceConfig == null || integrationInstanceConfig.requestTransformationConfig.isNullOrEmpty()) return oifOptions
            // this is a deep copy of the options
            val newOifOptions: IntegrationOifOptions = CustomCloner.getInstance().deepClone(oifOptions)
            val integrationInstanceCloned: IntegrationInstance? = newOifOptions.integrationInstanceConfig
            val requestTransformationConfigCloned: MutableMap<String?, Value?>? = integrationInstanceCloned?.requestTransformationConfig
            if (requestTransformationConfigCloned.isNullOrEmpty()) return oifOptions
            // Despite its name, voFound stays true only while no existing entry carries the
            // "__vos" attribute; finding one blocks the change.
            var voFound = true
            var key: String? = null
            var voContextCodeNameObj: VOContextValue? = null //NO SONAR
            val entrySet: Set<Map.Entry<String?, Value?>>? = requestTransformationConfigCloned?.entries
            if (entrySet != null) {
                // Only VOContextValue entries have an attribute to compare. When several entries
                // match referralRuleName, the last one in iteration order wins.
                for ((key1, transformationValue) in entrySet) {
                    var voContextCodeNameReq: VOContextValue? = null
                    if (transformationValue is VOContextValue) {
                        voContextCodeNameReq = transformationValue
                    }
                    val attribute: String? = voContextCodeNameReq?.attribute
                    if (referralRuleName != null && attribute != null
                        && referralRuleName.equals(attribute, ignoreCase = true)) {
                        key = key1
                        voContextCodeNameObj = CustomCloner.getInstance().deepClone<VOContextValue?>(voContextCodeNameReq)
                    } else if (attribute != null && "__vos".equals(attribute, ignoreCase = true)) {
                        voFound = false
                    }
                }
            }
            if (voFound && voContextCodeNameObj != null) {
                voContextCodeNameObj!!.attribute = "__vos"
                // The copy goes back under the matched entry's own key, so in the integration map
                // the referral entry is replaced by its "__vos" version rather than added beside
                // it.
                requestTransformationConfigCloned!![key] = voContextCodeNameObj
                return newOifOptions
            }
        } else if (oifOptions is DefaultOifOptions) {
            // Default options carry a CodeName list, and the match is on name rather than on an
            // attribute.
            if (BaseUtil.isListEmpty(oifOptions.getParams())) return oifOptions
            val newOifOptions: DefaultOifOptions = CustomCloner.getInstance().deepClone(oifOptions)
            val params: MutableList<CodeName?>? = newOifOptions.getParams() as MutableList<CodeName?>?
            if (BaseUtil.isListEmpty(params)) return oifOptions
            var voFound = true
            var voContextCodeNameObj: CodeName? = null //NO SONAR
            if (params != null) {
                for (codeName in params) {
                    val codeNameName: String? = codeName?.name
                    if (referralRuleName != null && codeNameName != null
                        && referralRuleName.equals(codeNameName, ignoreCase = true)) {
                        voContextCodeNameObj = CustomCloner.getInstance().deepClone<CodeName?>(codeName)
                    } else if (codeNameName != null && "__vos".equals(codeNameName, ignoreCase = true)) {
                        voFound = false
                    }
                }
            }
            // In the default case the renamed copy is appended, so the list keeps the original
            // entry. For example, params [{c1,"Referral"}] with referralRuleName "referral" become
            // [{c1,"Referral"},{c1,"__vos"}].
            if (voFound && voContextCodeNameObj != null) {
                voContextCodeNameObj.name = "__vos"
                params!!.add(voContextCodeNameObj)
                return newOifOptions
            }
        }
        return oifOptions
    }

}
