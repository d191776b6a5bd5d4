/*
 * Base worker that checks login state, network connectivity and the stop flag in that order,
 * returning Result.failure() at the first check that fails, and only then runs the subclass's
 * performWorkerOperations. Any Exception the subclass throws is logged and turned into failure;
 * otherwise the run reports success.
 */
package `in`.lansavik.android.base.workmanager

import android.content.Context
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

import `in`.lansavik.android.base.application.VymoApplication
import `in`.lansavik.android.base.network.NetworkUtil

import app.config.DataController

abstract class VymoWorker(context: Context, workerParams: WorkerParameters): Worker(context, workerParams) {

    companion object {
        private val TAG = VymoWorker::class.simpleName
    }

    override fun doWork(): Result {

        if (DataController.isLoggedOut())
            return Result.failure()

        if (!NetworkUtil.isConnected(VymoApplication.getAppContext()))
            return Result.failure()

        if (isStopped) {
            Log.e(TAG, "Returning for stopped")
            return Result.failure()
        }

        try {
            performWorkerOperations()
        } catch (e: Exception) {
            Log.e(TAG, "doWork: ", e)
            return Result.failure()
        }

        return Result.success()
    }

    /**
     * Runs synchronously inside doWork, so throwing is how a subclass marks the run failed.
     */
    protected abstract fun performWorkerOperations()
}
