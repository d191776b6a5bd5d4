package app.constraints

import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.utils.futures.SettableFuture

/**
 * Tag passes through Logger.tagWithPrefix, so it carries the library's shared log prefix.
 */
val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

/**
 * Completes this future with Result.failure(); set returns false if it is already complete.
 */
fun SettableFuture<ListenableWorker.Result>.isTaskRunning() = containsRunning();

fun SettableFuture<ListenableWorker.Result>.isTaskEnqueued() = containsEnqueued();

private fun SettableFuture<ListenableWorker.Result>.containsRunning() = set(ListenableWorker.Result.failure());
private fun SettableFuture<ListenableWorker.Result>.containsEnqueued() = set(ListenableWorker.Result.retry());
