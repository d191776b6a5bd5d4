package events;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * The app's event bus: one instance behind every name the code uses for it (this class,
 * InputFieldEvents and the library's own default), so that a post under one name reaches
 * subscribers registered under another. Subscribers use the library's onEvent methods.
 */
public class EventBus extends de.greenrobot.event.EventBus implements InputFieldEvents {

    private static final String TAG = "VymoEventBus";
    private static volatile EventBus instance;

    protected EventBus() {
        super();
    }

    public static EventBus getDefault() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                    shareAsLibraryDefault(instance);
                }
            }
        }
        return instance;
    }

    public static EventBus getInstance() {
        return getDefault();
    }

    /**
     * Makes the library's EventBus.getDefault() return this bus too, unless something already
     * created the library's own default first.
     */
    private static void shareAsLibraryDefault(EventBus bus) {
        try {
            Field field = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            synchronized (de.greenrobot.event.EventBus.class) {
                if (field.get(null) == null) {
                    field.set(null, bus);
                } else {
                    Log.w(TAG, "library default bus created first; it stays separate");
                }
            }
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "library default bus not shared: " + e.getMessage());
        }
    }

    public void dispatch(Object event) {
        post(event);
    }
}
