package events;

/**
 * The app's event bus under the names the code uses for it (this class, InputFieldEvents and the
 * library's own default): every call goes to the library's default bus, whoever creates it
 * first, so that a post under one name reaches subscribers registered under another. Subscribers
 * use the library's onEvent methods. A form screen registers under two of these names (its form
 * in initForm, BaseAddActivity in onStart); the library rejects a second registration, so one that
 * is already registered is kept as it is.
 */
public class EventBus extends de.greenrobot.event.EventBus implements InputFieldEvents {

    private static final EventBus instance = new EventBus();

    protected EventBus() {
        super();
    }

    public static EventBus getDefault() {
        return instance;
    }

    public static EventBus getInstance() {
        return instance;
    }

    private static de.greenrobot.event.EventBus bus() {
        return de.greenrobot.event.EventBus.getDefault();
    }

    @Override
    public void register(Object subscriber) {
        if (!bus().isRegistered(subscriber)) bus().register(subscriber);
    }

    @Override
    public void register(Object subscriber, int priority) {
        if (!bus().isRegistered(subscriber)) bus().register(subscriber, priority);
    }

    @Override
    public void registerSticky(Object subscriber) {
        if (!bus().isRegistered(subscriber)) bus().registerSticky(subscriber);
    }

    @Override
    public void registerSticky(Object subscriber, int priority) {
        if (!bus().isRegistered(subscriber)) bus().registerSticky(subscriber, priority);
    }

    @Override
    public boolean isRegistered(Object subscriber) {
        return bus().isRegistered(subscriber);
    }

    @Override
    public void unregister(Object subscriber) {
        bus().unregister(subscriber);
    }

    @Override
    public void post(Object event) {
        bus().post(event);
    }

    @Override
    public void cancelEventDelivery(Object event) {
        bus().cancelEventDelivery(event);
    }

    @Override
    public void postSticky(Object event) {
        bus().postSticky(event);
    }

    @Override
    public <T> T getStickyEvent(Class<T> eventType) {
        return bus().getStickyEvent(eventType);
    }

    @Override
    public <T> T removeStickyEvent(Class<T> eventType) {
        return bus().removeStickyEvent(eventType);
    }

    @Override
    public boolean removeStickyEvent(Object event) {
        return bus().removeStickyEvent(event);
    }

    @Override
    public void removeAllStickyEvents() {
        bus().removeAllStickyEvents();
    }

    @Override
    public boolean hasSubscriberForEvent(Class<?> eventClass) {
        return bus().hasSubscriberForEvent(eventClass);
    }

    public void dispatch(Object event) {
        post(event);
    }
}
