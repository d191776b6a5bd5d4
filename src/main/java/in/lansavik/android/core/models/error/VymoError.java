package in.lansavik.android.core.models.error;

import in.lansavik.android.core.models.login.LoginError;

/**
 * Model class used to report common errors
 */
public class VymoError extends LoginError {

    /**
     * Adds no state of its own; it only passes code and description to LoginError.
     */
    public VymoError(int code, String description) {
        super(code, description);
    }
}
