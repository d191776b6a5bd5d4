/*
 * Wraps an Apache HTTP response handler so that the network request metric is finished before the
 * wrapped handler sees the response.
 */
package network.metrics;

import com.google.firebase.perf.util.Timer;

import java.io.IOException;

import metrics.NetworkRequestMetric;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

public class InstrumentedResponseHandler<T> implements ResponseHandler<T> {
    private final ResponseHandler<? extends T> delegate;
    private final Timer timer;
    private final NetworkRequestMetric metric;

    public InstrumentedResponseHandler(ResponseHandler<? extends T> delegate, Timer timer, NetworkRequestMetric metric) {
        this.delegate = delegate;
        this.timer = timer;
        this.metric = metric;
    }


    @Override
    public T handleResponse(HttpResponse response) throws IOException {

        // Records the end time, status code, and content length and type where HttpResponseUtils
        // finds them, then completes the metric first. Time spent in the delegate is therefore
        // excluded, and the metric is already complete even if the delegate throws.
        metric.setEndTime(timer.getDurationMicros());
        metric.setHttpResponseCode(response.getStatusLine().getStatusCode());
        Long length = HttpResponseUtils.getContentLength(response);
        if (length != null) {
            metric.setBytesReceived(length);
        }
        String mimeType = HttpResponseUtils.getContentType(response);
        if (mimeType != null) {
            metric.setContentType(mimeType);
        }
        metric.complete();

        return delegate.handleResponse(response);
    }
}
