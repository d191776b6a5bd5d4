/*
 * Two read-only flags. isLoginInProgress returns the field named login, and both flags read false
 * when unset.
 */
package in.lansavik.android.core.models.login;

public class SfInitStatus {
    private boolean login;
    private boolean init;

    public boolean isInit() {
        return init;
    }

    public boolean isLoginInProgress() {
        return login;
    }
}
