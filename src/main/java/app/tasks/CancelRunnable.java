/*
 * Runs on the executor chosen by CancelListener. It calls the canceled callback while holding that
 * listener's lock and skips the call if the listener is null.
 */
package app.tasks;

final class CancelRunnable implements Runnable {
   final CancelListener outer;

   CancelRunnable(CancelListener cancelListener) {
      this.outer = cancelListener;
   }

   @Override
   public final void run() {
      synchronized (this.outer.getLock()) {
         if (this.outer.getListener() != null) {
            this.outer.getListener().onCanceled();
         }
      }
   }
}
