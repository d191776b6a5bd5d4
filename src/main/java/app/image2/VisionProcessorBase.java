/*
 * Base for bitmap processors that start an asynchronous Task for each frame and pass its result or
 * error to subclass hooks. process wraps the bitmap in a VisionImage and createTask starts the
 * work. The success and failure listeners run through a CancellableExecutor over
 * TaskExecutors.BACKGROUND_EXECUTOR, so once stop is called no further onResult or onTaskFailure
 * call starts. A Timer moves framesInWindow into framesPerSecond and resets it every 1000 ms until
 * stop cancels it.
 */
package app.image2;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import app.tasks.TaskExecutors;

import in.lansavik.android.base.util.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

import vision.common.VisionImage;

public abstract class VisionProcessorBase<T> implements BitmapConsumer {
    private final Timer timer = new Timer();
    private final CancellableExecutor executor;
    private final ActivityManager activityManager;
    private int framesInWindow = 0;
    private int framesPerSecond = 0;
    private boolean stopped;

    protected VisionProcessorBase(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        executor = new CancellableExecutor(TaskExecutors.BACKGROUND_EXECUTOR);
        // The task starts at once and runs every 1000 ms on the Timer's own thread, not on the
        // thread that calls process.
        timer.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {
                        framesPerSecond = framesInWindow;
                        framesInWindow = 0;
                    }
                },
                0,
                1000);
    }

    private void onTaskSuccess(T results) {
        onResult(results);
    }

    private void onTaskError(Exception e) {
        Log.d("VisionProcessorBase", "Failed to process. Error: " + e.getLocalizedMessage());
        CommonUtils.INSTANCE.printStackTraceInfo(e, "VisionProcessorBase");
        onTaskFailure(e);
    }

    private Task<T> processImage(VisionImage image, Bitmap originalCameraImage, boolean shouldShowFps, long frameStartMs) {
        Task<T> task = createTask(image);
        return processTask(task, originalCameraImage, shouldShowFps, frameStartMs);
    }

    private Task<T> processTask(Task<T> task, Bitmap originalCameraImage, boolean shouldShowFps, long frameStartMs) {
        final long detectorStartMs = SystemClock.elapsedRealtime();
        // Both listeners go through the cancellable executor, so after stop the callbacks of a
        // finished task are dropped instead of reaching the subclass.
        return task.addOnSuccessListener(executor, this::onTaskSuccess)
                .addOnFailureListener(executor, this::onTaskError);
    }

    /**
     * Subclasses supply the work for one image; onResult and onTaskFailure are called on threads
     * of the wrapped executor.
     */
    protected abstract Task<T> createTask(VisionImage image);
    protected abstract void onResult(T result);
    protected abstract void onTaskFailure(Exception e);

    @Override
    public void process(Bitmap bitmap) {
        long frameStartMs = SystemClock.elapsedRealtime();
        processImage(VisionImage.fromBitmap(bitmap, 0), null, false, frameStartMs);
    }

    @Override
    public void stop() {
        // The executor is shut down first, so callbacks of tasks still running are discarded.
        // process still creates tasks after stop, but their results never arrive.
        executor.shutdown();
        stopped = true;
        timer.cancel();
    }
}
