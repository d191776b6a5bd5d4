package foreground;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The RxJava scheduler that runs work on the Android main thread. */
public final class MainThreadScheduler {

    private static Scheduler scheduler;

    private MainThreadScheduler() {
    }

    public static synchronized Scheduler get() {
        if (scheduler == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            scheduler = Schedulers.from(handler::post);
        }
        return scheduler;
    }
}
