/*
 * Calls the continuation with the completed source task and expects a Task back. Thrown exceptions
 * fail tcs, with RuntimeExecutionException unwrapped to its Exception cause. A null return fails
 * tcs through the listener. Any other returned task gets the listener attached for success,
 * failure and cancel.
 */
package app.tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;

final class ContinueWithTaskRunnable implements Runnable {
   final ContinueWithTaskListener outer;
   final Task task;

   ContinueWithTaskRunnable(ContinueWithTaskListener continueWithTaskListener, Task task) {
      this.outer = continueWithTaskListener;
      this.task = task;
   }

   @Override
   public final void run() {
      Task task;
      try {
         // Anything other than a Task or null raises ClassCastException, which the Exception
         // branch below turns into a failure of tcs.
         task = (Task)this.outer.getContinuation().then(this.task);
      } catch (RuntimeExecutionException e) {
         if (e.getCause() instanceof Exception) {
            this.outer.getTcs().setException((Exception)e.getCause());
            return;
         }

         this.outer.getTcs().setException(e);
         return;
      } catch (Exception e) {
         this.outer.getTcs().setException(e);
         return;
      }

      if (task == null) {
         // Routed through the listener's onFailure, so tcs fails with this message.
         this.outer.onFailure(new NullPointerException("Continuation returned null"));
      } else {
         // The continuation's task reports its outcome back through the listener
         task.addOnSuccessListener(CardVisualisations.executor, this.outer);
         // All three callbacks run on CardVisualisations.executor, not on the executor given to
         // the listener.
         task.addOnFailureListener(CardVisualisations.executor, this.outer);
         task.addOnCanceledListener(CardVisualisations.executor, this.outer);
      }
   }
}
