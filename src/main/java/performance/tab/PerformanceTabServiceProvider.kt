/*
 * Returns the performance tab API service from RetrofitClient on each call.
 */
package performance.tab

import app.network.RetrofitClient
import `in`.lansavik.android.base.performance.repository.PerformanceTabApiService

class PerformanceTabServiceProvider {
    fun getService(): PerformanceTabApiService = RetrofitClient.getPerformanceTabApi()
}
