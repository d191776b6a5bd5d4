package in.lansavik.android.base.performance.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import app.util.fn.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import in.PerformanceTabCallback;

/**
 * Base for PerformanceTabFragment that sets up its Hilt component and binds the tab once the
 * fragment is attached.
 */
public abstract class HiltPerformanceFragment extends Fragment implements GeneratedComponentManagerHolder {
   private volatile FragmentComponentManager componentManager;
   private final Object componentLock = new Object();
   private ContextWrapper componentContext;
   private boolean contextInjected;
   private boolean injected = false;

   /**
    * Package-private, so only subclasses in this package can extend it.
    */
   HiltPerformanceFragment() {
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // A fragment attached again to a different activity fails here, since its wrapped context
      // still points at the first one.
      final ContextWrapper wrapper = componentContext;
      Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      initializeComponentContext();
      inject();
   }

   @Override
   public final FragmentComponentManager componentManager() {
      // Double-checked locking. The volatile field makes the created manager visible to other
      // threads.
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
   public final Object generatedComponent() {
      return componentManager().generatedComponent();
   }

   /**
    * Creates the component manager returned by {@link #componentManager()}.
    */
   protected FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   @Override
   public void onAttach(Context context) {
      // Both onAttach overloads can run for a single attach. The null check and the injected flag
      // keep setup and binding to one pass.
      super.onAttach(context);
      initializeComponentContext();
      inject();
   }

   /**
    * Wraps the fragment's original context once and remembers whether the get-context fix is disabled.
    */
   private void initializeComponentContext() {
      if (componentContext == null) {
         componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), /*fragment=*/ this);
         contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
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
      initializeComponentContext();
      return componentContext;
   }

   /**
    * Returns a fragment-created layout inflater cloned in the component context.
    */
   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, /*fragment=*/ this));
   }

   /**
    * The generated component must implement PerformanceTabCallback and this must be a
    * PerformanceTabFragment, or the casts fail.
    */
   protected void inject() {
      if (!injected){
         injected = true;
         ((PerformanceTabCallback)this.generatedComponent()).bindTab((PerformanceTabFragment)UnsafeCasts.<PerformanceTabFragment>unsafeCast(this));
      }
   }
}
