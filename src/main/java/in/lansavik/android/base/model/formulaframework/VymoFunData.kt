/*
 * Mutable holder that groups a function config string, an input field with its type, a host
 * activity and an output of any kind; every property starts as null.
 */
package `in`.lansavik.android.base.model.formulaframework

import androidx.appcompat.app.AppCompatActivity
import `in`.lansavik.android.base.inputfields.InputField
import `in`.lansavik.android.core.models.inputfields.InputFieldType

class VymoFunData {
    var type: String? = null

    /**
     * Fixed string keys that callers can compare against the type property.
     */
    companion object {
        const val TYPE_PLACEHOLDER_VALUE = "type_placeholder_value"
        const val TYPE_HIDDEN_V2 = "type_hidden_v2"
        const val TYPE_DEFAULT_VALUE = "type_default_value"
    }

    /**
     * Typed as Any, so readers must cast it to the expected kind.
     */
    var output: Any? = null
    var inputField: InputField? = null
    var functionConfig: String? = null
    var appCompatActivity: AppCompatActivity? = null
    var inputFieldType: InputFieldType? = null
}
