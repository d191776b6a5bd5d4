/*
 * Describes a link target and how its button is displayed.
 */
package `in`.lansavik.android.base.model.leads

data class DeepLinks(val url: String?,
                     private val isDisabled: Boolean?,
                     val buttonText: String?,
                     val buttonIcon: String?,
                     val appPackageName:String?,
                     val disabledButtonHelperText:String?
) {
    /**
     * A null stored flag yields false, so callers always get a plain Boolean.
     */
    fun isDisabled(): Boolean {
        return isDisabled ?: false
    }
}
