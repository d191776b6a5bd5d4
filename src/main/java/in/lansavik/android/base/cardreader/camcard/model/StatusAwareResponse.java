package in.lansavik.android.base.cardreader.camcard.model;

import in.lansavik.android.core.models.error.VymoError;
import in.lansavik.android.core.network.http.enums.Status;

/**
 * A value published through LiveData together with its request state: loading (with a message),
 * success (with data) or failed (with an error).
 */
public class StatusAwareResponse<T> {

    private Status status;
    private T data;
    private String message;
    private VymoError error;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public VymoError getError() {
        return error;
    }
}
