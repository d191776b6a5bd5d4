/*
 * Describes a deep-link button; isDisabled treats a null disabled flag as false, so the button
 * counts as enabled.
 */
package `in`.lansavik.android.core.models.leads

data class DeepLinks(val url: String?, private val isDisabled: Boolean?, val buttonText: String?, val buttonIcon: String?, val appPackageName: String?, val disabledButtonHelperText:String?){
    fun isDisabled(): Boolean {
        return isDisabled ?: false
    }
}
