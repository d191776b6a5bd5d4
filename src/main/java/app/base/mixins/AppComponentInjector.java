package app.base.mixins;

import in.lansavik.android.base.application.HiltVymoApplication;

/** Injects dependencies into the application instance. */
public interface AppComponentInjector {
    /**
     * ModuleBaseMixin takes this on, so its subclasses must implement it.
     */
    void inject(HiltVymoApplication instance);
}
