/*
 * Runs a blocking function in a coroutine scope, which defaults to a fresh IO scope. The result is
 * then passed to an optional callback on a return dispatcher, which defaults to Main. Failures and
 * cancellation are logged and swallowed, so the callback runs only after success. The returned Job
 * lets the caller cancel the work.
 */
package `in`.lansavik.android.base.util

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import android.util.Log

object CoroutineUtil {
    const val TAG = "CoroutineUtil"

    /**
     * main coroutine dispatcher for updating UI
     * io coroutine dispatcher for executing
     */
    @JvmOverloads
    fun <T : Any?, R : Any?> runTaskInCoroutine(inputParam : R ?= null,
                                                execute : (inputParam : R?) -> T,
                                                callback  : ((t : T) -> Unit) ?= null,
                                                waitToFinish : Boolean = false,
                                                scope : CoroutineScope = CoroutineScope(Dispatchers.IO + Job()),
                                                returnDispatcher : CoroutineDispatcher =Dispatchers.Main): Job{
        // Declared before assignment so the coroutine body can refer to its own Job.
        var taskAsyncJob: Job? = null
        taskAsyncJob = scope.launch {
            try {
                val result = async { execute.invoke(inputParam) }.await()
                // Runs only after await succeeds; an exception from execute skips the callback and
                // lands in the catch blocks.
                withContext(returnDispatcher){
                    callback?.invoke(result)
                }
                if(waitToFinish){
                    // Cancels the enclosing coroutine itself, which raises a CancellationException
                    // caught just below.
                    taskAsyncJob?.cancelAndJoin()
                }
            }catch (e: CancellationException) {
                Log.d(TAG, "CancellationException: " + e?.message)
            } catch (e: Exception) {
                Log.d(TAG, "Exception: " + e?.message)
            }
        }
        return taskAsyncJob
    }
}
