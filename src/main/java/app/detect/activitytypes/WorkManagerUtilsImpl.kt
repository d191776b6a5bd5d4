/*
 * Implements the sync module's cancelAllWork by delegating directly to WorkManagerScheduler.
 */
package app.detect.activitytypes

import `in`.lansavik.android.base.workmanager.WorkManagerScheduler
import sync.WorkManagerUtils

class WorkManagerUtilsImpl: WorkManagerUtils {

    override fun cancelAllWork() {
        WorkManagerScheduler.cancelAllWork()
    }

}
