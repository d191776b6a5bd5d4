/*
 * Checked exception for login failures, built from a message or a cause.
 */
package in.lansavik.android.base.login;

public class LoginException extends Exception {

    public LoginException(String message) {
        super(message);
    }

    public LoginException(Throwable cause) {
        super(cause);
    }
}
