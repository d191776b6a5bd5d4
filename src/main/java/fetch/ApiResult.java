package fetch;

/**
 * Outcome of one plain HTTP call: the response body as text, or the error code of the failure
 * with the exception that caused it.
 */
public abstract class ApiResult {

    private ApiResult() {
    }

    public static final class SuccessResult extends ApiResult {
        private final String body;

        public SuccessResult(String body) {
            this.body = body;
        }

        public String getData() {
            return body;
        }

        public String getBody() {
            return body;
        }
    }

    public abstract static class FailureResult extends ApiResult {
        private final int errorCode;

        FailureResult(int errorCode) {
            this.errorCode = errorCode;
        }

        /** An {@link errors.ErrorCode}: the id of the string that describes the failure. */
        public int getErrorCode() {
            return errorCode;
        }
    }

    public static final class ErrorResult<E extends Throwable> extends FailureResult {
        private final E exception;

        public ErrorResult(int errorCode, E exception) {
            super(errorCode);
            this.exception = exception;
        }

        public E getException() {
            return exception;
        }
    }
}
