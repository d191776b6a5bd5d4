/*
 * Base for option input field settings: each subclass passes a type string and supplies request
 * parameters and a path.
 */
package `in`.lansavik.android.core.models.inputfields.oif

import `in`.lansavik.android.core.models.common.CodeName

abstract class OifOptions constructor(
    val type: String?
) {

    /**
     * Each constant's toString gives the lowercase hyphenated string stored as the type.
     */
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

    abstract fun getParams(): List<CodeName>?

    abstract fun getUrl(): String?

}
