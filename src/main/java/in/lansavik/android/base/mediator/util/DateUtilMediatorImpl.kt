/*
 * Implements DateUtilProvider by passing each call straight to DateUtil and returning its result
 * unchanged.
 */
package `in`.lansavik.android.base.mediator.util

import android.content.Context
import `in`.lansavik.android.base.util.DateUtil
import app.provider.DateUtilProvider

class DateUtilMediatorImpl(
    context: Context
): DateUtilProvider {
    private val applicationContext: Context by lazy { context }

    /**
     * The category may be null and goes to DateUtil as is, and a null result is returned to the
     * caller.
     */
    override fun getDateByCategory(category: String?, timeStamp: Long): String? {
        return DateUtil.getDateByCategory(category, timeStamp)
    }

    override fun getTimeOffset(): String {
        return DateUtil.getTimeOffSet()
    }

}
