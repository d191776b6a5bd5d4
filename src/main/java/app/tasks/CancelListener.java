/*
 * Completion listener that reacts only to canceled tasks, running the wrapped OnCanceledListener
 * on the given executor through CancelRunnable. The lock is shared with that runnable.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class CancelListener implements OnCompleteListener {
   private final Object lock = new Object();
   private final Executor executor;
   private OnCanceledListener listener;

   public CancelListener(Executor executor, OnCanceledListener listener) {
      this.executor = executor;
      this.listener = listener;
   }

   OnCanceledListener getListener() {
      return this.listener;
   }

   Object getLock() {
      return this.lock;
   }

   @Override
   public final void onComplete(Task task) {
      // Only canceled tasks are forwarded to the listener
      if (task.isCanceled()) {
         // Checked early so nothing is posted to the executor when no listener is set;
         // CancelRunnable checks again under the same lock.
         synchronized(this.lock) {
            if (this.listener == null) {
               return;
            }
         }

         this.executor.execute(new CancelRunnable(this));
      }

   }
}
