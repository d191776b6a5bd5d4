/*
 * Holds one remoteCode string, exposed read-only through getRemoteCode.
 */
package in.lansavik.android.core.models.leads;

public class JalmetorInfo {
    private String remoteCode;

    public String getRemoteCode() {
        return remoteCode;
    }
}
