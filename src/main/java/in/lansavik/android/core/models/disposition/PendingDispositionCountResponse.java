/*
 * Holds a single pending disposition count. It reads 0 until set.
 */
package in.lansavik.android.core.models.disposition;

public class PendingDispositionCountResponse {

    private int dispositionCount;

    public int getDispositionCount() {
        return dispositionCount;
    }
}
