/*
 * Declares twelve lower-case constants; they hold no values, so names like one_second carry no
 * stored number.
 */
package `in`.lansavik.android.mediator.helper

enum class EnumConstant {
    logout_reason,
    logout,
    pref_auth_token,
    pref_enps_trigger_header,
    network_not_available,
    max_allowed_char,
    input_too_long,
    input_stream_null,
    error_stream_null,
    pending_item_type_mo,
    one_second,
    fifteen_minute
}
