/*
 * Callback with one no-argument, no-result method, called through invoke.
 */
package in.lansavik.android.base.util;

public interface Invokable {

    void invoke();
}
