/*
 * Callback contract that hands a PerformanceTabFragment instance to whoever implements it.
 */
package in;

import in.lansavik.android.base.performance.view.PerformanceTabFragment;

public interface PerformanceTabCallback {
    void bindTab(PerformanceTabFragment tabFragment);
}
