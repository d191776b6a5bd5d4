/*
 * Copies the phone-call records returned by PhoneCallTable.findAllLegacy back into the same table
 * through insertAll, as a one-shot WorkManager Worker. It then notifies PhoneCallCursorMapper and
 * stores migration state 1 in DataController. These steps run in a fixed order inside
 * performWorkerOperations, and doWork turns any exception from them into a Crashlytics report and
 * Result.failure.
 */
package `in`.lansavik.android.base.migration.atcmigration

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import calls.PhoneCallCursorMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.database.PhoneCallTable
import `in`.lansavik.android.core.models.phone.PhoneCallV2
import app.config.DataController

class ATCTableMigrationWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * Runs the ATC table migration.
     *
     * @return [Result.success] when the migration went through, [Result.failure] when it threw
     */

    override fun doWork(): Result {
        Log.d(TAG, "migration started")
        try {
            performWorkerOperations()
        } catch (e: Exception) {
            Log.e(TAG, "doWork: ", e)
            // Records a new Exception that holds only the caught message and some DataController
            // values, so the original stack trace is not part of the report.
            FirebaseCrashlytics.getInstance()
                    .recordException(Exception("ATCTableMigrationWorker failed: ${e.message}"
                            + " Client : ${DataController.getClientName()}"
                            + " Name : ${DataController.getStrippedGoalsText()}"
                            + " Email : ${DataController.getStrippedCachedText()}"))
            return Result.failure()
        }
        Log.d(TAG, "migration ended")
        return Result.success()
    }

    private fun performWorkerOperations() {
        val list: List<PhoneCallV2> = PhoneCallTable.getInstance().findAllLegacy(null, null)
        PhoneCallTable.getInstance().insertAll(list)
        PhoneCallCursorMapper.onAtcMigrated()
        // Runs last, so state 1 is stored only when the read, the insert and the mapper
        // notification all finished without throwing.
        DataController.setAtcMigrationState(1)
    }

    companion object {
        private val TAG = ATCTableMigrationWorker::class.java.name
    }
}
