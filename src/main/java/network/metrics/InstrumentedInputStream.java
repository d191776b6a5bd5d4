/*
 * Wraps an input stream so that reading it also fills in a network request metric with bytes
 * received, response start time, end time and completion. Each read or skip stamps the response
 * start on first use if the metric had none. Reaching end of stream records the end time and
 * completes the metric, and close pushes the collected values and completes it as well. Each
 * delegated call that can throw IOException records the current duration as end time, logs the
 * failure through HttpResponseUtils and rethrows.
 */
package network.metrics;

import com.google.firebase.perf.util.Timer;

import java.io.IOException;
import java.io.InputStream;

import metrics.NetworkRequestMetric;

/**
 * Wraps an input stream and records read progress and timing on a network request metric.
 * A value of -1 marks a byte count or time that is not set yet.
 */
public final class InstrumentedInputStream extends InputStream {

    private final InputStream stream;
    private final NetworkRequestMetric metric;
    private final Timer timer;
    /**
     * Stays -1 until the first read or skip adds to it; close reports it only once it has moved
     * off -1.
     */
    private long bytesRead = -1;
    /**
     * Seeded from the metric so an existing start time is kept; read and skip overwrite it only
     * when that was -1.
     */
    private long startTime;
    /**
     * Set once, at the first end-of-stream read or at close, whichever comes first; later
     * end-of-stream reads and close leave it unchanged.
     */
    private long endTime = -1;

    public InstrumentedInputStream(InputStream stream, NetworkRequestMetric metric, Timer timer) {
        this.timer = timer;
        this.stream = stream;
        this.metric = metric;
        startTime = metric.getStartTime();
    }

    @Override
    public int available() throws IOException {
        try {
            return stream.available();
        } catch (IOException e) {
            metric.setEndTime(timer.getDurationMicros());
            HttpResponseUtils.logFailure(metric);
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        // Taken before the underlying close, so an end time already set by reaching end of stream
        // is kept; otherwise the moment close began is used.
        long elapsedTime = timer.getDurationMicros();
        if (endTime == -1) {
            endTime = elapsedTime;
        }

        try {
            // Values are pushed to the metric only after the underlying close succeeds; on failure
            // the catch below overwrites the end time and the metric is not completed here.
            stream.close();
            if (bytesRead != -1) {
                metric.setBytesReceived(bytesRead);
            }
            if (startTime != -1) {
                metric.setResponseStartTime(startTime);
            }
            metric.setEndTime(endTime);
            // A stream read to its end and then closed reaches complete() twice, once at end of
            // stream and once here.
            metric.complete();
        } catch (IOException e) {
            metric.setEndTime(timer.getDurationMicros());
            HttpResponseUtils.logFailure(metric);
            throw e;
        }
    }

    @Override
    public void mark(int readlimit) {
        stream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read() throws IOException {
        try {
            int response = stream.read();
            long elapsedTime = timer.getDurationMicros();

            // Only the first read after a missing start time stamps it, giving the elapsed time at
            // which response data began arriving.
            if (startTime == -1) {
                startTime = elapsedTime;
            }
            // The endTime guard keeps repeated end-of-stream reads from rewriting the metric's end
            // time.
            if (response == -1 && endTime == -1) {
                endTime = elapsedTime;
                metric.setEndTime(endTime);
                metric.complete();
            } else {
                bytesRead = bytesRead + 1;
                metric.setBytesReceived(bytesRead);
            }
            return response;
        } catch (IOException e) {
            metric.setEndTime(timer.getDurationMicros());
            HttpResponseUtils.logFailure(metric);
            throw e;
        }
    }

    @Override
    public void reset() throws IOException {
        try {
            stream.reset();
        } catch (IOException e) {
            metric.setEndTime(timer.getDurationMicros());
            HttpResponseUtils.logFailure(metric);
            throw e;
        }
    }

    @Override
    public long skip(long bytesToSkip) throws IOException {
        try {
            long response = stream.skip(bytesToSkip);
            long elapsedTime = timer.getDurationMicros();

            if (startTime == -1) {
                startTime = elapsedTime;
            }
            // Unlike the read methods, skip records the end time here without calling complete.
            if (response == -1 && endTime == -1) {
                endTime = elapsedTime;
                metric.setEndTime(endTime);
            } else {
                bytesRead += response;
                metric.setBytesReceived(bytesRead);
            }

            return response;
        } catch (IOException e) {
            metric.setEndTime(timer.getDurationMicros());
            HttpResponseUtils.logFailure(metric);
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        try {
            int response = stream.read(buffer, byteOffset, byteCount);
            long elapsedTime = timer.getDurationMicros();

            if (startTime == -1) {
                startTime = elapsedTime;
            }
            if (response == -1 && endTime == -1) {
                endTime = elapsedTime;
                metric.setEndTime(endTime);
                metric.complete();
            } else {
                bytesRead += response;
                metric.setBytesReceived(bytesRead);
            }
            return response;
        } catch (IOException e) {
            metric.setEndTime(timer.getDurationMicros());
            HttpResponseUtils.logFailure(metric);
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            int response = stream.read(buffer);
            long elapsedTime = timer.getDurationMicros();

            if (startTime == -1) {
                startTime = elapsedTime;
            }
            if (response == -1 && endTime == -1) {
                endTime = elapsedTime;
                metric.setEndTime(endTime);
                metric.complete();
            } else {
                bytesRead += response;
                metric.setBytesReceived(bytesRead);
            }
            return response;
        } catch (IOException e) {
            metric.setEndTime(timer.getDurationMicros());
            HttpResponseUtils.logFailure(metric);
            throw e;
        }
    }
}
