/*
 * Checked exception thrown by the evaluation functions, carrying a short error code next to the
 * message and, optionally, a map of debug details.
 */
package in.lansavik.core.eval.func;

import java.util.Map;

public class ExecutionException extends Exception {

    private Map<String, Object> debugInfo;
    private String errorCode;

    public ExecutionException(String errorCode, String message, Map<String, Object> debugInfo) {
        super(message);
        this.errorCode = errorCode;
        this.debugInfo = debugInfo;
    }

    public Map<String, Object> getDebugInfo() {
        return debugInfo;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * This constructor leaves debugInfo null, so callers of getDebugInfo must handle null.
     */
    public ExecutionException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
