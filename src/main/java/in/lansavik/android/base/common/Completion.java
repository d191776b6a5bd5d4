/*
 * Single no-argument callback invoked once some work has completed.
 */
package in.lansavik.android.base.common;

public interface Completion {
  public void onComplete();
}
