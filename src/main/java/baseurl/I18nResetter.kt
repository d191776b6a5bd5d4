/*
 * Exposes I18nUtil.reset through the I18nUtilProvider interface.
 */
package baseurl

import `in`.lansavik.android.base.util.I18nUtil
import providers.I18nUtilProvider

class I18nResetter: I18nUtilProvider {
    override fun reset() {
        I18nUtil.reset()
    }
}
