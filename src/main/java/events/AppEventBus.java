package events;

/**
 * The app-wide bus as the input fields and forms see it; the instance is events.EventBus's.
 */
public interface AppEventBus {

    static AppEventBus getDefault() {
        return EventBus.getDefault();
    }

    static AppEventBus getInstance() {
        return EventBus.getDefault();
    }

    void post(Object event);

    void register(Object subscriber);

    void unregister(Object subscriber);

    boolean isRegistered(Object subscriber);
}
