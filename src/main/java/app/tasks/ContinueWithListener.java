/*
 * Forwards every source completion, whatever its outcome, to ContinueWithRunnable on the given
 * executor. That runnable applies the continuation and settles tcs; this class only carries the
 * three collaborators and schedules the work.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ContinueWithListener implements OnCompleteListener {
   private final Executor executor;
   private final Continuation continuation;
   private final TaskCompletionSource tcs;

   public ContinueWithListener(Executor executor, Continuation continuation, TaskCompletionSource tcs) {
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

   @Override
   public final void onComplete(Task task) {
      ContinueWithRunnable continueWithRunnable = new ContinueWithRunnable(this, task);
      this.executor.execute(continueWithRunnable);
   }
}
