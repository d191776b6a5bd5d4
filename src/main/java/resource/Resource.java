package resource;

import retrofit2.Response;

/**
 * One server answer as a value: the body of a 2xx response, or the error message of any other
 * status, with the HTTP status code.
 */
public final class Resource<T> {

    private final T data;
    private final String error;
    private final int code;

    private Resource(T data, String error, int code) {
        this.data = data;
        this.error = error;
        this.code = code;
    }

    public static <T> Resource<T> from(Response<T> response) {
        if (response.isSuccessful()) {
            return new Resource<>(response.body(), null, response.code());
        }
        String message = response.message();
        return new Resource<>(null, message == null || message.isEmpty() ? "HTTP " + response.code() : message,
                response.code());
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public int getCode() {
        return code;
    }
}
