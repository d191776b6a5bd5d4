/*
 * Describes a text recognizer that turns a VisionImage into a TextResult asynchronously through a
 * Task, and that can be closed.
 */
package text.recognition;

import androidx.annotation.RecentlyNonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.tasks.Task;

import java.io.Closeable;

import vision.common.VisionImage;

public interface TextRecognizer extends Closeable, LifecycleObserver {

    /**
     * When registered as a lifecycle observer, close runs on ON_DESTROY, so the recognizer is
     * closed along with its owner.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();

    Task<TextResult> processImage(@RecentlyNonNull VisionImage visionImage);

}
