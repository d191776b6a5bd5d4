/*
 * Executor job that passes a finished Task to CompleteListener's callback. It holds that
 * listener's lock during the call and skips it when no callback is set.
 */
package app.tasks;

final class CompleteRunnable implements Runnable {
   final CompleteListener outer;
   final Task task;

   CompleteRunnable(CompleteListener completeListener, Task task) {
      this.outer = completeListener;
      this.task = task;
   }

   @Override
   public final void run() {
      synchronized (this.outer.getLock()) {
         if (this.outer.getListener() != null) {
            this.outer.getListener().onComplete(this.task);
         }
      }
   }
}
