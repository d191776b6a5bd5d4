package events;

/**
 * The app-wide bus as screens see it, with dispatch for navigation entries; the instance is
 * events.EventBus's.
 */
public interface EventDispatcher {

    static EventDispatcher getDefault() {
        return EventBus.getDefault();
    }

    static EventDispatcher getInstance() {
        return EventBus.getDefault();
    }

    void post(Object event);

    void dispatch(Object event);

    void register(Object subscriber);

    void unregister(Object subscriber);

    boolean isRegistered(Object subscriber);
}
