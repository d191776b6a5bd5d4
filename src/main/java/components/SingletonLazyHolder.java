package components;

import app.util.fn.ValueSupplier;

/**
 * Holds one component per holder. The factory runs on the first get() only; later calls return
 * the same component.
 */
public final class SingletonLazyHolder implements ValueSupplier<Object> {
    private final Object lock = new Object();
    private final ComponentFactory factory;
    private volatile Object component;

    public SingletonLazyHolder(ComponentFactory factory) {
        this.factory = factory;
    }

    @Override
    public Object get() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = factory.get();
                }
            }
        }
        return component;
    }
}
