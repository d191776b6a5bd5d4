/*
 * Lists the settings a recognizer is built from: model name and path, an optional executor, batch
 * size, async loading, priority and log tag.
 */
package text.recognition;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import java.util.concurrent.Executor;

public interface TextRecognizerOptions {

    @RecentlyNonNull
    String getModelName();

    @RecentlyNullable
    Executor getExecutor();

    int getMaxBatchSize();

    @RecentlyNonNull
    String getModelPath();

    boolean isAsyncLoading();

    int getPriority();

    @RecentlyNonNull
    String getLogTag();
}
