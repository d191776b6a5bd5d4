/*
 * Wraps an output stream so that writes to it record the bytes sent and the request end time on a
 * network request metric. Byte counts are updated only after the underlying write returns, and
 * close reports the request end time but does not complete the metric. Any IOException from the
 * wrapped stream sets the end time, logs the failure through HttpResponseUtils and is rethrown.
 */
package network.metrics;

import com.google.firebase.perf.util.Timer;

import java.io.IOException;
import java.io.OutputStream;

import metrics.NetworkRequestMetric;

/**
 * Wraps an output stream and records the bytes written and timing on a network request metric.
 */
public final class InstrumentedOutputStream extends OutputStream {

    private final OutputStream stream;
    private final Timer timer;
    NetworkRequestMetric metric;
    /**
     * A value of -1 means nothing has been written yet; each write treats it as 0, so writing a
     * 10-byte buffer and then one byte gives 10, then 11.
     */
    long bytesWritten = -1;

    public InstrumentedOutputStream(OutputStream stream, NetworkRequestMetric metric, Timer timer) {
        this.stream = stream;
        this.metric = metric;
        this.timer = timer;
    }

    @Override
    public void close() throws IOException {
        if (bytesWritten != -1) {
            metric.setBytesSent(bytesWritten);
        }
        // The request end time is recorded before the underlying close, so it is set even when
        // that close fails.
        metric.setRequestEndTime(timer.getDurationMicros());

        try {
            stream.close();
        } catch (IOException e) {
            metric.setEndTime(timer.getDurationMicros());
            HttpResponseUtils.logFailure(metric);
            throw e;
        }
    }

    @Override
    public void flush() throws IOException {
        try {
            stream.flush();
        } catch (IOException e) {
            metric.setEndTime(timer.getDurationMicros());
            HttpResponseUtils.logFailure(metric);
            throw e;
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        try {
            stream.write(oneByte);
            // Counted only after stream.write returns, so a write that throws adds nothing.
            bytesWritten = (bytesWritten == -1 ? 0 : bytesWritten) + 1;
            metric.setBytesSent(bytesWritten);

        } catch (IOException e) {
            metric.setEndTime(timer.getDurationMicros());
            HttpResponseUtils.logFailure(metric);
            throw e;
        }
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        try {
            stream.write(buffer);
            bytesWritten = (bytesWritten == -1 ? 0 : bytesWritten) + buffer.length;
            metric.setBytesSent(bytesWritten);
        } catch (IOException e) {
            metric.setEndTime(timer.getDurationMicros());
            HttpResponseUtils.logFailure(metric);
            throw e;
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        try {
            stream.write(buffer, offset, count);
            bytesWritten = (bytesWritten == -1 ? 0 : bytesWritten) + count;
            metric.setBytesSent(bytesWritten);
        } catch (IOException e) {
            metric.setEndTime(timer.getDurationMicros());
            HttpResponseUtils.logFailure(metric);
            throw e;
        }
    }

}
