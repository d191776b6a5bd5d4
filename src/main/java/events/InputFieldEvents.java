package events;

/**
 * The app-wide bus as the input fields report to it; the instance is events.EventBus's.
 */
public interface InputFieldEvents {

    static InputFieldEvents getInstance() {
        return EventBus.getDefault();
    }

    void post(Object event);

    void register(Object subscriber);

    void unregister(Object subscriber);

    /** Tells the form that the field failed validation, so it can bring the field into view. */
    default void notifyInvalid(Object field) {
        post(field);
    }
}
