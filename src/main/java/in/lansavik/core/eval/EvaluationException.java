/*
 * Checked exception carrying an error code and an optional debug map; StandardFunctionEvaluator
 * converts execution failures into it, copying code and debug info where available.
 */
package in.lansavik.core.eval;

import java.util.Map;

public class EvaluationException extends Exception {

    private String errorCode;

    private Map<String, Object> debugInfo;

    public EvaluationException(String errorCode, String message, Map<String, Object> debugInfo) {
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
     * Leaves debugInfo null, so callers of getDebugInfo must handle null.
     */
    public EvaluationException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
