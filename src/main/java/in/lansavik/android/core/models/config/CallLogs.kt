/*
 * Returns the nullable enabled flag and call type list as they are, without defaults, so callers
 * must handle null.
 */
package `in`.lansavik.android.core.models.config

data class CallLogs(private val enabled: Boolean?, private val callTypeList: List<String>?) {

    fun isEnabled(): Boolean? = enabled

    fun getCallTypeList(): List<String>? = callTypeList

}
