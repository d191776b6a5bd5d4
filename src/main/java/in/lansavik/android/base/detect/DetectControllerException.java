/*
 * Checked exception whose only constructor wraps another throwable as its cause.
 */
package in.lansavik.android.base.detect;

public class DetectControllerException extends Exception {
    public DetectControllerException(Throwable t) {
        super(t);
    }
}
