/*
 * Holds two non-null flags, which the isEnabled and isShowDiscardOption properties return
 * unchanged.
 */
package `in`.lansavik.android.core.models.config

data class DaisyChainConfig(val enabled: Boolean, val showDiscardOption: Boolean) {

    val isEnabled: Boolean
        get() = enabled

    val isShowDiscardOption: Boolean
        get() = showDiscardOption

}
