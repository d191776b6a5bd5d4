/*
 * Lazily builds the application's Dagger component, bound to this application through
 * ApplicationContextModule, and injects the application's members during onCreate. get() returns
 * the holder's single component instance. Injection runs before VymoApplication.onCreate, so
 * injected fields are set by the time that startup code runs.
 */
package in.lansavik.android.base.application;

import app.base.mixins.AppComponentInjector;
import app.util.fn.NestedSupplier;
import app.util.fn.UncheckedCasts;

import components.ComponentFactory;
import components.SingletonLazyHolder;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

public abstract class Hilt_HiltVymoApplication extends VymoApplication implements NestedSupplier {
    private boolean injected = false;
    private final SingletonLazyHolder componentManager = new SingletonLazyHolder(
      new ComponentFactory() {
        @Override
        public Object get() {
          return DaggerAppComponent.builder()
              .appModule(new ApplicationContextModule(Hilt_HiltVymoApplication.this))
              .build();
        }
      });

    @Override
    public final Object get() {
      return getInner().get();
    }

    @Override
    public void onCreate() {
        injectMembers();
        super.onCreate();
    }

    @Override
    public final SingletonLazyHolder getInner() {
        return componentManager;
    }

    protected void injectMembers() {
        // The injected flag keeps repeated calls from injecting twice.
        if (!injected) {
            injected = true;
            ((AppComponentInjector) get()).inject(UncheckedCasts.<HiltVymoApplication>cast(this));
        }
    }
}
