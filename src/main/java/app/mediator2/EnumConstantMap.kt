/*
 * Maps each EnumConstant to a value typed as Any, mixing strings, an Int and Longs, and rebuilds
 * the whole list on every call. As in the class mapping, the when has no else branch, so a new
 * constant must get a value here before the code compiles.
 */
package app.mediator2

import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.mediator.helper.EnumConstant

data class EnumConstantMap (val enumConstant: EnumConstant, val value: Any) {
    companion object {
        fun buildMappings() : List<EnumConstantMap> {
            val enumMappings = ArrayList<EnumConstantMap>()
            EnumConstant.values().forEach {
                val value = when (it) {
                    EnumConstant.logout_reason -> InstrumentationManager.LogoutProperties.logout_reason.toString()
                    EnumConstant.logout -> "Logout"
                    EnumConstant.pref_auth_token -> "auth_token"
                    EnumConstant.pref_enps_trigger_header -> "X-Vymo-Enps-Trigger"
                    EnumConstant.network_not_available -> "Network not available"
                    // This literal is boxed as an Int, while one_second and fifteen_minute are
                    // Longs. Callers must cast to the matching type, or the cast fails at runtime.
                    EnumConstant.max_allowed_char -> 16777216
                    EnumConstant.input_too_long -> "input too long"
                    EnumConstant.input_stream_null -> "input stream was null"
                    EnumConstant.error_stream_null -> "error stream was null"
                    EnumConstant.one_second -> 1000L
                    EnumConstant.fifteen_minute -> 900000L
                    EnumConstant.pending_item_type_mo -> "pending_item_type_mo"
                }
                enumMappings.add(EnumConstantMap(it, value))
            }
            return enumMappings
        }
    }
}
