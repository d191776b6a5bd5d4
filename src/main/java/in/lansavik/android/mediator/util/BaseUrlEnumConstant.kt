/*
 * Declares seven lower-case constants with no attached values or behavior.
 */
package `in`.lansavik.android.mediator.util

enum class BaseUrlEnumConstant {
    limit,
    skip,
    skip_param,
    mode_param,
    version_param,
    refresh_param,
    offline_cached_param
}
