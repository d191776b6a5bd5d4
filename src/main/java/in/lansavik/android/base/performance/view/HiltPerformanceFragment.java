/*
 * Base for performance-tab fragments that wires in a lazily created ComponentManager. The
 * fragment's context and layout inflater are wrapped through that manager, and the object it
 * supplies is handed the fragment once. Both onAttach overloads wrap the context once and inject
 * once; the flags turn a second call into a no-op, since the Context overload also invokes the
 * Activity overload when an activity hosts the fragment. View models are requested through
 * HiltViewModelFactory.
 */
package in.lansavik.android.base.performance.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.featureflags.FragmentContextFixFlag;
import viewmodels.HiltViewModelFactory;
import components.ComponentManager;
import app.util.fn.NestedSupplier;
import app.util.fn.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import in.PerformanceTabCallback;

public abstract class HiltPerformanceFragment extends Fragment implements NestedSupplier {
   /**
    * volatile so that the double-checked creation in getInner publishes a fully built manager to
    * other threads.
    */
   private volatile ComponentManager componentManager;
   private final Object componentLock = new Object();
   private ContextWrapper componentContext;
   private boolean contextInjected;
   private boolean injected = false;

   HiltPerformanceFragment() {
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      final ContextWrapper wrapper = componentContext;
      // A repeat attach is allowed only to the activity the first wrapper was built from;
      // reattaching a kept fragment to a new activity fails this check.
      Preconditions.checkState(
            wrapper == null || ComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      initializeComponentContext();
      inject();
   }

   @Override
   public final ComponentManager getInner() {
      // Double-checked locking: the outer check skips the lock once the manager exists, and the
      // inner check stops two threads from both creating one.
      if (componentManager == null) {
         synchronized (componentLock) {
            if (componentManager == null) {
               componentManager = createComponentManager();
            }
         }
      }
      return componentManager;
   }

   @Override
   public final Object get() {
      return getInner().get();
   }

   /**
    * Creates the component manager returned by {@link #getInner()}.
    */
   protected ComponentManager createComponentManager() {
      return new ComponentManager(this);
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      initializeComponentContext();
      inject();
   }

   /**
    * Wraps the fragment's original context once and remembers whether the get-context fix is disabled.
    */
   private void initializeComponentContext() {
      if (componentContext == null) {
         componentContext = ComponentManager.createContextWrapper(super.getContext(), /*fragment=*/ this);
         // contextInjected records whether the fragment context fix is disabled; getContext reads
         // it.
         contextInjected = FragmentContextFixFlag.isFragmentContextFixDisabled(super.getContext());
      }
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // HiltViewModelFactory receives this fragment together with the inherited default factory.
      return HiltViewModelFactory.provideFactory(this, super.getDefaultViewModelProviderFactory());
   }

   /**
    * Returns null while the fragment is detached, unless the get-context fix is disabled.
    * Otherwise returns the wrapped component context.
    */
   @Override
   public Context getContext() {
      if (super.getContext() == null && !contextInjected) {
         return null;
      }
      // Once the fragment is detached, super.getContext() is null, and the earlier wrapper is
      // returned only if contextInjected was set at attach time.
      initializeComponentContext();
      return componentContext;
   }

   /**
    * Returns a fragment-created layout inflater cloned in the component context.
    */
   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // The fragment's inflater is cloned into the context built by
      // ComponentManager.createLayoutInflater, so inflated views see the component context.
      return inflater.cloneInContext(ComponentManager.createLayoutInflater(inflater, /*fragment=*/ this));
   }

   protected void inject() {
      // The flag limits injection to one run even though both onAttach overloads call this. get()
      // must return a PerformanceTabCallback, and the subclass must be a PerformanceTabFragment
      // for the unchecked cast.
      if (!injected){
         injected = true;
         ((PerformanceTabCallback)this.get()).bindTab((PerformanceTabFragment)UnsafeCasts.<PerformanceTabFragment>unsafeCast(this));
      }
   }
}
