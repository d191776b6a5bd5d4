/*
 * Global search flag; defaults to null rather than false.
 */
package `in`.lansavik.android.core.models.config

data class UserSearchConfig (val enableGlobalSearch: Boolean? = null)
