package in.lansavik.android.core.models.login;

/**
 * A failed login step: the server's error code and message, and for code 208 the user that the
 * server returned.
 */
public class LoginError extends Exception {

    private int errorCode;
    private ValidUser validUser;

    public LoginError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public LoginError(int errorCode, String message, ValidUser validUser) {
        this(errorCode, message);
        this.validUser = validUser;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ValidUser getValidUser() {
        return validUser;
    }
}
