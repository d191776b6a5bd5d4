package in.lansavik.android.core.network.task.http;

import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.pending.PendingItem;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;

import callbacks.TaskCallback;

/**
 * GET task that always asks the server: nothing is read from or written to the cache, and no
 * pending item is queued when it fails.
 */
public class SimpleJsonHttpTask<T extends BaseResponse> extends JsonHttpTask<T> {

    public SimpleJsonHttpTask(Class<T> responseClass, TaskCallback<T> callback, String url) {
        super(responseClass, callback, url);
        setPolicy(JsonHttpTaskPolicy.SERVE_FROM_SERVER_ONLY);
    }

    @Override
    protected void cacheResponse(T resultObject) {
    }

    @Override
    protected T loadCachedResponse() {
        return null;
    }

    @Override
    protected PendingItem createPendingItem() {
        return null;
    }
}
