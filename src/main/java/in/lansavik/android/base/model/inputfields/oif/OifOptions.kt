/*
 * Base for OIF option sets, where subclasses supply params and an optional URL and pass a type
 * string from OifOptionsType.
 */
package `in`.lansavik.android.base.model.inputfields.oif

import `in`.lansavik.android.core.models.common.CodeName

abstract class OifOptions(val type: String) {
    abstract fun getParams(): List<CodeName>
    abstract fun getUrl(): String?

    enum class OifOptionsType {
        DEFAULT {
            override fun toString(): String {
                return "default"
            }
        },
        API_INTEGRATION {
            override fun toString(): String {
                return "api-integration"
            }
        }
    }
}
