/*
 * Chains a continuation that returns a Task. onComplete runs ContinueWithTaskRunnable for the
 * source task, which calls the continuation and subscribes this object to the task it returns. The
 * success, failure and cancel callbacks then copy that second task's outcome into tcs. One object
 * thus listens to two tasks: the source through onComplete, and the continuation's task through
 * the other three methods.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ContinueWithTaskListener<TResult, TContinuationResult> implements SuccessListener<TContinuationResult>, FailureListener, OnCanceledListener, OnCompleteListener {
   private final Executor executor;
   private final Continuation continuation;
   private final TaskCompletionSource tcs;

   public ContinueWithTaskListener(Executor executor, Continuation continuation, TaskCompletionSource tcs) {
      this.executor = executor;
      this.continuation = continuation;
      this.tcs = tcs;
   }

   Continuation getContinuation() {
      return this.continuation;
   }

   TaskCompletionSource getTcs() {
      return this.tcs;
   }

   /**
    * Called for the continuation's task, making the derived task canceled as well.
    */
   @Override
   public final void onCanceled() {
      this.tcs.setCanceled();
   }

   @Override
   public final void onComplete(Task task) {
      ContinueWithTaskRunnable continueWithTaskRunnable = new ContinueWithTaskRunnable(this, task);
      this.executor.execute(continueWithTaskRunnable);
   }

   @Override
   public final void onFailure(Exception exception) {
      this.tcs.setException(exception);
   }

   @Override
   public final void onSuccess(TContinuationResult value) {
      this.tcs.setResult(value);
   }
}
