package events;

/**
 * The app-wide bus as a single input field sees it; the instance is events.EventBus's.
 */
public interface InputFieldEventBus {

    void post(Object event);

    void register(Object subscriber);

    void unregister(Object subscriber);
}
