/*
 * Settles the derived task. A canceled source cancels it without calling the continuation;
 * otherwise the continuation's return value becomes the result, and any exception it throws
 * becomes the failure.
 */
package app.tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;

final class ContinueWithRunnable implements Runnable {
   final ContinueWithListener listener;
   final Task task;

   ContinueWithRunnable(ContinueWithListener continueWithListener, Task task) {
      this.listener = continueWithListener;
      this.task = task;
   }

   @Override
   public final void run() {
      Object then;
      if (this.task.isCanceled()) {
         this.listener.getTcs().setCanceled();
         return;
      }

      try {
         then = this.listener.getContinuation().then(this.task);
      } catch (RuntimeExecutionException e) {
         if (e.getCause() instanceof Exception) {
            this.listener.getTcs().setException((Exception)e.getCause());
            return;
         }

         this.listener.getTcs().setException(e);
         return;
      } catch (Exception e) {
         this.listener.getTcs().setException(e);
         return;
      }

      this.listener.getTcs().setResult(then);
   }
}
